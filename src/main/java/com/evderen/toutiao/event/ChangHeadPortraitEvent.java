package com.evderen.toutiao.event;

/**
 * 头像修改成功后发出，个人中心重新加载头像
 */
public class ChangHeadPortraitEvent {
}
