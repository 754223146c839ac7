package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.bean.TopicBean;
import com.evderen.toutiao.ui.TopicActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the topic screen for one topic. The id is read at tap time from the bound TopicBean.
 */
final class TopicClickListener implements View.OnClickListener {
        final NewsListAdapter2 adapter;

        final TopicBean topic;

        TopicClickListener(NewsListAdapter2 adapter, TopicBean topic) {
            this.adapter = adapter;
            this.topic = topic;
        }

        @Override
        @Instrumented
        public final void onClick(View v) {
            VdsAgent.onClick(this, v);
            int topicid = topic.topicid;
            Intent intent = new Intent(adapter.context, TopicActivity.class);
            intent.putExtra("topicId", topicid);
            // No overridePendingTransition follows, so the platform's default transition plays.
            adapter.context.startActivity(intent);
        }
    }
