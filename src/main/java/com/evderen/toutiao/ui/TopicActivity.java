/*
 * Shows one topic: a header with title, collapsible body, related news and professional reviews,
 * above a paged RecyclerView of user viewpoints that users can praise, comment on or add to.
 * loadTopic requests one page of the topic detail, and onNetSuccess passes it to bindTopic, which
 * fills the header and appends or replaces viewpoints. Posting a viewpoint sets commentAdded and
 * reloads page 1 tagged "isAddComment", so bindTopic replaces the list and scrolls to the top
 * rows. Praise and comment counts are changed in the adapter's data in place, comment counts
 * through a TopicToldEvent. After layout the body is clamped to 160dp and can be expanded by a
 * tap.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.TopicDetailAdapter;
import com.evderen.toutiao.adapter.TopicIdeaAdapter;
import com.evderen.toutiao.adapter.TopicNewsAdapter;
import com.evderen.toutiao.adapter.TopicViewpointAdapter;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.bean.TopicResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.TopicToldEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.LoadingView;
import com.evderen.toutiao.view.NestificationListView;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.toutiao.view.ShareDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** “分享”按钮 */
    ImageView shareButton;
    /** 专题内容列表 */
    private ListView contentListView;
    /** 累赘布局，指定展开/收缩内容时候改变的是显示内容的撑开高度 */
    private LinearLayout contentLayout;
    /** 专题内容适配器 */
    private TopicDetailAdapter contentAdapter;
    /** 内容显示最大高度（像素），超过则收缩不显示 */
    private int maxContentHeight;
    /** 展开收缩按钮 */
    private RelativeLayout contentExpandLayout;
    /** 大图预览地址列表 */
    private ArrayList<String> picUrls;
    /** 专题标题 */
    private TextView titleTextView;
    /** 相关新闻列表 */
    NestificationListView relateNewsListView;
    /** 专业点评列表 */
    NestificationListView professionalListView;
    /** 大家观点 */
    RecyclerView ideaRecyclerView;
    /** 相关新闻adapter */
    TopicNewsAdapter relateNewsAdapter;
    /** 专业点评adapter */
    TopicViewpointAdapter professionalAdapter;
    /** 大家观点adapter */
    TopicIdeaAdapter ideaAdapter;
    /** 专题ID */
    int topicId;

    /**
     * Shown only for first-page loads, and hidden on every detail response, whether it succeeds or
     * fails.
     */
    LoadingView loadingView;
    /** 专题展开/收起箭头 */
    View expandView;
    /** 点评按钮 */
    TextView subscribeTextView;
    /** 贴子（相关新闻）列表 */
    public List<TopicResult.RelateNewsListBean> relateNewsList;
    /** 退出按钮 */
    ImageView backButton;
    /**
     * Reply dialog, built the first time the comment button is tapped and reused after that.
     */
    Dialog dialog;
    EditText commentEdit;
    /** 历史 */
    TextView historyTextView;
    /** 分享弹窗 */
    ShareDialog shareMenu;
    /** 分享Bean */
    ShareInfoBean shareInfo;
    /**
     * Title and link from the last share data, kept beside shareInfo.
     */
    String shareTitle;
    String shareUrl;
    /** 更多点击视图 */
    TextView moreText;
    /** 选中的条目位置 */
    int selectedPosition;
    /** 头部视图 */
    View headerView;
    /** 页码 */
    int page = 1;
    /** 是否添加了评论 */
    boolean commentAdded = false;
    /** 专业点评容器 */
    LinearLayout professionalViewpoinList_container;
    /** 分享视图 */
    TextView shareTextView;
    /** 历史专题进入 */
    int fromHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_topic);

        // Stays -1 when the extra is missing, and in that case the comment button does nothing.
        topicId = getIntent().getIntExtra("topicId", -1);
        // 历史专题进入
        fromHistory = getIntent().getIntExtra("isComingHistoryList", -1);

        //绑定View
        shareButton = (ImageView) findViewById(R.id.iv_topic_share);
        ideaRecyclerView = (RecyclerView) findViewById(R.id.listview_topic_idea);
        ideaRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        subscribeTextView = (TextView) findViewById(R.id.tv_topic_tlod);
        backButton = (ImageView) findViewById(R.id.iv_topic_back);

        // Inflated without a parent. bindTopic attaches it as the idea adapter's header, so the
        // views found in it only appear once the first page has been bound.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_ac_topic, null);
        professionalViewpoinList_container = (LinearLayout) headerView.findViewById(R.id.linear_topic_text3);
        relateNewsListView = (NestificationListView) headerView.findViewById(R.id.listview_topic_news);
        professionalListView = (NestificationListView) headerView.findViewById(R.id.listview_topic_professional);
        expandView = headerView.findViewById(R.id.expand_collapse);
        shareTextView = (TextView) headerView.findViewById(R.id.tv_topic_fenxiang);
        historyTextView = (TextView) headerView.findViewById(R.id.tv_topic_history);
        historyLayout = (LinearLayout) headerView.findViewById(R.id.relate_topic_history);
        contentListView = (ListView) headerView.findViewById(R.id.linear_topic_content);
        contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_topic_content);
        titleTextView = (TextView) headerView.findViewById(R.id.tv_topic_title);
        contentExpandLayout = (RelativeLayout) headerView.findViewById(R.id.relate_content);
        // Collapse limit: 160dp converted to pixels for this screen's density.
        maxContentHeight = CommonUtils.dip2px(this, 160);

        // 从历史列表进入，隐藏历史专题
        if (fromHistory == 0) {
            // Only a value of 0 hides the history link. A missing extra (-1) or any other value
            // shows it.
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
        //监听
        subscribeTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        historyTextView.setOnClickListener(this);

        relateNewsListView.setOnItemClickListener(this);

        // If the share dialog cannot be built, shareMenu stays null and the null checks make both
        // share buttons do nothing.
        try {
            shareMenu = new ShareDialog(TopicActivity.this, R.style.MyMenuStyle);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 加载第一页
        page = 1;
        // A null tag marks a normal load, unlike the reload after posting a viewpoint.
        loadTopic(page, null);

    }

    /** 加载专题内容 */
    void loadTopic(int page, Object tag) {
        // Only the first page shows the full loading view; later pages rely on the adapter's
        // load-more state.
        if (page == 1) {
            loadingView.show();
        }
        // The tag travels with the request and comes back as event.tag in onNetSuccess.
        sendRequest(EvderenApi.getTopicDetail(this, context, topicId, page, tag));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the adapter's login flag on return, for example after gotoLogin.
        if (ideaAdapter != null) {
            ideaAdapter.loggedIn = isLoggedIn();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_topic_back:
                finish();
                break;
            case R.id.iv_topic_share:
                // 先从接口取数据
                if (shareInfo != null) {
                    if (shareMenu != null) {
                        shareMenu.show(shareInfo);
                    }
                } else {
                    // 再从已取过的信息中取数据
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)) {
                        fillShareInfo(null);
                        if (shareMenu != null) {
                            shareMenu.show(shareInfo);
                        }
                    }
                }
                break;
            case R.id.tv_topic_fenxiang:
                // 先从接口取数据
                if (shareInfo != null) {
                    if (shareMenu != null) {
                        shareMenu.show(shareInfo);
                    }
                } else {
                    // 再从已取过的信息中取数据
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)) {
                        fillShareInfo(null);
                        if (shareMenu != null) {
                            shareMenu.show(shareInfo);
                        }
                    }
                }
                break;
            case R.id.tv_topic_tlod:
                // 点评
                if (emptyView.getVisibility() == View.GONE) {
                    if (isLoggedIn()) {
                        if (topicId != -1) {
                            if (null == dialog) {
                                // Empty text keeps the dialog open and shows a toast. Non-empty
                                // text is posted for this topic, and the result is handled in
                                // onNetSuccess.
                                dialog = ReplyDialogFactory.create(this, new ReplyDialogFactory.ReplyListener() {
                                    @Override
                                    public void send(String txt) {

                                        if (!TextUtils.isEmpty(txt)) {
                                            sendRequest(EvderenApi.addTopicViewpoint(TopicActivity.this, context, topicId, txt));
                                        } else {
                                            ToastUtils.show(context, "您还未输入内容");
                                        }
                                    }
                                });
                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        // 显示键盘
                                        ReplyDialogFactory.toggleSoftInput();
                                    }
                                });
                            }
                            // do hook
                            Dialog dialog2 = dialog;
                            if (!(dialog2 instanceof Dialog)) {
                                dialog.show();
                            } else {
                                VdsAgent.showDialog(dialog2);
                            }
                        }
                    } else {
                        gotoLogin();
                    }
                }

                break;
            case R.id.tv_topic_history:
                // 历史
                Intent intent = new Intent(this, TopicHistoryActivity.class);
                // The history screen receives the current topic id.
                intent.putExtra("topicId", topicId);
                startActivity(intent);
                break;
        }
    }

    /** 获取专题内容成功 */
    @Override
    public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
        loadingView.hide();
        // Any successful response hides the empty view, which enables the comment button again.
        emptyView.setVisibility(View.GONE);
        if (CommonUtils.isEqual(EvderenApi.topicDetailUrl, url)) {
            TopicResult result = (TopicResult) params.getSerializable("data");
            // 是否是点评引起的更新
            Object tag = event.tag;
            // Only the reload started after posting a viewpoint carries this tag.
            if (tag != null && tag instanceof String && tag.equals("isAddComment")) {
                bindTopic(result, true);
            } else {
                bindTopic(result, false);
            }
        } else if (CommonUtils.isEqual(EvderenApi.addUserViewpointUrl, url)) {
            // 提交点评成功
            BaseResult result = (BaseResult) params.getSerializable("data");
            // The flag makes the next bindTopic replace the viewpoints instead of appending,
            // because page 1 is fetched again.
            commentAdded = true;
            page = 1;
            loadTopic(page, "isAddComment");
            ToastUtils.show(this, result.getMsg());
        } else if (CommonUtils.isEqual(EvderenApi.addPraiseUrl, url)) {
            // 点赞成功
            BaseResult result = (BaseResult) params.getSerializable("data");
            // The praise listener set selectedPosition before sending the request. On code 0 that
            // row's count goes up by one and it is marked as praised without a reload, so
            // praisenum 4 becomes 5 and isPraise 0 becomes 1.
            if (result.getCode() == 0) {
                ideaAdapter.getData().get(selectedPosition).setPraisenum(ideaAdapter.getData().get(selectedPosition).praisenum + 1);
                ideaAdapter.getData().get(selectedPosition).setIsPraise(1);
                ideaAdapter.setData(ideaAdapter.getData());
            }

        }
    }

    /** 获取专题内容失败 */
    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        loadingView.hide();
        // Only a failed first page of the detail shows the empty view, which also disables the
        // comment button. A failed later page lets the list ask for it again.
        if (CommonUtils.isEqual(EvderenApi.topicDetailUrl, url)) {
            if (page == 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                page--;
                ideaAdapter.loadMoreFailed();
            }
        } else if (CommonUtils.isEqual(EvderenApi.addUserViewpointUrl, url)) {
            // 提交点评
            BaseResult result = event.result;
            // A failed post while logged out sends the user to log in. Otherwise the server
            // message is shown, or the event description when there is none.
            if (!isLoggedIn()) {
                gotoLogin();
            } else {
                ToastUtils.show(this, result != null ? result.getMsg() : event.desc);
            }
        }
    }

    /**
     * 填充专题数据
     * @param result 专题内容数据对象
     */
    private void bindTopic(TopicResult result, boolean isFromAddComment) {
        //内容
        if (result.shareInfo != null) {
            // 填充分享Bean
            fillShareInfo(result);
        }
        if (result.topicInfo != null) {
            //标题
            String title = result.topicInfo.title;
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }
            //内容
            contentListView.setCacheColorHint(0);
            // The content list is built once, from the first response that has topicInfo, and
            // later pages and reloads leave it as it is.
            if (contentAdapter == null) {
                ArrayList<Object> list = new ArrayList<>();
                picUrls = null;
                List<TopicResult.Content> content = result.topicInfo.content;
                if (content != null && content.size() > 0) {
                    int picIndex = 0;
                    for (int i = 0; i < content.size(); i++) {
                        TopicResult.Content cont = content.get(i);
                        list.add(cont);
                        //大图预览
                        if (cont.type == 2) {
                            if (picUrls == null) {
                                picUrls = new ArrayList<>();
                            }
                            picUrls.add(cont.text);
                            cont.picIndex = picIndex;
                            picIndex++;
                        }
                    }
                }
                contentAdapter = new TopicDetailAdapter(this, list, picUrls);
                contentListView.setAdapter(contentAdapter);
            }
        }

        //相关新闻
        relateNewsList = result.relateNewsList;
        // The related-news adapter is rebuilt from every response.
        relateNewsAdapter = new TopicNewsAdapter(context, relateNewsList);
        relateNewsListView.setAdapter(relateNewsAdapter);
        //大家观点
        if (ideaAdapter != null) {
            // After a posted viewpoint, the rows are swapped for the fresh page 1 and the flag is
            // cleared. Scrolling to position 1 targets the first row after the header. When there
            // are no rows yet, the page is appended instead and the flag stays set.
            if (commentAdded && ideaAdapter.getData().size() != 0) {
                List<TopicResult.UserViewpointsListBean> datas = ideaAdapter.getData();
                datas.removeAll(datas);
                datas.addAll(result.userViewpointsList);
                ideaAdapter.setData(datas);
                commentAdded = false;
                if (isFromAddComment) {
                    ideaRecyclerView.getLayoutManager().scrollToPosition(1);
                }
            } else {
                // A normal next page is appended, and the adapter's load-more state is ended.
                ideaAdapter.addData(result.userViewpointsList);
                ideaAdapter.loadMoreComplete();
            }
        } else {
            // The first response creates the adapter, attaches the header and registers the
            // load-more listener.
            ideaAdapter = new TopicIdeaAdapter(context, R.layout.item_topic_idea, result.userViewpointsList);
            ideaAdapter.addHeaderView(headerView);
            ideaAdapter.setOnLoadMoreListener(new TopicLoadMoreListener(this));
            ideaRecyclerView.setAdapter(ideaAdapter);
            ideaAdapter.setItemListener(new TopicIdeaAdapter.ItemListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }

        //专业点评
        if (result.professionalViewpointsList != null) {
            // The professional section is hidden when its list is null or empty.
            if (result.professionalViewpointsList.size() != 0) {
                professionalViewpoinList_container.setVisibility(View.VISIBLE);
                professionalAdapter = new TopicViewpointAdapter(context, result.professionalViewpointsList);
                professionalListView.setAdapter(professionalAdapter);
            } else {
                professionalViewpoinList_container.setVisibility(View.GONE);
            }
        } else {
            professionalViewpoinList_container.setVisibility(View.GONE);
        }

        // 评论/点赞点击事件
        ideaAdapter.toldListener = new TopicIdeaAdapter.ToldListener() {
            @Override
            public void goToTopicTold(View v, int position) {
                selectedPosition = position;
                // 1、未登录 不能点评
                if (!isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                // 2、打开该观点的评论列表（可发表评论），评论后按位置更新评论数
                Intent intent = new Intent(TopicActivity.this, TopicDetailCommentListActivity.class);
                // The comment screen receives the viewpoint id, the position and the current
                // count, and the position comes back in a TopicToldEvent.
                intent.putExtra("pointid", ideaAdapter.getData().get(position).viewpointid);
                intent.putExtra("position", position);
                intent.putExtra("commentnum", ideaAdapter.getData().get(position).commentnum);
                startActivity(intent);
            }
        };
        ideaAdapter.zanListener = new TopicIdeaAdapter.ZanListener() {
            @Override
            public void cancelZan(View v, int position) {
                selectedPosition = position;
                // 未登录时跳转登录
                if (!isLoggedIn()) {
                    gotoLogin();
                } else {
                    // isPraise 0 sends a praise for this viewpoint, while 1 only shows a toast, so
                    // a praised row is not sent again from here.
                    if (ideaAdapter.getData().get(position).isPraise == 0) {
                        sendRequest(EvderenApi.addPraise(TopicActivity.this, context, ideaAdapter.getData().get(position).viewpointid, 10));
                    } else if (ideaAdapter.getData().get(position).isPraise == 1) {
                        ToastUtils.show(TopicActivity.this, "您已经赞过了");
                    }
                }

            }
        };

        // 没有更多数据
        if (result.morePage != 1) {
            ideaAdapter.loadMoreEnd();
        }
        //调整父布局(收缩策略)-发生在内容至少渲染一次后
        contentLayout.post(new Runnable() {
            @Override
            public void run() {

                adjustContentHeight(false);
            }
        });

    }

    // 保存分享的信息
    private void fillShareInfo(TopicResult result) {
        // Builds a fresh bean on each call from result.shareInfo and also caches the title and
        // link in the fields.
        shareInfo = new ShareInfoBean();
        shareTitle = result.shareInfo.title;
        shareUrl = result.shareInfo.wapurl;
        shareInfo.setTitle(shareTitle);
        shareInfo.setWapurl(shareUrl);
        shareInfo.setImg(result.shareInfo.img);
        shareInfo.setDesc(result.shareInfo.desc);
    }

    // 相关新闻列表条目点击事件
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // The position indexes relateNewsList, the same list the related-news adapter was built
        // from.
        intent.putExtra("newsid", relateNewsList.get(position).newsid);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicToldEvent event) {
        // MAIN THREAD

        ideaAdapter.getData().get(event.position).setCommentnum(event.commentnum);
        // Writes the count sent back by the comment screen into the row at the position it was
        // opened for, then refreshes the adapter.
        ideaAdapter.setData(ideaAdapter.getData());

    }

    // 历史专题
    LinearLayout historyLayout;

    /**
     * 调整专题内容区域的高度，超过最大允许高度时收缩并显示展开按钮
     * @param firstExpand 为true时按内容实际高度展示
     */
    public final void adjustContentHeight(boolean firstExpand) {
        // Measures with the real width and an AT_MOST height of Integer.MAX_VALUE >> 2, which fits
        // the 30-bit size field of MeasureSpec, so the list reports the full height of its rows.
        contentListView.measure(View.MeasureSpec.makeMeasureSpec(contentListView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        int titleContentDesiredHeight = contentListView.getMeasuredHeight();
        int targetHeight = titleContentDesiredHeight;
        if (firstExpand) {//default
            targetHeight = titleContentDesiredHeight;
            contentExpandLayout.setVisibility(View.GONE);
        } else {//非初次响应需要判断是否需要收缩
            // In collapsed mode, taller content is clamped to maxContentHeight and the expand
            // button is shown. Its click calls this method with true, which shows the full height
            // and hides the button. At 2x density the limit is 320px, so 500px of content shows
            // 320px until tapped, then 500px.
            if (titleContentDesiredHeight > maxContentHeight) {
                targetHeight = maxContentHeight;
                contentExpandLayout.setVisibility(View.VISIBLE);
                final boolean firstExpand_ = firstExpand;
                contentExpandLayout.setOnClickListener(new View.OnClickListener() {//只有收缩状态下才需要对列表展开收缩按钮添加监听
                    @Override
                    public void onClick(View v) {
                        adjustContentHeight(!firstExpand_);
                    }
                });
            } else {
                targetHeight = titleContentDesiredHeight;
                contentExpandLayout.setVisibility(View.GONE);
            }
        }

        // The height is set on the wrapper contentLayout, not on the list itself.
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = targetHeight;
        contentLayout.setLayoutParams(lp);
    }
}
