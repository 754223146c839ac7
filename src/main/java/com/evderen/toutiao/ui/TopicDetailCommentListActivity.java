/*
 * Lists the comments on one viewpoint, with paging and pull-to-refresh, and lets a logged-in user
 * post a new comment. onCreate reads the viewpoint id, its position and its comment count from the
 * intent, sends the first page request and wires up the list. onNetSuccess replaces the list for
 * page 1 or appends later pages, and keeps load-more on only while the server reports more pages.
 * Tapping a row opens TopicDetailCommentDetailActivity with request code 100, and the comment it
 * returns is copied back into the same row. After a comment is posted, the list reloads from page
 * 1 and a TopicToldEvent with the new count goes out on the default EventBus.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.CommentListAdapter;
import com.evderen.toutiao.bean.NewsDetailComment;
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

public class TopicDetailCommentListActivity extends BaseActivity implements NetResponseListener {

    private Pull2RefreshListView listView;
    private CommentListAdapter commentAdapter;

    /**
     * The rows behind the adapter: replaced by the server's list on page 1 and appended to for
     * later pages.
     */
    List<NewsDetailComment> comments;

    int pageIndex = 1;

    /**
     * Read from the intent and passed to the adapter; the value 1 stops rows from opening the
     * detail screen.
     */
    int commentType;
    int topicId;
    int morePage;

    int clickedPosition;    //被点击的评论的position

    protected EditText commentInput;
    Dialog replyDialog;

    /**
     * Index of this viewpoint on the calling screen, sent back in TopicToldEvent.
     */
    int position;
    int commentnum;

    /**
     * The row index in comments that a successful praise response updates.
     */
    int praisedPosition;

    private ConfirmDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_news_detail_comment);

        topicId = getIntent().getIntExtra("pointid", -1);
        position = getIntent().getIntExtra("position", -1);
        commentnum = getIntent().getIntExtra("commentnum", 0);
        commentType = getIntent().getIntExtra("commentType", -1);

        // A pointid of -1 means the extra was missing, and then onCreate sends no request.
        if (topicId != -1) {
            loadComments();
        }

        listView = (Pull2RefreshListView) findViewById(R.id.plv_list);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.setMoveToFirstItemAfterRefresh(true);

        if (comments == null) {

            comments = new ArrayList<>();
        }

        // commentType is handed to the adapter together with the still-empty comments list.
        commentAdapter = new CommentListAdapter(this, comments, commentType);
        listView.setAdapter(commentAdapter);

        pageIndex = 1;

        listView.setOnRefreshListener(new Pull2RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, so the response replaces the list.
                pageIndex = 1;
                loadComments();
            }
        });

        // 评论类型为 1 时不跳转评论详情
        if (commentType != 1) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // position - 1 maps the list position onto comments; for example, list
                    // position 3 opens comments.get(2). The same index is kept in clickedPosition
                    // for onActivityResult.
                    NewsDetailComment comment = comments.get(position - 1);
                    Intent intent = new Intent(TopicDetailCommentListActivity.this, TopicDetailCommentDetailActivity.class);

                    clickedPosition = position - 1;
                    intent.putExtra("commentDetail", comment);
                    startActivityForResult(intent, 100);
                }
            });
        }

        // Row-level taps reach this activity's onItemClick through CommentPraiseListener.
        commentAdapter.listener = new CommentPraiseListener(this);
    }

    /**
     * Requests page pageIndex of the comments for topicId; the response is matched under
     * commentListUrl.
     */
    public final void loadComments() {
        sendRequest(EvderenApi.getCommentList(this,
                this, topicId, pageIndex, 10));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentAdapter != null) {
            // The adapter's clickable flag follows the login state and is refreshed on every
            // resume, so a login made elsewhere takes effect on return.
            commentAdapter.clickable = isLoggedIn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 100, sent by the detail screen's onback, is handled
        // here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                NewsDetailComment comment = (NewsDetailComment) data.getSerializableExtra("commentDetail");

                // The praise state and reply state, and their counts, are copied into the row at
                // clickedPosition, the index the row had when it was tapped.
                comments.get(clickedPosition).setIsPraised(comment.getIsPraised());
                comments.get(clickedPosition).setPraisenum(comment.getPraisenum());
                comments.get(clickedPosition).setIsreply(comment.getIsreply());
                comments.get(clickedPosition).setReplynum(comment.getReplynum());

                commentAdapter.comments = comments;
                commentAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onBack(View view) {
        finish();
    }

    public void onWriteComment(View view) {

        // There is no canReply check here: any logged-in user gets the dialog.
        if (!isLoggedIn()) {
            gotoLogin();
        } else {
            // The dialog is built once; a successful post sets replyDialog to null, so the next
            // tap builds a fresh one.
            if (replyDialog == null) {
                replyDialog = ReplyDialogFactory
                        .create(this, new ReplyDialogFactory.ReplyListener() {

                                @Override
                                public void send(String txt) {
                                    sendComment();
                                }
                            });
                replyDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Each time the dialog is shown, its etComment field is focused and the
                        // soft keyboard is forced open; sendComment relies on this assignment.
                        commentInput = (EditText) replyDialog
                                .findViewById(R.id.etComment);
                        commentInput.requestFocus();
                        InputMethodManager imm = (InputMethodManager) commentInput
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(commentInput,
                                InputMethodManager.SHOW_FORCED);
                    }
                });
            }
            VdsAgent.showDialog(replyDialog);
        }
    }

    protected final void sendComment() {
        // Reads the text from commentInput and posts it as a new comment on topicId.
        String comment = commentInput.getText().toString();
        sendRequest(EvderenApi.addComment(this,
                this, topicId, 10, comment));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean onKeyBack = false;
        // Back first closes a visible reply dialog and consumes the key; only when no dialog is
        // showing does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Dialog dialog = replyDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                onKeyBack = true;
            }
        }

        if (onKeyBack) {
            return onKeyBack;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onItemClick(View view, int position) {

        switch (view.getId()) {
            // A tap on a row's ll_praise area opens a confirm dialog whose callback has an empty
            // body, so neither button changes any data.
            case R.id.ll_praise:
                confirmDialog = new ConfirmDialog(TopicDetailCommentListActivity.this,
                        "是否确认删除", "取消", "确定", new ConfirmDialog.ConfirmClick() {
                    @Override
                    public void onClick(ConfirmDialog dialog, boolean isconfirm) {
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    @Override
    public final void onNetSuccess(String method, Bundle arguments,
                                   NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.commentListUrl, method)) {
            CommentListResult result = (CommentListResult) arguments
                    .getSerializable("data");

            if (result != null && result.getCommentlist() != null
                    && result.getCommentlist().size() > 0) {

                // A non-empty page hides the empty view before the list is updated.
                emptyView.setVisibility(View.GONE);
                if (pageIndex == 1) {

                    // On page 1 the old list is emptied and replaced by the server's list object,
                    // and the adapter is pointed at the new object.
                    if (comments != null) {
                        comments.clear();
                    }

                    morePage = result.getMorePage();
                    comments = result.getCommentlist();
                    commentAdapter.comments = comments;
                    commentAdapter.notifyDataSetChanged();

                    listView.onRefreshComplete();
                } else {

                    comments.addAll(result.getCommentlist());
                    commentAdapter.comments = comments;
                    commentAdapter.notifyDataSetChanged();
                    morePage = result.getMorePage();
                    listView.onLoadComplete();
                }

                // morePage 1 enables load-more and installs a listener that requests pageIndex +
                // 1. Any other value switches load-more off until the next refresh.
                if (morePage == 1) {
                    listView.setCanLoadMore(true);
                    listView.setAutoLoadMore(true);
                    listView.setOnLoadListener(new Pull2RefreshListView.OnLoadListener() {

                        @Override
                        public void onLoad() {
                            pageIndex++;
                            loadComments();
                        }
                    });
                } else {
                    listView.setCanLoadMore(false);
                    listView.setAutoLoadMore(false);
                }
            } else {

                // An empty first page shows the empty view; an empty later page shows the
                // no-more-data tip and keeps the rows already loaded.
                if (pageIndex == 1) {
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(TopicDetailCommentListActivity.this, R.string.tip_nomoredata);
                    listView.onLoadComplete();
                    emptyView.setVisibility(View.GONE);
                }

                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        } else if (CommonUtils.isEqual(EvderenApi.addCommentUrl, method)) {
            // 发表评论
            ToastUtils.show(TopicDetailCommentListActivity.this, "发表评论成功！");
            // The dialog and its input are dropped so that the next post starts with an empty
            // field; the preference flags mark that a comment action happened.
            commentInput = null;
            replyDialog = null;
            PreferenceUtils.putInt("dataupdate", 1);
            PreferenceUtils.putString("isCommentAction", "true");
            pageIndex = 1;
            loadComments();

            // The viewpoint's total from the topic screen, one more for each comment posted here.
            TopicToldEvent ev = new TopicToldEvent();
            ev.position = position;
            ev.commentnum = ++commentnum;
            ev.isComment = true;
            EventBus.getDefault().post(ev);
        } else if (CommonUtils.isEqual(EvderenApi.addPraiseUrl, method)) {
            // Marks the row at praisedPosition as praised and raises its count by one; for
            // example, 3 becomes 4.
            NewsDetailComment comment = comments
                    .get(praisedPosition);
            if (comment != null) {
                comment.setIsPraised(1);
                comment.setPraisenum(comment.getPraisenum() + 1);
                commentAdapter.comments = comments;
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onNetFailure(String method, Bundle arguments,
                                   NetResponseEvent event) {
        // Every failure goes to the base handler first; a failed list request then also ends the
        // refresh or load and switches load-more off.
        super.onNetFailure(method, arguments, event);

        if (CommonUtils.isEqual(EvderenApi.commentListUrl, method)) {
            if (pageIndex == 1) {

                if (comments != null) {
                    comments.clear();
                }

                commentAdapter.comments = comments;
                commentAdapter.notifyDataSetChanged();

                listView.onRefreshComplete();

                emptyView.setVisibility(View.VISIBLE);
            } else {

                emptyView.setVisibility(View.GONE);
                listView.onLoadComplete();
            }
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);
        }
    }
}
