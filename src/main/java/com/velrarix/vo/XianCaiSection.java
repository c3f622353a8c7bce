/*
 * Serializable section entry with a label, length and amount, all kept as strings.
 */
package com.velrarix.vo;

import java.io.Serializable;

public class XianCaiSection implements Serializable{
	/**
	 * All three fields start null and are public, so they can be set directly or through the
	 * setters.
	 */
	public String label = null;
	public String length = null;
	public String amount = null;
	public String getAmount() {
		return amount;
	}
	public String getLabel() {
		return label;
	}
	public String getLength() {
		return length;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setLength(String length) {
		this.length = length;
	}
}
