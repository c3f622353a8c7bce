/*
 * Snapshot of the device and installed app, kept in the terminal_info table: OS and SDK version,
 * model, screen size, app version name and code, subscriber and device identifiers, carrier code
 * and network type. The id defaults to DEFAULT_ID, so a fresh instance always targets the same row
 * unless setId changes it, and clientOs starts as Android. Every other field is filled through
 * setters; the int fields read 0 until then.
 */
package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "terminal_info")
public class TerminalInfo extends BaseModel {
	
	/**
	 * Shared key for the terminal row, also used as the initial value of id.
	 */
	public static final String DEFAULT_ID = "1";

	private static final long serialVersionUID = 6274357046974309685L;
	
	private String id = DEFAULT_ID;
	
	private String sdkNo;// 终端系统版本号
	
	private String model;// 终端手机型号
	
	private String version;// 终端系统版本
	
	/**
	 * Screen height and width are plain ints that read 0 until their setters run.
	 */
	private int screenHeight;// 分辨率高
	
	private int screenWidth;// 分辨率宽
	
	private String appVersion;// 当前软件版本号
	
	private int appVersionCode;//当前软件升级版本号
	
    private String clientOs = "Android";// 操作系统
    
    private String imsi = null;// 国际移动用户识别码
	
    private String imei = null;// 国际移动设备识别码
    
    private String sp = null;// 服务提供商代码
    
    private String netType = null;//手机网络类型
	
	public String getAppVersion() {
		return appVersion;
	}
	
	public int getAppVersionCode() {
		return appVersionCode;
	}
	
	public String getClientOs() {
		return clientOs;
	}
	
	public String getId() {
		return id;
	}
	
	public String getImei() {
		return imei;
	}
	
	public String getImsi() {
		return imsi;
	}
	
	public String getModel() {
		return model;
	}
	
	public String getNetType() {
		return netType;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	public String getSdkNo() {
		return sdkNo;
	}
	
	public String getSp() {
		return sp;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setAppVersion(final String appVersion) {
		this.appVersion = appVersion;
	}
	
	public void setAppVersionCode(final int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	
	public void setClientOs(final String clientOs) {
		this.clientOs = clientOs;
	}
	
	public void setId(final String id) {
		this.id = id;
	}
	
	public void setImei(final String imei) {
		this.imei = imei;
	}
	
	public void setImsi(final String imsi) {
		this.imsi = imsi;
	}
	
	public void setModel(final String model) {
		this.model = model;
	}

	public void setNetType(final String netType) {
		this.netType = netType;
	}

	public void setScreenHeight(final int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(final int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setSdkNo(final String sdkNo) {
		this.sdkNo = sdkNo;
	}

	public void setSp(final String sp) {
		this.sp = sp;
	}

	public void setVersion(final String version) {
		this.version = version;
	}
	
	/**
	 * Includes only id, SDK number, model, version, screen size and app version; the identifiers,
	 * carrier, network type, client OS and version code are left out of the text.
	 */
	@Override
	public String toString() {
		return "TerminalInfo [id=" + id + ", sdkNo=" + sdkNo + ", model="
				+ model + ", version=" + version + ", screenHeight="
				+ screenHeight + ", screenWidth=" + screenWidth
				+ ", appVersion=" + appVersion + "]";
	}
}
