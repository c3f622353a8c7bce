/*
 * Serializable result holding two counters and a list of sections.
 */
package com.velrarix.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionCalcResult implements Serializable {
	public int index = 0;
	public int surplus = 0;
	/**
	 * The list starts empty rather than null, so callers can add to it directly.
	 */
	public List<XianCaiSection> sections = new ArrayList<XianCaiSection>();
}
