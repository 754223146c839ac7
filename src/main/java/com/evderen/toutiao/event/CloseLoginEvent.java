package com.evderen.toutiao.event;

/**
 * 注册完成后发出，关闭登录注册流程中的页面
 */
public class CloseLoginEvent {
}
