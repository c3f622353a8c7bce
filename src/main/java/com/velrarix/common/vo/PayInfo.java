/*
 * Serializable holder for a payment request, keeping a pay type string, an order info string and a
 * WXPayPreOrder as public fields that are also reachable through plain getters and setters.
 */
package com.velrarix.common.vo;

import java.io.Serializable;

public class PayInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * payType is a free string, and nothing in this class checks it against these two constants.
	 */
	public static String TYPE_ALIPAY = "alipay";
	public static String TYPE_WXPAY = "wxpay";
	
	public String payType;
	
	public String orderInfo;
	
	public WXPayPreOrder order;
	
	public WXPayPreOrder getOrder() {
		return order;
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public String getPayType() {
		return payType;
	}
	public void setOrder(WXPayPreOrder order) {
		this.order = order;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
}
