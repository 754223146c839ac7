/*
 * Wraps a single AvatarResult on top of BaseResult's fields, exposed through one getter and
 * setter.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

public class UpdateAvatarResult extends BaseResult implements Serializable {
	private AvatarResult result;

	public AvatarResult getResult() {
		return result;
	}

	public void setResult(AvatarResult result) {
		this.result = result;
	}

}
