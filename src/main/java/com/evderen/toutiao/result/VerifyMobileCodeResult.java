/*
 * Adds one public int to BaseResult's fields as the payload of a mobile-code verification reply.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

public class VerifyMobileCodeResult extends BaseResult implements Serializable {

	public int data;
}
