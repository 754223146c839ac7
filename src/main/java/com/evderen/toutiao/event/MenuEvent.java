/*
 * Plain holder for a menu item type, with no behaviour of its own.
 */
package com.evderen.toutiao.event;

/**
 * 菜单事件，menuType 为菜单项类型（4：换背景）
 */
public class MenuEvent {
    public int menuType;
}
