/*
 * Holds one piece of user feedback: the message text, a way to reach the sender, the submitting
 * IP, and a description of the client that sent it. Every field starts as null and is filled only
 * through the setters, which store values as given without checking or formatting them.
 */
package com.bravirix.materialcalculator.model;

public class Feedback extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String content = null;//内容
	private String submitIp = null;//提交IP
	private String contact = null;//联系方式
		
	/** 以下为客户端 */
	private String clientOs = null;// 客户端平台
	/**
	 * The client-side details sit beside clientOs and, like the other fields, stay null unless
	 * their setter is called, so a reader must handle null for any of them.
	 */
	private String osVersion = null;// 客户端操作系统版本
	private String mobilephoneModel = null;// 手机型号（设备）
	private String resolution = null;// 分辨率
	private String clientVersion = null;// 客户端版本号
	
	public String getClientOs() {
		return clientOs;
	}
	public String getClientVersion() {
		return clientVersion;
	}
	
	public String getContact() {
		return contact;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getMobilephoneModel() {
		return mobilephoneModel;
	}
	public String getOsVersion() {
		return osVersion;
	}
	
	public String getResolution() {
		return resolution;
	}
	
	public String getSubmitIp() {
		return submitIp;
	}
	
	public void setClientOs(final String clientOs) {
		this.clientOs = clientOs;
	}
	public void setClientVersion(final String clientVersion) {
		this.clientVersion = clientVersion;
	}
	public void setContact(final String contact) {
		this.contact = contact;
	}
	public void setContent(final String content) {
		this.content = content;
	}
	public void setMobilephoneModel(final String mobilephoneModel) {
		this.mobilephoneModel = mobilephoneModel;
	}
	public void setOsVersion(final String osVersion) {
		this.osVersion = osVersion;
	}
	public void setResolution(final String resolution) {
		this.resolution = resolution;
	}
	public void setSubmitIp(final String submitIp) {
		this.submitIp = submitIp;
	}
}
