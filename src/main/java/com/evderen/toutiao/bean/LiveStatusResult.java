/*
 * Result reporting a live stream's status code and an ispause int flag.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;

public class LiveStatusResult extends BaseResult implements Serializable {
    public int ispause;
    public int status; //0 未开始 1 直播中 2 结束

}
