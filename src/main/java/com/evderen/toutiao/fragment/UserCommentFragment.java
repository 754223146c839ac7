/*
 * Shows a paged, pull-to-refresh list of comments: the user's own comments for type 1, or replies
 * to the user for type 2. initViews must run before initData, which builds the adapter, attaches
 * the refresh and load listeners and requests the current page. onNetSuccess and onNetFailure
 * match responses by URL and type, merge pages into comments, advance page and switch load-more by
 * the morePage flag. A delete opens a confirm dialog whose listener gets the row position, and a
 * delete response redraws from comments.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.MyCommentAdapter;
import com.evderen.toutiao.bean.MyCommentListItemBean;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.MyCommentListResult;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.Pull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserCommentFragment extends BaseFragment implements NetResponseListener{
    private Pull2RefreshListView listView;
    private MyCommentAdapter adapter;


    /**
     * Backs the adapter. The first page replaces it and later pages append to it, so adapter.list
     * is pointed at it again after each change.
     */
    List<MyCommentListItemBean> comments;
    /**
     * Page to request next, starting at 1. A response handled while it is 1 replaces the list; any
     * higher value appends.
     */
    int page = 1;

    /**1为我的评论，2为我收到的评论**/
    public int type;
    ConfirmDialog deleteDialog;
    /**
     * Flag from the last list result: 1 keeps load-more enabled, and any other value disables it.
     */
    private int morePage;

    @Override
    public final int getLayoutId() {
        return R.layout.user_comment;
    }

    @Override
    public final void initViews() {
        // getView is non-null only after the layout is inflated, so this must run after that.
        listView = (Pull2RefreshListView) getView().findViewById(R.id.plv_my_comment_list);
        //设置可加载更多
        listView.setCanLoadMore(true);
        // 设置可刷新
        listView.setCanRefresh(true);
        // 设置自动加载更多
        listView.setAutoLoadMore(true);
        // 设置刷新完成后，第一个Item会移动到屏幕的顶部
        listView.setMoveToFirstItemAfterRefresh(true);

    }

    @Override
    public final void initData() {

        if(comments == null){
            comments = new ArrayList<>();
        }
        // type must be set before this runs. The adapter receives it, and the request below is
        // sent only for type 1 or 2.
        adapter = new MyCommentAdapter(getActivity(),comments,getActivity(),type);
        listView.setAdapter(adapter);
        // 刷新操作
        listView.setOnRefreshListener(new UserCommentRefreshListener(this));

        // 加载更多操作
        listView.setOnLoadListener(new UserCommentLoadMoreListener(this));

        if (type == 1) {
            sendRequest(EvderenApi.getMyComments(this, getActivity(), page));
        } else if (type == 2) {
            sendRequest(EvderenApi.getMyReplyComments(this, getActivity(), page));
        }
    }


    @Override
    public final void onNetSuccess(String s, Bundle bundle, NetResponseEvent netResponseEvent) {
        // A response is handled only if its URL matches the list for this fragment's type, so a
        // type 1 fragment ignores type 2 list responses and the reverse.
        if((CommonUtils.isEqual(EvderenApi.myCommentListUrl,s) && 1==type) || (CommonUtils.isEqual(EvderenApi.replyMyCommentListUrl,s) && 2==type)){
            MyCommentListResult result = (MyCommentListResult) bundle.getSerializable("data");
            // A null result, a null list and an empty list all go to the else branch.
            if (result!=null && result.getList()!=null && result.getList().size()>0) {
                emptyView.setVisibility(View.GONE);
                // A first load or refresh clears the old list, takes the result's list as the new
                // one, and gives the list view the server's total count.
                if (page == 1) {
                    if(comments !=null){
                        comments.clear();
                    }
                    listView.setCount(result.getCount());
                    comments = result.getList();
                    adapter.list = comments;
                    morePage = result.getMorePage();
                    adapter.listener = UserCommentFragment.this;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
                else {
                    // Later pages append. For example, with 10 rows shown and 10 returned the list
                    // holds 20, and page goes from 2 to 3.
                    comments.addAll(result.getList());
                    adapter.list = comments;
                    morePage = result.getMorePage();
                    adapter.listener = UserCommentFragment.this;
                    adapter.notifyDataSetChanged();
                    listView.onLoadComplete();
                }
                // 这一页已加载，下次加载更多取下一页
                page++;
                // For example, morePage 0 while page is 3 turns load-more off, so page 4 is never
                // requested by scrolling.
                if (morePage == 1) {
                    listView.setCanLoadMore(true);
                    listView.setAutoLoadMore(true);
                }else {
                    listView.setCanLoadMore(false);
                    listView.setAutoLoadMore(false);
                }
            }else {
                // An empty first page shows the empty view and ends the refresh. An empty later
                // page only ends the load and keeps the rows shown. Load-more is off in both
                // cases.
                if (page == 1) {
                    ToastUtils.show(context,result.getMsg());
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadComplete();
                    emptyView.setVisibility(View.GONE);
                }
                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        }else if (CommonUtils.isEqual(EvderenApi.deleteCommentUrl,s)) {
            //删除动态
            adapter.list = comments;
            // No row is removed here. The adapter is redrawn from comments as it now stands, and
            // the empty view appears if no rows are left.
            adapter.notifyDataSetChanged();
            if (comments.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onNetFailure(String s, Bundle bundle, NetResponseEvent netResponseEvent) {
        // A failure is matched the same way as a success. A failed first page empties the list and
        // shows the empty view; a failed later page keeps its rows.
        if((CommonUtils.isEqual(EvderenApi.myCommentListUrl,s) && 1==type) || (CommonUtils.isEqual(EvderenApi.replyMyCommentListUrl,s) && 2==type)){
            if (page == 1) {
                if(comments !=null){
                    comments.clear();
                    adapter.list = comments;
                    adapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(View.VISIBLE);
                listView.onRefreshComplete();
            } else {
                emptyView.setVisibility(View.GONE);
                listView.onLoadComplete();
            }
            // Load-more is turned off after any matched failure, so scrolling does not re-request
            // the failed page.
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        // Only the delete button is handled. The position goes to the confirm listener, and
        // deleteDialog keeps the most recent dialog.
        switch (view.getId()){
            case R.id.mycomment_delete:
                // 删除
                deleteDialog = new ConfirmDialog(getActivity(), "是否确认删除", "取消", "确定", new UserCommentDeleteClickListener(this, position));
                deleteDialog.show();
                break;
        }

    }
}
