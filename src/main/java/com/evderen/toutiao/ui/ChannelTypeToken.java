/*
 * Subclassing TypeToken captures the generic element type, which Gson cannot read from a plain
 * LinkedHashSet class; the activity field is only stored.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.bean.ChannelListItemBean;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashSet;

/**
 * 保存栏目时 Gson 序列化用的类型：LinkedHashSet&lt;ChannelListItemBean&gt;
 */
final class ChannelTypeToken extends TypeToken<LinkedHashSet<ChannelListItemBean>> {
    final EditChannelActivity activity;

    ChannelTypeToken(EditChannelActivity activity) {
        this.activity = activity;
    }
}
