package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 启动页广告（LaunchListResult.list）
 */
public class LaunchBean implements Serializable {
}
