/*
 * Empty subclass, so list items reuse ChannelListBean's fields under their own type.
 */
package com.evderen.toutiao.bean;

/**
 * 频道列表条目，字段与 ChannelListBean 相同
 */
public class ChannelListItemBean extends ChannelListBean {
	private static final long serialVersionUID = 1L;
}
