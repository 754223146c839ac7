/*
 * Holds the user data returned after registration: uid, username, collect and comment counts,
 * voice type and a nested AvatarResult, all behind plain getters and setters with no validation.
 * It mirrors the fields of the third-party login result, apart from isreg.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

public class RegisterResult extends BaseResult implements Serializable {
	private String uid;
	private String username;
	/**
	 * The collect and comment counts are Strings, so callers must parse them before doing
	 * arithmetic or comparing numerically.
	 */
	private String collectnum;
	private String commentnum;
	private String voicetype;
	private AvatarResult avatar;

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
