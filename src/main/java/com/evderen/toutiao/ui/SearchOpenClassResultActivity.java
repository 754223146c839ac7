/*
 * Shows a paged list of open-class search results for the keyword passed in the launching intent,
 * and opens a video's detail screen when its row is tapped. Pull-to-refresh sets page back to 1,
 * and load-more increments it. Both then call loadVideoList, whose response comes back through
 * onNetSuccess or onNetFailure, matched by request URL. The first page replaces the shared video
 * list and later pages append to it, while the server's morePage flag decides whether load-more
 * stays enabled.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.OpenClassVideoAdapter2;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.SearchOpenClassResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class SearchOpenClassResultActivity extends BaseActivity implements View.OnClickListener, NetResponseListener {

    /**
     * Page sent with the next request. The refresh and load listeners set it before loading, and a
     * failed later page rolls it back.
     */
    int page = 1;
    /**
     * Server flag copied from each response: 1 keeps load-more enabled, and any other value turns
     * it off.
     */
    int morePage = 1;
    public Pull2RefreshListView videoListView;
    OpenClassVideoAdapter2 adapter;

    /**
     * After each non-empty response this is the same list object as adapter.videos, so positions
     * passed to onItemClick index the rows on screen.
     */
    ArrayList<SearchOpenClassResult.VideoListBean> videoList;

    private ImageView backButton;
    private MyTextView titleView;

    String key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_openclass_video_list);


        key = getIntent().getStringExtra("keyword");
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = (MyTextView) findViewById(R.id.tv_title);
        titleView.setText("公开课搜索结果");


        videoListView = (Pull2RefreshListView) findViewById(R.id.plv_news_list);
        if (null == videoList) {
            videoList = new ArrayList<>();
        }

        adapter = new OpenClassVideoAdapter2(this, videoList);
        videoListView.setAdapter(adapter);
        page = 1;

        videoListView.setOnRefreshListener(new Pull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadVideoList();
            }
        });
        videoListView.setOnLoadListener(new Pull2RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                loadVideoList();
            }
        });

        loadVideoList();
    }



    /**
     * Uses whatever page is currently set, so callers adjust page before calling this.
     */
    final void loadVideoList() {
        sendRequest(EvderenApi.searchOpenClasses(this, context, key, page));
    }

    @Override
    public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.openClassSearchUrl, url)) {
            SearchOpenClassResult result = (SearchOpenClassResult) params.getSerializable("data");
            if (result != null) {
                emptyView.setVisibility(View.GONE);
                morePage = result.morePage;

                if (result != null && result.videoList != null && result.videoList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // A first page, from the initial load or pull-to-refresh, replaces the list
                    // and ends the refresh. A later page appends and ends the load-more state.
                    if (page == 1) {
                        if (videoList != null) {
                            videoList.clear();
                        }
                        videoList = (ArrayList<SearchOpenClassResult.VideoListBean>) result.videoList;
                        adapter.videos = videoList;
                        adapter.itemClickListener = this;
                        adapter.notifyDataSetChanged();
                        videoListView.onRefreshComplete();
                    } else {
                        videoList.addAll(result.videoList);
                        adapter.videos = videoList;
                        morePage = result.morePage;
                        adapter.itemClickListener = this;
                        adapter.notifyDataSetChanged();
                        videoListView.onLoadComplete();
                    }
                } else {
                    // An empty first page shows the server message and the empty view. An empty
                    // later page only ends load-more.
                    if (page == 1) {
                        videoListView.onRefreshComplete();
                        ToastUtils.show(context, result.getMsg());
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        videoListView.onLoadComplete();
                        emptyView.setVisibility(View.GONE);
                    }
                }
                // Example: morePage 1 keeps load-more and auto-load on, while morePage 0 turns
                // both off, so onLoad no longer runs page++.
                if (morePage == 1) {
                    videoListView.setCanLoadMore(true);
                    videoListView.setAutoLoadMore(true);
                } else {
                    videoListView.setCanLoadMore(false);
                    videoListView.setAutoLoadMore(false);

                }
                videoListView.onRefreshComplete();
            }
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.openClassSearchUrl, url)) {
            if (page == 1) {
                videoListView.onRefreshComplete();
            } else {
                // Undoes the page++ from onLoad so the next load retries the same page; a failed
                // page 3 leaves page at 2, and the next load asks for 3 again.
                page--;
                videoListView.onLoadComplete();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is handled here.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.ll_item_main:

                Intent intent = new Intent(context, OpenClassVideoDetailActivity.class);
                // The detail screen receives the video id as a string under "videoID".
                intent.putExtra("videoID", String.valueOf(videoList.get(position).video_id));
                startActivity(intent);

                break;
            default:
                break;
        }
    }


}
