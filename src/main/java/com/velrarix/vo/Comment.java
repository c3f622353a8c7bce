/*
 * Serializable record of one comment on an article, with every field held as a string.
 */
package com.velrarix.vo;

import java.io.Serializable;

public class Comment implements Serializable {
	public String id;
	public String article_id;
	public String user_name;
	public String head_img;
	public String content;
	public String submit_time;
}
