/*
 * Serializable message record with sender, content, send time, extra data and a read flag; three
 * constants give its type strings.
 */
package com.velrarix.vo;

import java.io.Serializable;

public class MessageModel implements Serializable {
	/**
	 * 消息
	 */
	public final static String TYPE_MESSAGE = "message";
	/**
	 * 新闻
	 */
	public final static String TYPE_ARTICLE = "article";
	/**
	 * 维修
	 */
	public final static String TYPE_REPAIR = "repair";

	public String id;
	public String sender_id;
	public String sender_name;
	public String type;
	public String content;
	public String send_time;
	public String extra;
	/**
	 * has_read is false until set.
	 */
	public boolean has_read;
}
