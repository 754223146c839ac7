/*
 * Result carrying a push URL and a video URL, both as strings.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;

public class LiveInitResult extends BaseResult implements  Serializable{
    public String pushUrl;
    public String videoUrl;
}
