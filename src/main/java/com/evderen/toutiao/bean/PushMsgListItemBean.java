package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 推送消息历史列表条目（MessageListResult.datalist）
 */
public class PushMsgListItemBean implements Serializable {
}
