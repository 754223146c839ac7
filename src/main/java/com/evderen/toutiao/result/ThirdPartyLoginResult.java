/*
 * Holds the user data returned by a third-party login: uid, username, collect and comment counts,
 * voice type and an AvatarResult, plus the int isreg. Apart from isreg it has the same fields as
 * the registration result, all behind plain getters and setters with no validation.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

public class ThirdPartyLoginResult extends BaseResult implements Serializable {
	private String uid;
	/**
	 * The only field not shared with the registration result; it is a plain int that is stored and
	 * returned as set.
	 */
	private int isreg;
	private String username;
	/**
	 * The counts arrive as Strings and must be parsed before use as numbers.
	 */
	private String collectnum;
	private String commentnum;
	private String voicetype;
	private AvatarResult avatar;

	public int getIsreg() {
		return isreg;
	}

	public void setIsreg(int isreg) {
		this.isreg = isreg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getVoicetype() {
		return voicetype;
	}

	public void setVoicetype(String voicetype) {
		this.voicetype = voicetype;
	}

	public AvatarResult getAvatar() {
		return avatar;
	}

	public void setAvatar(AvatarResult avatar) {
		this.avatar = avatar;
	}

}
