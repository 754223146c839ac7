/*
 * Update-check response whose fields are private and exposed through getters only, with no
 * setters.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

/**
 * 版本更新，wapurl 为空表示没有新版本；更新说明在 msg 中
 */
public class CheckUpdateResult extends BaseResult implements Serializable {
	/** 新版本号 */
	private String version;
	/** 新版本描述 */
	private String versiondesc;
	/** 安装包下载地址 */
	private String wapurl;

	public String getVersion() {
		return version;
	}

	public String getVersiondesc() {
		return versiondesc;
	}

	public String getWapurl() {
		return wapurl;
	}
}
