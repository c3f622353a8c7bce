/*
 * Serializable news article detail with text fields and URL; comment_count is an Integer, so it
 * may be null.
 */
package com.velrarix.vo;

import java.io.Serializable;

public class NewsDetail implements Serializable {

	public String title;
	public String title_img;
	public String summary;
	public String content;
	public String author;
	public String read_count;
	public String origin;
	public String release_time;
	public String channel_title;
	public Integer comment_count;
	public String url;
}
