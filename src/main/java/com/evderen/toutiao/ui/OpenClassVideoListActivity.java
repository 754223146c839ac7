/*
 * Lists open-class videos with pull-to-refresh and paging. load() picks the request from the
 * current type: one organization or school by vid, filter results by the vid list, or a column by
 * type. Both kinds of response become VideoListBean rows for OpenClassVideoAdapter2; page one
 * replaces the list and later pages append. The screen button opens the filter page, and a
 * confirmed result switches the list to filter mode and reloads it.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.OpenClassVideoAdapter2;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.OpenClassVideoListResult;
import com.evderen.toutiao.result.SearchOpenClassResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.Pull2RefreshListView;

import java.util.ArrayList;

/**
 * 公开课视频列表：按栏目（type 1 最新、2 最热、3 推荐）、按机构或合作院校（vid）、或按筛选结果（allVidList）分页加载
 */
public class OpenClassVideoListActivity extends BaseActivity implements View.OnClickListener, NetResponseListener {

    /**
     * Types 4 and 5 load one organization's or school's videos by vid. Types 1 to 3 are columns
     * sent straight to the column request.
     */
    public static final int TYPE_ORGAN = 4;
    public static final int TYPE_COOPERATION_SCHOOL = 5;
    /**
     * Cancel is also the default when the filter result has no type, so a missing extra never
     * reloads.
     */
    public static final int TYPE_SCREEN_CANCEL = 6;
    public static final int TYPE_SCREEN_CONFIRM = 7;
    private static final int REQUEST_SCREEN = 1;

    /**
     * Chooses both the title and the request in load(); onActivityResult may switch it to
     * TYPE_SCREEN_CONFIRM.
     */
    private int type;
    private String vid;
    private ArrayList<String> vids;
    /**
     * The page last requested. The response handler checks it to decide whether to replace or
     * append, and load-more asks for the page after it.
     */
    private int pageIndex = 1;
    Pull2RefreshListView listView;
    OpenClassVideoAdapter2 adapter;
    /**
     * Rows shown by the adapter; onItemClick indexes into it by adapter position.
     */
    private ArrayList<SearchOpenClassResult.VideoListBean> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_openclass_video_list);
        Intent intent = getIntent();
        // A missing type defaults to 1, the latest-update column.
        type = intent.getIntExtra("type", 1);
        vid = intent.getStringExtra("vid");
        vids = intent.getStringArrayListExtra("allVidList");

        MyTextView titleView = (MyTextView) findViewById(R.id.tv_title);
        if (type == 1) {
            titleView.setText(R.string.latest_update);
        } else if (type == 2) {
            titleView.setText(R.string.hottest_course);
        } else if (type == 3) {
            titleView.setText(R.string.editor_recommendation);
        } else if (type == TYPE_SCREEN_CONFIRM) {
            titleView.setText(R.string.open_class_screen);
        } else {
            // Any other type, including 4 and 5, uses the caller's title extra.
            titleView.setText(intent.getStringExtra("title"));
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        ImageView screenButton = (ImageView) findViewById(R.id.iv_screen);
        screenButton.setVisibility(View.VISIBLE);
        screenButton.setOnClickListener(this);

        listView = (Pull2RefreshListView) findViewById(R.id.plv_news_list);
        listView.setCanRefresh(true);
        // Load-more stays off until a response reports another page.
        listView.setCanLoadMore(false);
        listView.setMoveToFirstItemAfterRefresh(true);
        adapter = new OpenClassVideoAdapter2(this, videos);
        adapter.itemClickListener = this;
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new Pull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        listView.setOnLoadListener(new Pull2RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                load(pageIndex + 1);
            }
        });
        load(1);
    }

    private void load(int page) {
        // Stored before sending so the response handler knows which page it received.
        pageIndex = page;
        // Type 5 sends the vid and no list, type 7 sends the list and no vid, and types 1 to 3 use
        // the column request.
        if (type == TYPE_ORGAN || type == TYPE_COOPERATION_SCHOOL) {
            sendRequest(EvderenApi.getOrganizationVideos(this, context, vid, null, page));
        } else if (type == TYPE_SCREEN_CONFIRM) {
            sendRequest(EvderenApi.getOrganizationVideos(this, context, null, vids, page));
        } else {
            sendRequest(EvderenApi.getOpenClassVideos(this, context, type, page));
        }
    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
        // Both request kinds share this handler; other URLs are ignored.
        if (CommonUtils.isEqual(EvderenApi.openClassVideoListUrl, url)
                || CommonUtils.isEqual(EvderenApi.organizationVideoListUrl, url)) {
            OpenClassVideoListResult result = (OpenClassVideoListResult) data.getSerializable("data");
            // Page one replaces the rows, so a refresh does not duplicate them.
            if (pageIndex == 1) {
                videos.clear();
            }
            if (result != null && result.list != null) {
                for (OpenClassVideoListResult.OpenClassVideoLisBean item : result.list) {
                    SearchOpenClassResult.VideoListBean bean = new SearchOpenClassResult.VideoListBean();
                    // Ids and click counts arrive as strings, and a non-numeric value makes
                    // parseInt throw NumberFormatException.
                    bean.video_id = Integer.parseInt(item.video_id);
                    bean.img = item.img;
                    bean.title = item.title;
                    bean.episode = item.episode;
                    bean.click_num = Integer.parseInt(item.click_num);
                    videos.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            // Only morePage "1" turns on more loading; a null result or any other value stops
            // paging.
            boolean hasMore = result != null && "1".equals(result.morePage);
            listView.setCanLoadMore(hasMore);
            listView.setAutoLoadMore(hasMore);
            // Both completions are called because the response could answer either a refresh or a
            // load-more.
            listView.onRefreshComplete();
            listView.onLoadComplete();
        }
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
        // On failure the rows stay as they were. The spinners stop, and the empty view reflects
        // whatever is still listed.
        listView.onRefreshComplete();
        listView.onLoadComplete();
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, OpenClassVideoDetailActivity.class);
        // The detail page expects the id as a string extra.
        intent.putExtra("videoID", String.valueOf(videos.get(position).video_id));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.iv_screen) {
            Intent intent = new Intent(context, OpenClassScreenActivity.class);
            intent.putExtra("toThis", "acOpen");
            startActivityForResult(intent, REQUEST_SCREEN);
        }
    }

    /**
     * 筛选页确定后按选中的机构和学校重新加载；取消则保持原列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A different request, a cancel, no data or no confirm type
        // leaves the current list as it is.
        if (requestCode == REQUEST_SCREEN && resultCode == RESULT_OK && data != null
                && data.getIntExtra("type", TYPE_SCREEN_CANCEL) == TYPE_SCREEN_CONFIRM) {
            type = TYPE_SCREEN_CONFIRM;
            vids = data.getStringArrayListExtra("allVidList");
            // Reloading from page one replaces the old rows with the filtered ones.
            load(1);
        }
    }
}
