/*
 * Serializable article data for HTML display, with a read flag that starts false.
 */
package com.velrarix.vo;

import util.DateUtils;

import java.io.Serializable;

public class NewsDetailHtml implements Serializable {
	public String title;
	public String author;
	public String channelName;
	public String read_count;
	public String origin;
	public String release_time;
	public String content;
	public boolean has_read = false;
	
	/**
	 * Leaves release_time as stored and passes it to DateUtils.formatRelativeTime.
	 */
	public String getreleaseTimeStr() {
		return DateUtils.formatRelativeTime(release_time);
	}
}
