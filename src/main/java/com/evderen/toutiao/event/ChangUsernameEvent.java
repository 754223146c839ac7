package com.evderen.toutiao.event;

/**
 * 昵称修改成功后发出，界面重新读取用户名
 */
public class ChangUsernameEvent {
}
