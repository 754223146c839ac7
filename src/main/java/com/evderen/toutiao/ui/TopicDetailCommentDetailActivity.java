/*
 * Shows one topic comment as a header row above a paged list of its replies, and lets a logged-in
 * user praise the comment or post a reply. The comment arrives as the "commentDetail" extra and is
 * drawn once in onCreate. Replies are fetched in onResume and on each pull, and pageIndex decides
 * whether a response replaces the list (page 1) or is appended to it. Server responses come back
 * through onNetSuccess and onNetFailure, told apart by the request URL, and they update the shared
 * comment object, the header views and the list. onback hands the updated comment back as the
 * activity result, so praise and reply counts changed here reach the previous screen.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ImageLoader2;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.TopicCommentAdapter;
import com.evderen.toutiao.bean.NewsDetailComment;
import com.evderen.toutiao.bean.TopicDetailsCommentResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.CircleImageView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener only for the header's reply-count area; the praise area gets
 * its own listener in onCreate.
 */
public class TopicDetailCommentDetailActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout /* 评论数的布局 */ commentNumLayout;
    LinearLayout praiseLayout, commentLayout;
    CircleImageView avatarView;
    TextView usernameView, contentView, timeView, praiseNumView, replyNumView;
    /**
     * A view from the shared comment row layout that this screen hides in onCreate.
     */
    TextView hiddenView;

    /**
     * The comment shown in the header. Praise and reply changes are written into this object so
     * that onback returns them to the caller.
     */
    NewsDetailComment comment;
    ImageView praiseIcon, commentIcon;
    TopicCommentAdapter commentAdapter;
    Pull2RefreshListView listView;
    TextView placeholderView;

    protected EditText commentInput;
    Dialog replyDialog;

    /**
     * The inflated comment row. All header views below are looked up inside it, not in the
     * activity layout, and it is added to the list as a header view.
     */
    private View itemView;
    /**
     * The server's flag from the last reply page; 1 turns load-more on and any other value turns
     * it off.
     */
    int morePage;

    /**
     * Filled only when canReply is 0, and shown as a toast when a reply is attempted.
     */
    String noReplyReason;
    /**
     * Copied from the comment: 1 lets the reply dialog open, and any other value shows
     * noReplyReason instead.
     */
    private int canReply;
    /**
     * The page of replies to request next: 1 is a refresh that replaces commentList, and higher
     * values are appended.
     */
    int pageIndex = 1;

    /**
     * The list behind the adapter. It is replaced by the server's list object on page 1, so the
     * adapter's comments field is reassigned after each load.
     */
    List<TopicDetailsCommentResult.ListBean> commentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_news_detail_comment_reply);
        // onCreate needs this extra, because every header field below reads from it.
        comment = (NewsDetailComment) getIntent().getSerializableExtra("commentDetail");

        // Inflated without a parent; it is attached later through listView.addHeaderView.
        itemView = LayoutInflater.from(TopicDetailCommentDetailActivity.this).inflate(R.layout.item_news_detail_comment_list, null);

        usernameView = (TextView) itemView.findViewById(R.id.tv_username);
        contentView = (TextView) itemView.findViewById(R.id.tv_comment_info);
        timeView = (TextView) itemView.findViewById(R.id.tv_comment_time);
        avatarView = (CircleImageView) itemView.findViewById(R.id.iv_header);
        praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
        praiseNumView = (TextView) itemView.findViewById(R.id.tv_praise_num);
        replyNumView = (TextView) itemView.findViewById(R.id.tv_comment_num);
        commentNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_commentNum);
        hiddenView = (TextView) itemView
                .findViewById(R.id.news_detail_view);
        commentIcon = (ImageView) itemView
                .findViewById(R.id.iv_comment);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        hiddenView.setVisibility(View.GONE);

        // An empty username falls back to a generic display name.
        if (CommonUtils.isEmpty(comment.getUsername())) {
            usernameView.setText("网友");
        } else {
            usernameView.setText(comment.getUsername());
        }

        // An isreply value of 1 means the user already replied, so the comment icon shows its
        // selected drawable.
        if (comment.getIsreply() == 1) {
            commentIcon.setImageResource(R.drawable.comment_sel);
        }

        timeView.setText(CommonUtils.formatTime(comment.getTime()));

        contentView.setText(comment.getContent());

        if (!TextUtils.isEmpty(comment.getAvatar())) {
            // 如果用户存在头像，则显示头像
            int padding = CommonUtils.dip2px(TopicDetailCommentDetailActivity.this, 32);
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(padding, padding);
            avatarView.setLayoutParams(headerParams);
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The loader is initialised with this activity before it loads the avatar URL into the
            // view.
            ImageLoader2.init(this);
            ImageLoader2.displayImage(comment.getAvatar(), avatarView);
        } else {

            // Without an avatar URL, a bundled placeholder bitmap is decoded and shown.
            Bitmap userHeader = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_head_mini);
            avatarView.setImageBitmap(userHeader);
        }

        praiseNumView.setText(String.valueOf(comment.getPraisenum()));
        // This starts from the passed-in count. Each reply-list response later overwrites it with
        // the server's replycount.
        replyNumView.setText(String.valueOf(comment.getReplynum()));

        praiseLayout = (LinearLayout) itemView
                .findViewById(R.id.ll_praise);

        // An already praised comment gets the highlighted icon and a listener with an empty body,
        // so taps on the praise area do nothing. Otherwise PraiseClickListener takes the tap, and
        // a successful addPraiseUrl response flips the state in onNetSuccess.
        if (comment.getIsPraised() == 1) {
            praiseIcon.setImageResource(R.drawable.ic_comment_up_hover);
            praiseLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            praiseIcon.setImageResource(R.drawable.ic_comment_up);
            praiseLayout.setOnClickListener(new PraiseClickListener(this));
        }
        canReply = comment.getCanreply();

        if (canReply == 0) {
            noReplyReason = comment.getNoreplyreason();
        }

        // A tap on the reply-count area goes through onClick and opens the reply dialog.
        commentNumLayout.setOnClickListener(this);
        listView = (Pull2RefreshListView) findViewById(R.id.plv_list);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.setMoveToFirstItemAfterRefresh(true);
        // The comment row sits above the replies as the list's header.
        listView.addHeaderView(itemView);
        itemView.invalidate();

        // commentList has not been assigned at this point, so the adapter starts with an empty
        // list until the first response arrives.
        if (commentList == null) {

            commentList = new ArrayList<>();
        }
        commentAdapter = new TopicCommentAdapter(this, commentList);
        listView.setAdapter(commentAdapter);
        pageIndex = 1;

        // A pull-to-refresh always restarts from page 1, so the response replaces the list instead
        // of appending to it.
        listView.setOnRefreshListener(new Pull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadComments();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Requests one page of replies for the comment identified by getComentid, at the current
     * pageIndex. The handlers below match the reply list under replyListUrl.
     */
    final void loadComments() {
        sendRequest(EvderenApi.getTopicComments(this,
                this, comment.getComentid(), pageIndex));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on every resume is also the screen's first load.
        pageIndex = 1;
        loadComments();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_commentNum:
                // Login is checked here with isLoggedIn, while onWriteComment reads the
                // loginStatus preference.
                if (!isLoggedIn()) {
                    gotoLogin();
                } else {
                    if (canReply == 1) {
                        // The dialog is built once and reused until a successful reply sets
                        // replyDialog back to null.
                        if (replyDialog == null) {
                            replyDialog = ReplyDialogFactory
                                    .create(TopicDetailCommentDetailActivity.this, new ReplyDialogFactory.ReplyListener() {

                                            @Override
                                            public void send(String txt) {
                                                // The text is not taken from txt: sendComment reads
                                                // commentInput, which onShow assigns.
                                                sendComment();
                                            }
                                        });
                            replyDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                                @Override
                                public void onShow(DialogInterface dialog) {
                                    // Each time the dialog appears, etComment is looked up again,
                                    // given focus, and the soft keyboard is forced open.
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
                    } else {
                        ToastUtils.show(TopicDetailCommentDetailActivity.this, noReplyReason);
                    }

                }
                break;

        }
    }

    @Override
    public final void onNetSuccess(String method, Bundle arguments,
                                   NetResponseEvent event) {
        // Three request kinds are handled by URL: posting a reply, the reply list, and a praise.
        if (CommonUtils.isEqual(EvderenApi.addReplyUrl, method)) {
            // 回复评论
            ToastUtils.show(TopicDetailCommentDetailActivity.this, "回复成功！");
            // Clearing the dialog and the input means the next reply tap builds a new dialog with
            // an empty field.
            commentInput = null;
            replyDialog = null;
            // Two preference flags record that data changed through a comment action; nothing in
            // this activity reads them back.
            PreferenceUtils.putInt("dataupdate", 1);
            PreferenceUtils.putString("isCommentAction", "true");
            pageIndex = 1;
            // The shared comment is updated locally so that onback returns the new state; for
            // example, replynum 4 becomes 5. The list then reloads from page 1.
            comment.setIsreply(1);
            comment.setReplynum(comment.getReplynum() + 1);
            loadComments();
        } else if (CommonUtils.isEqual(EvderenApi.replyListUrl, method)) {
            TopicDetailsCommentResult data = (TopicDetailsCommentResult) arguments
                    .getSerializable("data");
            if (data != null) {
                if (data.isreply == 1) {
                    commentIcon.setImageResource(R.drawable.comment_sel);
                }
                // The header count follows the server's replycount, not the local increment.
                replyNumView.setText(String.valueOf(data.replycount));

                // A non-null result with an empty list ends the refresh or load and switches
                // load-more off.
                if (data.list != null && data.list.size()>0) {
                    // Page 1 empties the old list and replaces it with the server's list object,
                    // then ends the refresh animation.
                    if (pageIndex == 1) {

                        if (commentList != null) {
                            commentList.clear();
                        }

                        morePage = data.morePage;
                        commentList = data.list;
                        commentAdapter.comments = commentList;
                        commentAdapter.notifyDataSetChanged();

                        listView.onRefreshComplete();
                    } else {

                        // Later pages are appended to the existing list, and the load-more spinner
                        // is ended instead of the refresh.
                        commentList.addAll(data.list);
                        commentAdapter.comments = commentList;
                        commentAdapter.notifyDataSetChanged();
                        morePage = data.morePage;
                        listView.onLoadComplete();
                    }

                    // With morePage 1, a pull-up increments pageIndex and loads the next page. For
                    // example, page 1 reporting morePage 1 leads to page 2 being appended; if page
                    // 2 reports 0, load-more is switched off.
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
                    if (pageIndex == 1) {
                        // An empty first page also clears the list, so a refresh that now returns
                        // nothing removes the stale replies.
                        commentList.clear();
                        commentAdapter.comments = commentList;
                        commentAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else {
                        listView.onLoadComplete();
                    }
                    listView.setCanLoadMore(false);
                    listView.setAutoLoadMore(false);
                }
            } else {
                // A response without data only ends the pending refresh or load; on a later page
                // it also shows the no-more-data tip.
                if (pageIndex == 1) {
                    listView.onRefreshComplete();
                } else {
                    ToastUtils.show(TopicDetailCommentDetailActivity.this, R.string.tip_nomoredata);
                    listView.onLoadComplete();
                }
                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        } else if (CommonUtils.isEqual(EvderenApi.addPraiseUrl, method)) {
            // A successful praise updates the shared comment first, so onback returns it, and then
            // the icon and count; for example, praisenum 7 becomes 8.
            comment.setIsPraised(1);
            comment.setPraisenum(comment.getPraisenum() + 1);

            praiseIcon.setImageResource(R.drawable.ic_comment_up_hover);
            praiseNumView.setText(String.valueOf(comment.getPraisenum()));

            praiseIcon.setEnabled(false);
        }
    }

    @Override
    public final void onNetFailure(String method, Bundle arguments,
                                   NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.replyListUrl, method)) {
            // A failed first page clears the replies and shows the empty view inherited from
            // BaseActivity. A failed later page keeps what was loaded. In both cases load-more is
            // switched off.
            if (pageIndex == 1) {

                if (commentList != null) {
                    commentList.clear();
                }

                commentAdapter.comments = commentList;
                commentAdapter.notifyDataSetChanged();

                listView.onRefreshComplete();

                emptyView.setVisibility(View.VISIBLE);
            } else {

                emptyView.setVisibility(View.GONE);
                listView.onLoadComplete();
            }
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);

        } else if (CommonUtils.isEqual(EvderenApi.addReplyUrl, method)) {
            // Only a failed reply post is passed on to the base handler; other failed requests get
            // no handling here.
            super.onNetFailure(method, arguments, event);
        }
    }

    /**
     * Returns the comment, possibly updated, under "commentDetail" with RESULT_OK before
     * finishing. TopicDetailCommentListActivity copies it back into the tapped row in
     * onActivityResult.
     */
    public void onback(View view) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("commentDetail",comment);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }

    /**
     * Follows the same reply flow as the reply-count tap, but the user counts as logged in only
     * when the loginStatus preference equals 1.
     */
    public void onWriteComment(View view) {
        if (PreferenceUtils.getInt("loginStatus", 0) != 1) {
            gotoLogin();
        } else {
            if (canReply == 1) {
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
            } else {
                ToastUtils.show(this, noReplyReason);
            }
        }
    }

    /**
     * This needs commentInput, which the dialog's onShow sets. The local string shadows the
     * comment field, so the comment id is read through this.comment.
     */
    protected final void sendComment() {
        String comment = commentInput.getText().toString();
        sendRequest(EvderenApi.addReply(this, this,
                this.comment.getComentid(),comment));

    }

}
