/*
 * Common base of parsed responses. NetResponseEvent.result holds one, and the failure handlers
 * show its getMsg.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：code 为 0 表示成功，其余为失败，msg 为服务器的提示
 */
public class BaseResult implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns code as a string; for example, 0 becomes "0".
     */
    public String getErrorCode() {
        return String.valueOf(code);
    }
}
