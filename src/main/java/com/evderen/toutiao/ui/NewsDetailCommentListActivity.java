/*
 * Lists all comments of one news item or resource in a pull-to-refresh list, paging through them
 * with the page counter and the server's morePage flag. onCreate reads newsId and resType from the
 * intent and starts loadComments; the response comes back through onNetSuccess or onNetFailure,
 * and both dispatch on the request URL. Adding a comment, praising and deleting use the same two
 * callbacks, and a successful add or a failed delete resets page to 1 and reloads. The list object
 * is shared with the adapter, so every swap of it reassigns adapter.comments before notifying.
 * Leaving returns the loaded comment count as the result.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.CommentListAdapter;
import com.evderen.toutiao.bean.NewsDetailComment;
import com.evderen.toutiao.event.CommentNoticeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.TopicToldEvent;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.CommentListResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看全部评论
 * 
 */
public class NewsDetailCommentListActivity extends BaseActivity implements NetResponseListener {

    /**
     * Reads the same list as comments; any code that replaces that list must also set
     * adapter.comments.
     */
    CommentListAdapter adapter;

    private Pull2RefreshListView listView;

    private ConfirmDialog confirmDialog;

    /**
     * Next page to request; 1 means the response replaces the list, and anything higher appends to
     * it.
     */
    int page = 1;
    /**
     * Stays -1 when the intent carried no "newsid", in which case nothing is loaded.
     */
    int newsId;

    /**
     * Passed to the list request; 10 selects TopicToldEvent after a successful comment instead of
     * CommentNoticeEvent.
     */
    int resType = 1;

    List<NewsDetailComment> comments;
    Dialog commentDialog;
    /**
     * Index of the entry marked praised when an add-praise response arrives.
     */
    int praisePosition;
    /**
     * Index of the row updated from the returned detail in onActivityResult.
     */
    int editPosition;
    /**
     * Server flag from the last non-empty list response; 1 keeps load-more enabled.
     */
    int morePage;

