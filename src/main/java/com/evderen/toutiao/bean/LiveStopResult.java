/*
 * Result carrying a status int, an ispause flag and a pauseurl string.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;

public class LiveStopResult extends BaseResult implements Serializable {
    public int ispause;
    public String pauseurl;
    public int status;

}
