/*
 * Bundles what one POST call carries: a URL, an Android Handler, loopj RequestParams, a reflection
 * Type and a file name. All five are set in the constructor, and each has a plain getter and
 * setter that replaces it at any time.
 */
package com.evderen.toutiao.bean;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Type;

public class NetPostParams implements Serializable{
    private String url;
    private Handler handler;
    private RequestParams params;
    /**
     * Being a java.lang.reflect.Type, this can hold a parameterized type such as List of a bean,
     * not only a Class.
     */
    private Type classType;
    private String fileName;

    /**
     * Every argument is stored as given, and none is checked for null.
     */
    public NetPostParams(String url, Handler handler, RequestParams params, Type classType, String fileName) {
        this.url = url;
        this.handler = handler;
        this.params = params;
        this.classType = classType;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public Type getClassType() {
        return classType;
    }

    public void setClassType(Type classType) {
        this.classType = classType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
