/*
 * Shows one news channel as a paged RecyclerView list, with an optional banner entry at index 0
 * followed by news items, and handles collect, uncollect and dislike actions on rows. A ListPager
 * starting at page 1 uses this fragment as its LoadCallback: requestPage sends the list request,
 * and onNetSuccess or onNetFailure routes each reply by URL, fills dataList and a parallel
 * simpleNewsList, and reports back through pageLoader.onLoaded. Pull-to-refresh state lives in the
 * parent through the RefreshController callback, which must be set before any reply arrives
 * because both reply handlers call it without a null check. A per-channel timestamp stored under
 * cacheKey plus "UpdateTime" decides whether cached data may be shown or a network refresh is due.
 * initViews must run before initData, which puts the adapter on the RecyclerView and starts the
 * first load.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.net.ArtHttpClient;
import com.evderen.common.net.CacheMode;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.NewsListAdapter;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.bean.SimpleNewsBean;
import com.evderen.toutiao.bean.TopicBannersPackage;
import com.evderen.toutiao.callback.PageSelectListener;
import com.evderen.toutiao.callback.RefreshController;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.NewsListResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsBaseFragment extends BasePagerChildFragment implements ListPager.LoadCallback<List<Object>>,
        PageSelectListener, Refreshable {
    // 加载的列表的栏目名称
    String text;

    // 加载的列表的栏目ID
    int channelId;

    public RecyclerView recyclerView;
    /**
     * The adapter is built over the dataList object itself, and after each change the code also
     * reassigns adapter.items to dataList before notifying it.
     */
    protected NewsListAdapter adapter;
    /**
     * Row index saved by toggleCollect or dislike so that onNetSuccess knows which item a collect,
     * uncollect or dislike reply refers to; only one such index is held at a time.
     */
    protected int clickedPosition;
    /**
     * Parent's refresh control, assigned in NewsMainFragment's ChannelPagerAdapter.getItem.
     */
    public RefreshController callback;

    /**
     * Tracks the current page number; a value of 1 marks a first load or reload in the reply
     * handlers.
     */
    ListPager<List<Object>> pageLoader;

    /**
     * serverInfo and maxId start as null and 0 and are replaced by each non-empty list reply.
     */
    private String serverInfo;
    private int maxId;

    // 新闻列表展示的集合
    protected List<Object> dataList;

    // 简单的新闻列表
    private ArrayList<SimpleNewsBean> simpleNewsList;

    // 收藏或取消收藏，未登录时跳转登录
    static void toggleCollect(NewsBaseFragment fragment, int position) {
        // A loginStatus preference of 1 means logged in; any other value, including the default 0
        // when unset, sends the user to login and no request is made.
        if (PreferenceUtils.getInt("loginStatus", 0) != 1) {
            ((BaseActivity) fragment.getActivity()).gotoLogin();
        } else {
            fragment.clickedPosition = position;
            NewsListItemBean bean = (NewsListItemBean) fragment.dataList.get(position);
            // An iscollected value of 1 means the item is already collected, so this request
            // removes it; any other value adds it.
            if (bean.getIscollected() == 1) {
                fragment.sendRequest(EvderenApi.removeCollect(fragment, fragment.context, bean.getNewsid(), 1));
            } else {
                fragment.sendRequest(EvderenApi.addCollect(fragment, fragment.context, bean.getNewsid(), 1));
            }
        }
    }

    // 标记不感兴趣，未登录时跳转登录
    static void dislike(NewsBaseFragment fragment, int position) {
        if (PreferenceUtils.getInt("loginStatus", 0) != 1) {
            ((BaseActivity) fragment.getActivity()).gotoLogin();
        } else {
            fragment.clickedPosition = position;
            NewsListItemBean bean = (NewsListItemBean) fragment.dataList.get(position);
            fragment.sendRequest(EvderenApi.dislikeArticle(fragment, fragment.context, bean.getNewsid(), 1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments come from ChannelPagerAdapter.getItem; without a bundle the channel gets an
        // empty name and id 0, so the cache key becomes "news0".
        Bundle bundle = getArguments();
        text = bundle != null ? bundle.getString("text") : "";
        channelId = bundle != null ? bundle.getInt("id", 0) : 0;

        cacheKeyBase = "news" + channelId;
        super.onCreate(savedInstanceState);
    }

    // 用于判断最后一页
    protected int morePage;

    // 初始化
    @Override
    public final void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.plv_news_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setVisibility(View.VISIBLE);

        // Pages are numbered from 1, matching the page-1 checks in onNetSuccess and onNetFailure.
        pageLoader = new ListPager<>(1, this);

        // Clears focus from whichever view in the activity holds it, such as a text field, once
        // the list view is set up.
        if (activity != null) {
            View currentFocusView = activity.getCurrentFocus();
            if (currentFocusView != null) {
                currentFocusView.clearFocus();
            }
        }
    }

    @Override
    public final void initData() {
        // needsRefresh and the reply handlers build the timestamp key from cacheKey, so this
        // assignment has to happen before any load starts.
        cacheKey = cacheKeyBase;

        // An existing dataList is kept when initData runs again, so a new adapter starts with the
        // rows already loaded.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        adapter = new NewsListAdapter(activity, R.layout.item_news_list_new, dataList, channelId);
        adapter.setOnLoadMoreListener(new NewsBaseLoadMoreListener(this));
        adapter.positionListener = new NewsBaseItemListener(this);
        recyclerView.setAdapter(adapter);

        // 初次加载
        pageLoader.loadFirst();
    }

    /**
     * 刷新，由父Fragment调用
     */
    @Override
    public final void refresh() {
        // Called from NewsMainFragment.onRefresh when the user pulls to refresh while this page is
        // shown.
        pageLoader.reload();
    }

    @Override
    public final void onPageStateChanged(boolean changed) {
    }

    // 首页请求失败后是否已重试过一次
    private boolean loading = false;
    private String cacheKeyBase;
    private String cacheKey;
    private int loadState = 5;

    @Override
    public void onResume() {
        super.onResume();

        // Only the page whose position matches the predicate set by NewsMainFragment, the pager's
        // current item, checks for a stale list on resume.
        if (isCurrentPage(position)) {
            refreshIfNeeded();
        }
    }

    // 距上次更新超过一定时间且网络可用时，自动下拉刷新
    private void refreshIfNeeded() {
        // Also catches a null callback, which the pager adapter sets when it hands out the page.
        if (needsRefresh()) {
            try {
                // Avoids starting a second refresh while the parent's pull-to-refresh is already
                // running.
                if (!callback.isRefreshing()) {
                    callback.startRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dataupdate flag is reset to 0 whenever the stale check passes, whether or not a
            // refresh was started.
            PreferenceUtils.putInt("dataupdate", 0);
        }
    }

    // 从dataList中删除一个项目
    protected final void removeItem(int position) {
        dataList.remove(position);
        adapter.items = dataList;
        // When the banner sits at index 0 (hasMoreData true), simpleNewsList has no entry for it,
        // so its index is one lower: removing dataList[3] removes simpleNewsList[2].
        if (adapter.hasMoreData) {
            simpleNewsList.remove(position - 1);
        } else {
            simpleNewsList.remove(position);
        }
        adapter.setNewsList(simpleNewsList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fm_news_base_list;
    }

    /**
     * 网络请求成功的回调接口
     */
    @Override
    public final void onNetSuccess(String url, Bundle result, NetResponseEvent event) {
        // Every reply, including collect and dislike replies, first ends any running
        // pull-to-refresh.
        callback.stopRefresh();
        // A collect reply updates the clicked item in place, setting iscollected to 1 and raising
        // collectnum by one, for example 12 to 13; an uncollect reply reverses both.
        if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url)) {
            ToastUtils.show(getActivity(), "收藏成功");
            ((NewsListItemBean) dataList.get(clickedPosition)).setIscollected(1);
            ((NewsListItemBean) dataList.get(clickedPosition)).setCollectnum(((NewsListItemBean) dataList
                    .get(clickedPosition)).getCollectnum() + 1);
            adapter.items = dataList;
            adapter.notifyDataSetChanged();
        } else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url)) {
            ToastUtils.show(getActivity(), "取消收藏");
            ((NewsListItemBean) dataList.get(clickedPosition)).setIscollected(0);
            ((NewsListItemBean) dataList.get(clickedPosition)).setCollectnum(((NewsListItemBean) dataList
                    .get(clickedPosition)).getCollectnum() - 1);
            adapter.items = dataList;
            adapter.notifyDataSetChanged();
        } else if (CommonUtils.isEqual(EvderenApi.dislikeAddUrl, url)) {
            // A dislike reply removes the row, shifting the simpleNewsList index by one when the
            // banner holds index 0, in the same way as removeItem.
            dataList.remove(clickedPosition);
            adapter.items = dataList;
            if (adapter.hasMoreData) {
                simpleNewsList.remove(clickedPosition - 1);
            } else {
                simpleNewsList.remove(clickedPosition);
            }
            adapter.setNewsList(simpleNewsList);
            adapter.notifyDataSetChanged();
        } else if (CommonUtils.isEqual(EvderenApi.newsListUrl, url)) {
            // A reply counts as cached when its request used CACHE_ONLY or CACHE_FIRST; only
            // network replies move the UpdateTime stamp, so showing cached rows never delays the
            // next refresh.
            boolean fromCache = CacheMode.CACHE_ONLY == event.cacheMode
                    || CacheMode.CACHE_FIRST == event.cacheMode;

            NewsListResult loadResult = (NewsListResult) result.getSerializable("data");

            // Empty means no result, or both newslist and piclist missing or empty; a reply with
            // banners only still counts as data.
            if (loadResult == null || ((loadResult.getNewslist() == null || loadResult.getNewslist().size() <= 0) &&
                    (loadResult.getPiclist() == null || loadResult.getPiclist().size() <= 0))) {

                // On page 1 the list is cleared and the empty view shown; on later pages the
                // existing rows stay and the user only sees a no-more-data toast.
                if (pageLoader.page.get() == 1) {
                    if (dataList != null) {
                        dataList.clear();
                        adapter.setNewsList(simpleNewsList);
                        adapter.notifyDataSetChanged();
                    }

                    // 停止刷新，并显示空页面
                    callback.stopRefresh();
                    emptyView.setVisibility(View.VISIBLE);

                    if (!fromCache) {
                        PreferenceUtils.putLong(cacheKey + "UpdateTime", System.currentTimeMillis());
                    }
                } else {
                    loadState = 3;
                    ToastUtils.show(getActivity(), R.string.tip_nomoredata);
                    callback.stopRefresh();
                    emptyView.setVisibility(View.GONE);
                    loadState = 5;
                }

                // 没有更多数据
                adapter.setLoadMoreEnabled(false);
            } else {
                // Without an emptyView the reply is dropped before any state changes, including
                // the reset of loading at the end.
                if (emptyView == null) {
                    return;
                }
                emptyView.setVisibility(View.GONE);

                // Both values are sent back with the next page request in requestPage.
                maxId = loadResult.getMaxid();
                serverInfo = loadResult.getServerInfo();

                if (pageLoader.page.get() == 1) {
                    // Page 1 replaces the whole list: when piclist has entries, a banner package
                    // with the optional topic goes first, and hasMoreData records whether index 0
                    // holds that banner rather than a news item.
                    dataList.clear();
                    if (loadResult != null) {
                        morePage = loadResult.getMorePage();
                        if (loadResult.getPiclist() != null && loadResult.getPiclist().size() > 0) {
                            TopicBannersPackage topicBannersPackage = new TopicBannersPackage();
                            topicBannersPackage.piclist = loadResult.getPiclist();
                            if (loadResult.getTopic() != null) {
                                topicBannersPackage.topicBean = loadResult.getTopic();
                            }
                            dataList.add(topicBannersPackage);
                            adapter.hasMoreData = true;
                        } else {
                            adapter.hasMoreData = false;
                        }

                        List<NewsListItemBean> list = loadResult.getNewslist() != null
                                ? loadResult.getNewslist() : new ArrayList<NewsListItemBean>();
                        dataList.addAll(list);
                        // A morePage of 1 tells the pager more pages exist; any other value marks
                        // this page as the last.
                        pageLoader.onLoaded(dataList, loadResult.getMorePage() == 1, event);

                        // 代码块用于保存一份简单的新闻集合
                        if (list != null && list.size() > 0) {
                            // simpleNewsList mirrors only the news items, never the banner, so its
                            // indices run one behind dataList when hasMoreData is true.
                            if (simpleNewsList == null) {
                                simpleNewsList = new ArrayList<>();
                            } else {
                                simpleNewsList.clear();
                            }
                            for (int i = 0; i < list.size(); i++) {
                                NewsListItemBean newsListItemBean = list.get(i);
                                SimpleNewsBean simpleNewsBean = new SimpleNewsBean();
                                simpleNewsBean.setNewsId(newsListItemBean.getNewsid());
                                simpleNewsBean.setTitle(newsListItemBean.getTitle());
                                simpleNewsBean.setSourcename(newsListItemBean.getSourcename());
                                simpleNewsBean.setType(newsListItemBean.getType());
                                simpleNewsList.add(simpleNewsBean);
                            }
                        }

                        adapter.setNewsList(simpleNewsList);
                        adapter.notifyDataSetChanged();
                    }

                    // After a retried first page (loading true) the refresh stops even for a
                    // cached reply; a cached reply on a first try leaves the indicator running.
                    if (loading || !fromCache) {
                        callback.stopRefresh();
                    }

                    if (!fromCache) {
                        PreferenceUtils.putLong(cacheKey + "UpdateTime", System.currentTimeMillis());
                    }
                } else {
                    morePage = loadResult.getMorePage();

                    // 防止有重复数据
                    List<NewsListItemBean> tempItems = loadResult.getNewslist() != null
                            ? loadResult.getNewslist() : new ArrayList<NewsListItemBean>();
                    // Walks the incoming list backwards so removing index i never shifts items
                    // still to be checked; the inner loop starts at 1 when index 0 holds the
                    // banner, which is not a NewsListItemBean. Example: incoming ids 5 and 7 with
                    // 7 already shown leaves only 5 to append.
                    for (int i = tempItems.size() - 1; i >= 0; i--) {
                        int id = tempItems.get(i).getNewsid();
                        for (int j = adapter.hasMoreData ? 1 : 0; j < dataList.size(); j++) {
                            if (id == ((NewsListItemBean) dataList.get(j)).getNewsid()) {
                                tempItems.remove(i);
                                break;
                            }
                        }
                    }
                    dataList.addAll(tempItems);

                    // 代码块用于保存一份简单的新闻集合
                    if (tempItems != null && tempItems.size() > 0) {
                        for (int i = 0; i < tempItems.size(); i++) {
                            NewsListItemBean newsListItemBean = tempItems.get(i);
                            SimpleNewsBean simpleNewsBean = new SimpleNewsBean();
                            simpleNewsBean.setNewsId(newsListItemBean.getNewsid());
                            simpleNewsBean.setTitle(newsListItemBean.getTitle());
                            simpleNewsBean.setSourcename(newsListItemBean.getSourcename());
                            simpleNewsList.add(simpleNewsBean);
                        }
                    }

                    loadState = 2;
                    pageLoader.onLoaded(dataList, loadResult.getMorePage() == 1, event);
                    adapter.setNewsList(simpleNewsList);
                    adapter.notifyDataSetChanged();
                    callback.stopRefresh();
                    loadState = 5;
                }

                // Load-more follows the morePage from the latest non-empty reply: 1 enables it,
                // any other value disables it.
                if (morePage == 1) {
                    adapter.setLoadMoreEnabled(true);
                } else {
                    adapter.setLoadMoreEnabled(false);
                }
            }

            // Clears the retry flag after each handled list reply, so the next first-page failure
            // gets its own retry.
            loading = false;
        }
    }

    /**
     * 网络请求失败的回调接口
     */
    @Override
    public final void onNetFailure(String url, Bundle result, NetResponseEvent event) {
        super.onNetFailure(url, result, event);
        callback.stopRefresh();

        if (CommonUtils.isEqual(EvderenApi.newsListUrl, url)) {
            if (pageLoader.page.get() == 1) {
                // A failed first page is retried once: the first failure sets loading and reloads,
                // and a second failure in a row clears the list and shows the empty view.
                if (!loading) {
                    // 进行一次retry
                    loading = true;
                    pageLoader.reload();
                } else {
                    loading = false;

                    // 停止刷新，并显示空页面
                    if (dataList != null) {
                        dataList.clear();
                        adapter.setNewsList(simpleNewsList);
                        adapter.notifyDataSetChanged();
                    }
                    callback.stopRefresh();
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed later page keeps the rows already shown.
                loadState = 4;
                emptyView.setVisibility(View.GONE);
                callback.stopRefresh();
                loadState = 5;
            }

            // Load-more stays on while a retry is pending and is turned off otherwise.
            if (!loading) {
                adapter.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public final void onPageShown(boolean keepPosition) {
        if (!keepPosition) {
            recyclerView.scrollToPosition(0);
        }
        // With rows already shown, only a stale list is refreshed; an empty list is always
        // reloaded.
        if (dataList != null && dataList.size() != 0) {
            refreshIfNeeded();
        } else {
            pageLoader.reload();
        }
    }

    private boolean needsRefresh() {
        // A missing stamp reads as 0, so a channel never loaded from the network is always stale.
        // The limit is 200000 ms, 200 seconds: a stamp from 150 seconds ago is fresh, one from 250
        // seconds ago is stale. Without network the list is never treated as stale.
        long updateTimeStamp = PreferenceUtils.getLong(cacheKey + "UpdateTime", 0L);
        return (System.currentTimeMillis() - updateTimeStamp) >= 200000L && ArtHttpClient.isNetworkAvailable(getActivity());
    }

    @Override
    public final void requestPage(int page, LoadMode loadMode) {
        // Only an INIT load with a fresh stamp may read the cache first; a stale INIT load and
        // every other load mode go straight to the network.
        if (loadMode == LoadMode.INIT && !needsRefresh()) {
            sendRequest(EvderenApi.getNewsList(this, context, channelId, page,
                    serverInfo, maxId, CacheMode.CACHE_FIRST));
        } else {
            sendRequest(EvderenApi.getNewsList(this, context, channelId, page,
                    serverInfo, maxId, CacheMode.NETWORK_ONLY));
        }
    }

    @Override
    public final void onDataLoaded(List<Object> items, boolean finished, LoadMode loadMode, Object extra) {
        // The items argument is the same dataList passed to onLoaded.
        adapter.setData(dataList);
    }
}
