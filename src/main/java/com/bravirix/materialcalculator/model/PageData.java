/*
 * One page of results: its rows in an untyped list plus a total row count that is stored
 * independently of the list's size.
 */
package com.bravirix.materialcalculator.model;

import java.util.List;

public class PageData {
	
	private int totalCount = 0;//数据条数
	
	private List data = null;//数据

	public List getData() {
		return data;
	}

	public int getTotalCount() {
		return totalCount;
	}
	
	public void setData(final List data) {
		this.data = data;
	}
	
	public void setTotalCount(final int totalCount) {
		this.totalCount = totalCount;
	}
}
