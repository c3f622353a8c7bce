/*
 * Common serializable base that every model class here extends, fixing one serialVersionUID.
 */
package com.bravirix.materialcalculator.model;

import java.io.Serializable;

public class BaseModel implements Serializable{

	/**
	 *序列号
	 */
	private static final long serialVersionUID = 465652055452889450L;
	
}
