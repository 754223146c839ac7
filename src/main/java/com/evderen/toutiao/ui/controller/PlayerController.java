/*
 * The contract that lets the live detail screen forward its lifecycle, state saving, back key and
 * chat events to the player it holds.
 */
package com.evderen.toutiao.ui.controller;

import android.os.Bundle;

/**
 * 直播详情页交给播放器的生命周期与事件
 */
public interface PlayerController {
    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onStop();

    void onPause();

    void onResume();

    /** 返回 true 表示已处理返回键 */
    boolean onBackPressed();

    /** 聊天室收到新消息 */
    void onChatMessage();
}
