/*
 * Serializable holder for the latest app release: its version code and name, feature notes, a
 * forced-update flag and the download URL.
 */
package com.velrarix.vo;

import java.io.Serializable;

public class AppVersion implements Serializable {
	public String versionCode;// #最新版本的版本号
	public String versionName; // #最新版本的版本名
	public String description;// #版本功能描述
	public boolean isForced;// #是否强制更新
	public String url;// #下载地址
}
