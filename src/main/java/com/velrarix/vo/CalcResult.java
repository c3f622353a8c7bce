/*
 * Plain bean of two text fields, expression and result, with getters and setters; Serializable, so
 * standard Java serialization can write and read it.
 */
package com.velrarix.vo;

import java.io.Serializable;

/**
 * One calculator history entry: the expression and its result, stored as JSON.
 */
public class CalcResult implements Serializable {
	private String expression;
	private String result;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
