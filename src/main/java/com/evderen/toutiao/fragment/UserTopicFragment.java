/*
 * Shows either the user's own viewpoints (type 1) or comments on them (type 2) in one
 * pull-to-refresh list. Each type has its own data list, page number, morePage flag and adapter.
 * initViews must run before initData, which builds only the current type's adapter, attaches the
 * refresh and load listeners and requests that type's page. Responses are matched by URL and type:
 * page 1 replaces the list, later pages append, and morePage decides whether load-more stays on. A
 * delete opens a confirm dialog carrying the row position, and a delete response redraws the
 * viewpoint list.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.MyTopicAdapter;
import com.evderen.toutiao.adapter.MyTopicCommentAdapter;
import com.evderen.toutiao.bean.MyTopicCommentListResult;
import com.evderen.toutiao.bean.MyTopicListResult;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.Pull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserTopicFragment extends BaseFragment implements NetResponseListener{
    private Pull2RefreshListView listView;
    private MyTopicAdapter viewpointAdapter;
    private MyTopicCommentAdapter commentAdapter;


    /**
     * One list per type. Only the list for the current type is filled by responses; the other
     * stays empty.
     */
    List<MyTopicListResult.MyViewpointListBean> viewpoints;
    List<MyTopicCommentListResult.ListBean> comments;

    /**
     * Page numbers sent with each type's request. When a response arrives with the page at 1, the
     * list is replaced; any other value appends.
     */
    int viewpointPage = 1;
    int commentPage = 1;

    /**1为观点列表，2为评论列表**/
    public int type;
    ConfirmDialog deleteDialog;
    /**
     * Per-type flags from the last result: 1 keeps load-more on, and any other value turns it off.
     */
    private int viewpointMorePage;
    private int commentMorePage;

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

        // Both lists are created here, so later code can call clear or addAll on them without a
        // null check.
        if(viewpoints == null){
            viewpoints = new ArrayList<>();
        }
        if (comments == null) {
            comments = new ArrayList<>();
        }

        // Only the adapter for the chosen type is built, and the other stays null. So type must be
        // 1 or 2, set before this runs and left unchanged afterwards, because each response branch
        // uses its own adapter.
        if (type == 1) {
            viewpointAdapter = new MyTopicAdapter(getActivity(),viewpoints,getActivity());
            listView.setAdapter(viewpointAdapter);
        } else if (type == 2) {
            commentAdapter = new MyTopicCommentAdapter(getActivity(), comments, getActivity());
            listView.setAdapter(commentAdapter);

        }

        // 刷新操作
        listView.setOnRefreshListener(new UserTopicRefreshListener(this));

        // 加载更多操作
        listView.setOnLoadListener(new UserTopicLoadMoreListener(this));

        // Any type other than 1 or 2 sends no request, so the list stays empty.
        if (type == 1) {
            sendRequest(EvderenApi.getMyTopics(this, getActivity(), viewpointPage));
        } else if (type == 2) {
            sendRequest(EvderenApi.getMyTopicComments(this, getActivity(), commentPage));
        }
    }


    @Override
    public final void onNetSuccess(String s, Bundle bundle, NetResponseEvent netResponseEvent) {
        // Handled only when the URL is the viewpoint list and type is 1. The adapter this branch
        // uses exists only in that case.
        if(CommonUtils.isEqual(EvderenApi.myUserViewpointUrl,s) && 1==type){
            MyTopicListResult result = (MyTopicListResult) bundle.getSerializable("data");
            if (result!=null && result.myViewpointList!=null && result.myViewpointList.size()>0) {
                emptyView.setVisibility(View.GONE);
                // On the first page the list is cleared and replaced by the result's list. The
                // list view's count is set to this page's size, not to a server total, and the
                // refresh ends.
                if (viewpointPage == 1) {
                    viewpoints.clear();
                    viewpoints = result.myViewpointList;
                    listView.setCount(viewpoints.size());
                    viewpointAdapter.setData(viewpoints);
                    viewpointMorePage = result.morePage;
                    viewpointAdapter.listener = UserTopicFragment.this;
                    listView.onRefreshComplete();
                }
                else {
                    // Later pages append to viewpoints, and the whole list is passed to the
                    // adapter through setData.
                    viewpoints.addAll(result.myViewpointList);
                    viewpointAdapter.setData(viewpoints);
                    viewpointMorePage = result.morePage;
                    viewpointAdapter.listener = UserTopicFragment.this;
                    listView.onLoadComplete();
                }

                // For example, morePage 1 keeps load-more on for the next scroll, and 0 turns it
                // off so no further page is requested.
                if (viewpointMorePage == 1) {
                    listView.setCanLoadMore(true);
                    listView.setAutoLoadMore(true);
                }else {
                    listView.setCanLoadMore(false);
                    listView.setAutoLoadMore(false);
                }
            }else {
                // A null or empty result on the first page shows the result's message and the
                // empty view. On a later page it only ends loading and keeps the rows. Load-more
                // goes off in both cases.
                if (viewpointPage == 1) {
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
        }
        else if (CommonUtils.isEqual(EvderenApi.myUserViewpointsCommentListUrl,s) && 2==type) {
            // The type 2 path follows the viewpoint path, but it sets commentAdapter.list directly
            // and calls notifyDataSetChanged instead of setData.
            MyTopicCommentListResult result = (MyTopicCommentListResult) bundle.getSerializable("data");
            if (result!=null && result.list!=null && result.list.size()>0) {
                emptyView.setVisibility(View.GONE);
                // On the first page the comment list is replaced and its size becomes the list
                // view's count. For example, 8 returned comments give a count of 8.
                if (commentPage == 1) {
                    comments.clear();
                    comments = result.list;
                    listView.setCount(comments.size());
                    commentAdapter.list = comments;
                    commentMorePage = result.morePage;
                    commentAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
                else {
                    // Later pages append. For example, 8 shown plus 8 returned gives 16 rows in
                    // the adapter.
                    comments.addAll(result.list);
                    commentAdapter.list = comments;
                    commentMorePage = result.morePage;
                    commentAdapter.notifyDataSetChanged();
                    listView.onLoadComplete();
                }

                // commentMorePage works the same way as viewpointMorePage, but it is stored
                // separately so the two types never share a flag.
                if (commentMorePage == 1) {
                    listView.setCanLoadMore(true);
                    listView.setAutoLoadMore(true);
                }else {
                    listView.setCanLoadMore(false);
                    listView.setAutoLoadMore(false);
                }
            }else {
                // A null or empty comment result shows the empty view only on the first page. A
                // later page only ends the load. Load-more is off either way.
                if (commentPage == 1) {
                    ToastUtils.show(context,result.getMsg());
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    listView.onLoadComplete();
                    emptyView.setVisibility(View.GONE);
                }
                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        }
        else if (CommonUtils.isEqual(EvderenApi.deleteMyUserViewpointUrl,s)) {
            //删除动态
            viewpointAdapter.setData(viewpoints);
            // This branch checks no type and uses viewpointAdapter, which initData builds only for
            // type 1. The list is redrawn as it stands, and the empty view appears once no
            // viewpoints are left.
            viewpointAdapter.notifyDataSetChanged();
            if (viewpoints.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onNetFailure(String s, Bundle bundle, NetResponseEvent netResponseEvent) {
        // A failed viewpoint request on the first page empties the list and shows the empty view.
        // A failed later page keeps the rows and only ends the load.
        if(CommonUtils.isEqual(EvderenApi.myUserViewpointUrl,s) && 1==type){
            if (viewpointPage == 1) {
                if(viewpoints !=null){
                    viewpoints.clear();
                    viewpointAdapter.setData(viewpoints);
                    viewpointAdapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(View.VISIBLE);
                listView.onRefreshComplete();
            } else {
                // 观点列表下没有评论适配器
                if(comments !=null && commentAdapter != null){
                    // Clearing comments here affects only the type 2 list, and the block runs only
                    // when commentAdapter has been built.
                    comments.clear();
                    commentAdapter.list = comments;
                    commentAdapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(View.GONE);
                listView.onLoadComplete();
            }
            // Load-more is turned off after a failed viewpoint request, so scrolling does not
            // retry the same page.
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);
        }
        else if (CommonUtils.isEqual(EvderenApi.myUserViewpointsCommentListUrl,s) && 2==type) {
            // A failed comment request only ends the refresh or load and sets the empty view. The
            // list and the load-more flags stay as they are.
            if (commentPage == 1) {
                listView.onRefreshComplete();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.onLoadComplete();
                emptyView.setVisibility(View.GONE);
            }

        }
        else if (CommonUtils.isEqual(EvderenApi.deleteMyUserViewpointUrl,s)) {
            // A failed delete shows the empty view and ends any refresh, whatever rows remain.
            emptyView.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        // Only the delete button is handled. The row position goes to the confirm listener, and
        // deleteDialog keeps the most recent dialog.
        switch (view.getId()){
            case R.id.mycomment_delete:
                // 删除
                deleteDialog = new ConfirmDialog(getActivity(), "是否确认删除", "取消", "确定", new UserTopicDeleteClickListener(this, position));
                deleteDialog.show();
                break;
        }

    }
}
