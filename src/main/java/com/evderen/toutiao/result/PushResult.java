/*
 * Holds one push message as private fields behind plain getters and setters: integer resource,
 * link, push and open types next to the message, title, date-time and url strings. No field is
 * checked or converted here, so whatever the caller sets is returned unchanged.
 */
package com.evderen.toutiao.result;

public class PushResult extends BaseResult {
	
	private int resourcetype;
	private int pushLink;
	private int pushType;
	private String pushMsg;// 推送信息
	private String pushTitle;
	/**
	 * Kept as a String; nothing in this class parses it into a date or time type.
	 */
	private String pushDateTime;// 推送时间
	private String url;
	/**
	 * An int like the other type codes above; which values are valid is not enforced here.
	 */
	private int opentype;

	public int getResourcetype() {
		return resourcetype;
	}
	
	public void setResourcetype(int resourcetype) {
		this.resourcetype = resourcetype;
	}

	public int getPushLink() {
		return pushLink;
	}

	public void setPushLink(int pushLink) {
		this.pushLink = pushLink;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public String getPushMsg() {
		return pushMsg;
	}

	public void setPushMsg(String pushMsg) {
		this.pushMsg = pushMsg;
	}

	public String getPushDateTime() {
		return pushDateTime;
	}

	public void setPushDateTime(String pushDateTime) {
		this.pushDateTime = pushDateTime;
	}
	
	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getOpentype() {
		return opentype;
	}

	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}

}
