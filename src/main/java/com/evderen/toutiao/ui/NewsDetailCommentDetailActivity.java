/*
 * Shows one comment as a list header with its replies paged beneath it, and lets a logged-in user
 * praise the comment or reply to it. onCreate resolves the comment id, builds the header and list,
 * and requests page 1; onResume requests page 1 again each time the screen comes back. Every
 * response arrives in onNetSuccess or onNetFailure and is routed by request URL. The reply list
 * fills the header and the list, a posted reply reloads page 1, and a praise updates the header in
 * place. Leaving by back or onback returns the current comment to the caller.
 */
package com.evderen.toutiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ImageLoader2;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.CommentListAdapter2;
import com.evderen.toutiao.bean.NewsDetailComment;
import com.evderen.toutiao.bean.NewsDetailCommentListItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.NewsDetailCommentResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.CircleImageView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NewsDetailCommentDetailActivity extends BaseActivity implements View.OnClickListener {


    protected TextView emptyView;


    protected EditText commentInput;
    private List<NewsDetailCommentListItemBean> comments;
    private Pull2RefreshListView listView;


    /**
     * Id of the comment whose replies are shown; it is sent with every list, reply and praise
     * request.
     */
    int commentId;

    /**
     * Page to request next; 1 means a fresh load that replaces the list rather than appending to
     * it.
     */
    int pageNo = 1;
    /**
     * Last getMorePage() value; a value of 1 keeps load-more on.
     */
    int maxPage;

    private NewsDetailComment currentComment;


    /**
     * Copy of the header comment's isPraised flag; 1 means already praised.
     */
    int praiseState;

    private CommentListAdapter2 commentAdapter;


    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_news_detail_comment_reply);
        Intent intent = getIntent();
        // -1 marks a missing extra; in that case the serialized "commentDetail" must be present
        // and supplies the id.
        commentId = intent.getIntExtra("commentId", -1);
        if (commentId == -1) {
            currentComment = (NewsDetailComment) intent.getSerializableExtra("commentDetail");
            commentId = currentComment.getComentid();
        }

        // Header for the comment itself, inflated without a parent and filled in once the reply
        // list arrives.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_news_detail_comment_list, null);
        usernameView = (TextView) headerView.findViewById(R.id.tv_username);
        contentView = (TextView) headerView.findViewById(R.id.tv_comment_info);
        timeView = (TextView) headerView.findViewById(R.id.tv_comment_time);
        avatarView = (CircleImageView) headerView.findViewById(R.id.iv_header);
        praiseIcon = (ImageView) headerView.findViewById(R.id.iv_praise);
        praiseCountView = (TextView) headerView.findViewById(R.id.tv_praise_num);
        replyCountView = (TextView) headerView.findViewById(R.id.tv_comment_num);
        viewCountView= (TextView) headerView.findViewById(R.id.news_detail_view);
        commentIcon = (ImageView) headerView.findViewById(R.id.iv_comment);
        replyLayout = (LinearLayout) headerView.findViewById(R.id.ll_commentNum);
        praiseLayout = (LinearLayout) headerView.findViewById(R.id.ll_praise);

        viewCountView.setVisibility(View.GONE);
        listView = ((Pull2RefreshListView) findViewById(R.id.plv_list));

        this.listView.setCanLoadMore(true);
        this.listView.setCanRefresh(true);
        this.listView.setAutoLoadMore(true);
        this.listView.setMoveToFirstItemAfterRefresh(true);

        // Added before setAdapter, because older ListView versions require headers to be added
        // first.
        this.listView.addHeaderView(headerView);
        headerView.invalidate();

        if (comments == null) {
            comments = new ArrayList<NewsDetailCommentListItemBean>();
        }
        commentAdapter = new CommentListAdapter2(this, comments);
        listView.setAdapter(commentAdapter);
        pageNo = 1;
        listView.setOnRefreshListener(new CommentRefreshListener(this));
        this.listView.setOnItemClickListener(new CommentItemClickListener(this));
        // First request; on first start, onResume sends the same page-1 request again right after
        // it.
        sendRequest(EvderenApi.getNewsDetailComments(this, this, commentId, pageNo));

    }

    /**
     * Requests whatever pageNo currently holds, so callers set pageNo first.
     */
    final void requestComments() {
        sendRequest(EvderenApi.getNewsDetailComments(this, this, this.commentId, pageNo));
    }
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always restarts from page 1, so the whole list is reloaded.
        pageNo = 1;
        requestComments();
    }

    protected void onPause() {
        super.onPause();
    }

    private  ImageView commentIcon;

    private TextView usernameView;
    private TextView contentView;
    private TextView timeView;
    private TextView praiseCountView;
    private TextView replyCountView;
    private TextView viewCountView;
    private CircleImageView avatarView;
    private LinearLayout replyLayout;

    private LinearLayout praiseLayout;


    /**
     * Created on the first reply tap and reused after that; reset to null after a successful
     * reply.
     */
    Dialog replyDialog;
    private ImageView praiseIcon;


    @Override
    public final void onNetSuccess(String uriTag, Bundle requestParams, NetResponseEvent response) {
        // Responses are routed by request URL; any other tag is ignored.
        if (CommonUtils.isEqual(EvderenApi.addReplyUrl, uriTag)) {
            ToastUtils.show(this, "回复成功！");
            // Dropping both references makes the next reply tap build a fresh dialog.
            commentInput = null;
            replyDialog = null;
            pageNo = 1;
            // Records in preferences that data changed and that a comment action took place.
            PreferenceUtils.putInt("dataupdate", 1);
            PreferenceUtils.putString("isCommentAction", "true");
            requestComments();
        } else if (CommonUtils.isEqual(EvderenApi.replyListUrl, uriTag)) {
            // The parsed result travels in requestParams under "data"; null means nothing usable
            // came back.
            NewsDetailCommentResult result = (NewsDetailCommentResult) requestParams.getSerializable("data");
            if (result != null) {
                if (result.getIsreply() == 1) {
                    try {
                        this.commentIcon.setImageResource(R.drawable.comment_sel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Saved for the reply handlers: a canReply of 1 allows replying, and otherwise
                // noReplyReason is shown.
                canReply = result.canreply;
                noReplyReason = result.getNoreplyreason();
                replyCountView.setText(String.valueOf(result.getReplycount()));
                // An empty or missing reply list ends the refresh or load; on page 1 it also empties
                // the list.
                if (result.getList() != null && result.getList().size() > 0) {
                    // Page 1 replaces the list and ends the pull-to-refresh; later pages append
                    // and end the load-more.
                    if (pageNo == 1) {
                        if (this.comments != null) {
                            this.comments.clear();
                        }
                        maxPage = result.getMorePage();
                        this.comments = result.getList();
                        // The adapter is given the new list object, because comments now refers to
                        // the result's list rather than the one passed to the adapter's
                        // constructor.
                        this.commentAdapter.replies = this.comments;
                        this.commentAdapter.notifyDataSetChanged();
                        this.listView.onRefreshComplete();
                    } else {

                        this.comments.addAll(result.getList());
                        this.commentAdapter.replies = this.comments;
                        this.commentAdapter.notifyDataSetChanged();
                        maxPage = result.getMorePage();
                        this.listView.onLoadComplete();
                    }
                    // A getMorePage() of 1 keeps automatic load-more on and attaches the load
                    // listener; any other value turns load-more off.
                    if (maxPage == 1) {
                        listView.setCanLoadMore(true);
                        listView.setAutoLoadMore(true);
                        listView.setOnLoadListener(new CommentLoadListener(this));
                    } else {
                        listView.setCanLoadMore(false);
                        listView.setAutoLoadMore(false);
                    }
                } else if (pageNo == 1) {
                    this.comments.clear();
                    this.commentAdapter.notifyDataSetChanged();
                    this.listView.onRefreshComplete();
                } else {
                    this.listView.onLoadComplete();
                }


                // The header comes from the first element of commentInfo and becomes
                // currentComment, which the praise and back handlers use.
                this.currentComment = result.commentInfo.get(0);
                if (CommonUtils.isEmpty(this.currentComment.getUsername())) {
                    // Fallback name when the username is empty.
                    usernameView.setText("网友");
                } else {
                    usernameView.setText(this.currentComment.getUsername());
                }

                if (this.currentComment.getIsreply() == 1) {
                    this.commentIcon.setImageResource(R.drawable.comment_sel);
                }
                timeView.setText(CommonUtils.formatTime(this.currentComment.getTime()));
                contentView.setText(this.currentComment.getContent());
                if (!TextUtils.isEmpty(this.currentComment.getAvatar())) {
                    // Remote avatars are forced to a 32 dp square, e.g. 64 px at a density of 2.
                    int avatarSize = CommonUtils.dip2px(this, 32);
                    avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
                    avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader2.init(this);
                    ImageLoader2.displayImage(this.currentComment.getAvatar(), this.avatarView);
                } else {
                    // With no avatar URL, the bundled placeholder is shown instead.
                    Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_head_mini);
                    avatarView.setImageBitmap(bmap);
                }
                praiseCountView.setText(String.valueOf(this.currentComment.getPraisenum()));
                // Overwrites the reply count set from the result above with the comment's own
                // count.
                replyCountView.setText(String.valueOf(this.currentComment.getReplynum()));
                praiseState = this.currentComment.getIsPraised();
                if (praiseState != 1) {
                    praiseIcon.setImageResource(R.drawable.ic_comment_up);
                } else {
                    praiseIcon.setImageResource(R.drawable.ic_comment_up_hover);
                }

                // The header's praise and reply areas respond only after a successful load, so
                // taps on them before that do nothing.
                praiseLayout.setOnClickListener(this);
                replyLayout.setOnClickListener(this);

            } else {
                // With no result, whichever loading state is active is ended and load-more is
                // turned off.
                if (pageNo == 1) {
                    this.listView.onRefreshComplete();
                } else {
                    ToastUtils.show(this, R.string.tip_nomoredata);
                    this.listView.onLoadComplete();
                }
                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        } else if (CommonUtils.isEqual(EvderenApi.addPraiseUrl, uriTag)) {
            // Updates the header locally instead of reloading; e.g. a count of 4 now shows 5.
            this.currentComment.setIsPraised(1);
            this.currentComment.setPraisenum(this.currentComment.getPraisenum() + 1);
            this.praiseIcon.setImageResource(R.drawable.ic_comment_up_hover);
            this.praiseCountView.setText(String.valueOf(this.currentComment.getPraisenum()));
            this.praiseIcon.setEnabled(false);
        }
    }

    @Override
    public final void onNetFailure(String uriTag, Bundle requestParams, NetResponseEvent response) {
        // List failures on page 1 empty the list and show errorView; on later pages the list is
        // kept and only the load-more ends.
        if (CommonUtils.isEqual(EvderenApi.replyListUrl, uriTag)) {
            if (pageNo == 1) {
                if (this.comments != null) {
                    this.comments.clear();
                }

                this.commentAdapter.replies = this.comments;
                this.commentAdapter.notifyDataSetChanged();
                this.listView.onRefreshComplete();
                this.errorView.setVisibility(View.VISIBLE);
            } else {
                this.errorView.setVisibility(View.GONE);
                this.listView.onLoadComplete();
            }
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);
        } else if (CommonUtils.isEqual(EvderenApi.addReplyUrl, uriTag)) {
            // Failed reply posts fall back to the base handling; failures of other requests, such
            // as praise, are not handled here.
            super.onNetFailure(uriTag, requestParams, response);
        }
    }

    public void onback(View view) {
        finishWithResult();
    }

    /**
     * Returns currentComment under "commentDetail" with RESULT_OK; it is null if neither the
     * intent nor a response supplied it.
     */
    private void finishWithResult() {
        Intent backIntent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("commentDetail", currentComment);
        backIntent.putExtras(data);
        setResult(Activity.RESULT_OK, backIntent);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishWithResult, so the caller gets the result either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Set from each reply list response; before any response it is 0, so a reply tap shows the
     * reason message.
     */
    private int canReply;
    private String noReplyReason;

    public void onWriteComment(View view) {
        // Login comes first; a logged-out user is sent to login and no dialog is built.
        if (!isLoggedIn()) {
            gotoLogin();
            return;
        }
        if (canReply == 1) {
            if (replyDialog == null) {
                // The submit and show listeners hold this activity; the dialog is built once and
                // reused.
                replyDialog = ReplyDialogFactory.create(this, new ReplyDialogSubmitListener(this));
                replyDialog.setOnShowListener(new ReplyDialogShowListener(this));
            }
            DialogInterface di = replyDialog;
            if (di instanceof Dialog) VdsAgent.showDialog((Dialog) di);
            else replyDialog.show();
        } else {
            // An empty or missing reason from the response falls back to a fixed message.
            if (noReplyReason == null || noReplyReason.equals("")) {
                noReplyReason = "不能回复自己的信息";
            }
            ToastUtils.show(this, noReplyReason);
        }
    }


    /**
     * commentInput must have been assigned before this is called; it is set to null after each
     * successful reply.
     */
    protected final void submitReply() {
        String replyContent = commentInput.getText().toString();
        sendRequest(EvderenApi.addReply(this, this, commentId, replyContent));
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Same flow as onWriteComment, for taps on the header's reply count.
            case R.id.ll_commentNum:
                if (!isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (canReply == 1) {
                    if (replyDialog == null) {
                        replyDialog = ReplyDialogFactory.create(this, new ReplyDialogSubmitListener(this));
                        replyDialog.setOnShowListener(new ReplyDialogShowListener(this));
                    }
                    DialogInterface di = replyDialog;
                    if (di instanceof Dialog) VdsAgent.showDialog((Dialog) di);
                    else replyDialog.show();
                } else {
                    if (noReplyReason == null || noReplyReason.equals("")) {
                        noReplyReason = "不能回复自己的信息";
                    }
                    ToastUtils.show(this, noReplyReason);
                }
                break;

            case R.id.ll_praise:
                // Ignored until a comment has been loaded or passed in.
                if (currentComment == null) break;
                // An isPraised of 0 sends a praise request, and onNetSuccess then marks the
                // comment praised; any other value only shows an already-praised message.
                if (currentComment.getIsPraised() == 0) {
                    sendRequest(EvderenApi.addPraise(this, this, commentId, 5));
                } else {
                    ToastUtils.show(context, "您已经点过赞了");
                }
                break;
        }
    }
}
