/*
 * Lists cooperation schools page by page, with pull-to-refresh and load more, and opens a school's
 * video list when an item is tapped. pageIndex holds the next page to request: onCreate asks for
 * page 1, and each non-empty success moves it forward. A response while pageIndex is 1 replaces
 * the list, later responses append to it, and morePage decides whether load more stays on.
 * Failures and empty pages turn load more off and show the empty view only on the first page.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.CooperationSchoolAdapter;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.CooperationSchoolListResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.Pull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 合作院校界面
 */
public class CooperationSchoolActivity extends BaseActivity implements NetResponseListener {


    private ImageView backButton;
    private MyTextView titleView;
    public Pull2RefreshListView listView;
    private List<CooperationSchoolListResult.CooperationSchoolListBean> schoolList;
    private CooperationSchoolAdapter schoolAdapter;
    /**
     * A value of 1 means the server reports another page. Any other value stops load more.
     */
    private int morePage;

    /**
     * The next page to request. It starts at 1 and is raised only after a non-empty successful
     * response.
     */
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coooperation_school);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (MyTextView) findViewById(R.id.tv_title);
        listView = (Pull2RefreshListView) findViewById(R.id.plv_news_list);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.setMoveToFirstItemAfterRefresh(true);
        backButton.setOnClickListener(new CooperationSchoolBackListener(this));

        // schoolList is null here on creation, so the adapter starts with an empty list.
        if (schoolList == null) {
            schoolList = new ArrayList<>();
        }
        schoolAdapter = new CooperationSchoolAdapter(this, schoolList);
        listView.setAdapter(schoolAdapter);
        pageIndex = 1;
        //下拉刷新
        listView.setOnRefreshListener(new CooperationSchoolRefreshListener(this));
        //加载更多
        listView.setOnLoadListener(new CooperationSchoolLoadListener(this));
        sendRequest(EvderenApi.getCooperationSchools(this, context, pageIndex));

    }

    @Override
    public final void onNetSuccess(String api, Bundle bundle, NetResponseEvent event) {
        // Only responses for moreOpenClassListUrl are handled. Responses for any other API are
        // ignored here.
        if (CommonUtils.isEqual(EvderenApi.moreOpenClassListUrl, api)) {
            CooperationSchoolListResult result = (CooperationSchoolListResult) bundle.getSerializable("data");
            if (result != null && result.list != null && result.list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                // Whether this is the first page is captured before the increment. For example,
                // with pageIndex 1 the list is replaced and pageIndex becomes 2. With pageIndex 3
                // the page is appended and pageIndex becomes 4.
                boolean isFirstPage = pageIndex == 1;
                pageIndex++;
                if (isFirstPage) {
                    if (schoolList != null) {
                        // The old list is cleared and then replaced by the response's list object,
                        // and the adapter is pointed at that new list.
                        schoolList.clear();
                    }
                    schoolList = result.list;
                    schoolAdapter.schools = schoolList;
                    morePage = result.morePage;
                    // The click listener is set again on every page, so item taps reach
                    // onItemClick.
                    schoolAdapter.itemClickListener = this;
                    schoolAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } else {/*加载更多数据的情况下*/
                    schoolList.addAll(result.list);
                    schoolAdapter.schools = schoolList;
                    morePage = result.morePage;
                    schoolAdapter.itemClickListener = this;
                    schoolAdapter.notifyDataSetChanged();
                    listView.onLoadComplete();
                }

                // Both load-more flags follow morePage, so auto-loading stops after the last page.
                if (morePage == 1) {
                    listView.setCanLoadMore(true);
                    listView.setAutoLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                    listView.setAutoLoadMore(false);
                }
            } else {
                // An empty response on the first page shows the empty view. On a later page it
                // only ends loading and keeps the data already shown.
                if (pageIndex == 1) {
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadComplete();
                    emptyView.setVisibility(View.GONE);
                }

                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        }
    }

    @Override
    public final void onNetFailure(String api, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.moreOpenClassListUrl, api)) {
            // A failed first page clears the list and shows the empty view. A failed later page
            // keeps what was already loaded.
            if (pageIndex == 1) {
                if (schoolList != null) {
                    schoolList.clear();
                    schoolAdapter.schools = schoolList;
                    schoolAdapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(View.VISIBLE);
                listView.onRefreshComplete();
            } else {
                emptyView.setVisibility(View.GONE);
                listView.onLoadComplete();
            }

            // Load more is switched off after any failure.
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);
        }
    }

    /**
     * 列表项点击跳转
     *
     * @param view
     * @param position
     */
    @Override
    public final void onItemClick(View view, int position) {
        // Only taps on the item's main layout open the video list. The school's vid and name are
        // passed along with the cooperation-school type.
        switch (view.getId()) {
            case R.id.ll_item_main:
                Intent intent = new Intent(context, OpenClassVideoListActivity.class);
                intent.putExtra("type", OpenClassVideoListActivity.TYPE_COOPERATION_SCHOOL);
                intent.putExtra("vid", schoolList.get(position).vid);
                intent.putExtra("title", schoolList.get(position).name);
                startActivity(intent);
                break;
        }
    }
}