    EditText commentEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_news_detail_comment);

        Intent intent = getIntent();
        newsId = intent.getIntExtra("newsid", -1);
        resType = intent.getIntExtra("resType", 1);

        // set pull-to-refresh listview
        listView = (Pull2RefreshListView) findViewById(R.id.plv_list);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.setMoveToFirstItemAfterRefresh(true);
        if (comments == null) {
            comments = new ArrayList<NewsDetailComment>();
        }
        adapter = new CommentListAdapter(this, comments);
        listView.setAdapter(adapter);

        page = 1;
        // set refresh listener (for pulling down at top of list)

        listView.setOnRefreshListener(new CommentListRefreshListener(this));
        // set on item click listener
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new CommentDeleteLongClickListener(this));
        adapter.listener = new AdapterCallback(this);

        // Skips the first request when no id was passed, and the list then stays empty.
        if (newsId != -1) {
            loadComments();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Re-read on every resume, so returning from the login screen makes rows clickable
            // without recreating the activity.
            adapter.clickable = isLoggedIn();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with a payload is handled. The returned comment's praise flag and
        // count are copied into the row at editPosition, and the row's other fields keep their
        // list values.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            NewsDetailComment commentDetail = (NewsDetailComment) data.getSerializableExtra("commentDetail");
            comments.get(editPosition).setIsPraised(commentDetail.getIsPraised());
            comments.get(editPosition).setPraisenum(commentDetail.getPraisenum());
            adapter.comments = comments;
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the current page: page 1 replaces the list in onNetSuccess, and any later page
     * appends.
     */
    final void loadComments() {
        sendRequest(EvderenApi.getCommentList(this, this, newsId, page, resType));
    }

    @Override
    public final void onNetSuccess(String data, Bundle bundle, NetResponseEvent event) {

        if (CommonUtils.isEqual(EvderenApi.commentListUrl, data)) {
            CommentListResult result = (CommentListResult) bundle.getSerializable("data");
            if (result != null && result.getCommentlist() != null && result.getCommentlist().size() > 0) {

                emptyView.setVisibility(View.GONE);
                // The old list is emptied, then replaced by the result's own list object, and the
                // adapter is pointed at the new instance.
                if (page == 1) {
                    if (comments != null) {
                        comments.clear();
                    }
                    morePage = result.getMorePage();

                    comments = result.getCommentlist();
                    adapter.comments = comments;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } else {
                    comments.addAll(result.getCommentlist());
                    adapter.comments = comments;
                    adapter.notifyDataSetChanged();

                    morePage = result.getMorePage();

                    listView.onLoadComplete();
                }

                // Any value other than 1 turns load-more off; the load listener is installed again
                // on every response that allows more.
                if (morePage == 1) {
                    listView.setCanLoadMore(true);
                    listView.setAutoLoadMore(true);
                    listView.setOnLoadListener(new CommentListLoadMoreListener(this));
                } else {
                    listView.setCanLoadMore(false);
                    listView.setAutoLoadMore(false);
                }
            } else {
                // An empty page 1 shows the empty view. An empty later page only shows a toast and
                // keeps the items already loaded.
                if (page == 1) {
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(this, R.string.tip_nomoredata);
                    listView.onLoadComplete();
                    emptyView.setVisibility(View.GONE);
                }
                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        } else if (CommonUtils.isEqual(EvderenApi.addCommentUrl, data)) {
            ToastUtils.show(this, "评论成功！");
            // Dropping the dialog and its input field makes the next onWriteComment build a fresh,
            // empty dialog.
            commentEditText = null;
            commentDialog = null;
            PreferenceUtils.putInt("dataupdate", 1);
            PreferenceUtils.putString("isCommentAction", "true");

            // Reloads from page 1 so the new comment appears in the refreshed list.
            page = 1;
            loadComments();

            if (resType == 10) {
                TopicToldEvent event1 = new TopicToldEvent();
                EventBus.getDefault().post(event1);
            } else {
                CommentNoticeEvent event1 = new CommentNoticeEvent(newsId, resType);
                EventBus.getDefault().post(event1);
            }

        } else if (CommonUtils.isEqual(EvderenApi.addPraiseUrl, data)) {
            // The count is raised locally by one, e.g. 4 praises become 5, without reloading the
            // list; a null entry at that index is left alone.
            NewsDetailComment comment = comments.get(praisePosition);
            if (comment != null) {
                comment.setIsPraised(1);
                comment.setPraisenum(comment.getPraisenum() + 1);
                adapter.comments = comments;
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public final void onNetFailure(String data, Bundle bundle, NetResponseEvent event) {

        super.onNetFailure(data, bundle, event);
        if (CommonUtils.isEqual(EvderenApi.commentListUrl, data)) {
            // A failed first page clears what was shown and shows the empty view, while a failed
            // later page keeps the loaded items. Either way load-more stays off until a later
            // success turns it back on.
            if (page == 1) {
                if (comments != null) {
                    comments.clear();
                }
                adapter.comments = comments;
                adapter.notifyDataSetChanged();

                listView.onRefreshComplete();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.onLoadComplete();
            }
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);
        } else if (CommonUtils.isEqual(EvderenApi.deleteCommentUrl, data)) {
            // 没删成（不是自己的评论）：重新加载，把先移除的那条找回来
            page = 1;
            loadComments();
        }

    }

    public void onBack(View view) {
        finishWithResult();
    }

    public void onWriteComment(View view) {
        // 判断是否登录
        int num = PreferenceUtils.getInt("loginStatus", 0);
        if (num != 1) {
            gotoLogin();
            return;
        } else {
            // Created once and reused on each opening until a successful add clears it.
            if (commentDialog == null) {
                commentDialog = ReplyDialogFactory.create(this, new CommentDialogCallback(this));
                commentDialog.setOnShowListener(new DialogShowListener(this));
            }
            VdsAgent.showDialog(commentDialog);
        }

    }

    /**
     * Builds a new confirmation dialog on each call, bound to the row position to delete.
     */
    @Override
    public final void onItemClick(View view, final int position) {
        // 长按一行时调用（点赞由 AdapterCallback 处理）
        confirmDialog = new ConfirmDialog(this, "是否确认删除", "取消", "确定", new DeleteConfirmListener(this,
                position));

        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // An open comment dialog is closed first, so back leaves the screen only when no dialog is
        // showing.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        if (comments != null) {
            // Counts only the comments loaded so far, e.g. 20 after one page even if more pages
            // exist.
            data.putExtra("CommentNum", comments.size());
        } else {
            data.putExtra("CommentNum", 0);
        }
        // The result code is 1, not RESULT_OK.
        setResult(1, data);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }
}
