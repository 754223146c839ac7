package com.evderen.toutiao.event;

/**
 * 设置或修改密码成功后发出
 */
public class ChangePasswordEvent {
}
