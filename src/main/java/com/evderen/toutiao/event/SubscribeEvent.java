/*
 * Posted by ArtSubscribeFragment after a subscribe succeeds. Listeners compare artid with their
 * list items.
 */
package com.evderen.toutiao.event;

/**
 * 艺术号订阅成功后发出，artid 为订阅的艺术号（“我的订阅”里取消订阅后发出的不带 artid，只让列表重新加载）
 */
public class SubscribeEvent {
    public int artid;
}
