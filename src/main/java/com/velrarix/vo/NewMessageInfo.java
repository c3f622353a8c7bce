/*
 * Serializable pair of a new-message flag and a count, false and zero by default.
 */
package com.velrarix.vo;

import java.io.Serializable;

public class NewMessageInfo implements Serializable {
	public boolean hasNewMsg;
	public int newMsgCount;
}
