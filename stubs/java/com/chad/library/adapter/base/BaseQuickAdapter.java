// Stand-in for BaseRecyclerViewAdapterHelper (not served): a RecyclerView adapter over a list with one
// row layout, a header row, an empty view and a load-more footer row.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 行序：头部行（有头部 view 时，一行装下全部头部）、数据行；数据为空且设了空 view 时数据行换成空 view；
 * 开启加载更多且有数据时末尾多一行加载行（setData 重新开启），绑定到它时请求下一页，一次请求等到
 * loadMoreComplete / loadMoreFailed / loadMoreEnd / setLoadMoreEnabled / setData 之后才会再发。
 * K 只能是 BaseViewHolder 本身。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 1;
    private static final int EMPTY_VIEW = 2;
    private static final int LOADING_VIEW = 3;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private View emptyView;
    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    // 已请求下一页，等结果
    private boolean loading;
    // 上一页失败，点加载行重试
    private boolean loadFailed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * 把一项数据绑定到行上
     */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /**
     * 换成新的列表
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        // 新列表重新开启加载更多（loadMoreEnd 只对上一份列表有效）
        loadMoreEnabled = loadMoreListener != null;
        loading = false;
        loadFailed = false;
        notifyDataSetChanged();
    }

    /**
     * This redraws every row, where the library's addData notifies only the inserted range.
     */
    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    // ---- 加载更多 ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        notifyDataSetChanged();
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loading = false;
        loadFailed = false;
        notifyDataSetChanged();
    }

    // 本页已到，可再请求
    public void loadMoreComplete() {
        loading = false;
        notifyDataSetChanged();
    }

    public void loadMoreFailed() {
        loading = false;
        loadFailed = true;
        notifyDataSetChanged();
    }

    // 没有更多了：去掉加载行
    public void loadMoreEnd() {
        // The library's loadMoreEnd() keeps the footer row and shows its end view. Here the row
        // goes away and stays off until setData, or setLoadMoreEnabled(true), turns it back on.
        setLoadMoreEnabled(false);
    }

    private boolean hasLoadMoreRow() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty();
    }

    private void requestLoadMore() {
        loading = true;
        loadFailed = false;
        final RequestLoadMoreListener listener = loadMoreListener;
        // 不在 RecyclerView 布局当中回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    private int headerCount() {
        return headerLayout == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty() && emptyView != null) {
            return headerCount() + 1;
        }
        return headerCount() + data.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (data.isEmpty() && emptyView != null) {
            return EMPTY_VIEW;
        }
        return index < data.size() ? ITEM_VIEW : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER_VIEW) {
            view = detach(headerLayout);
        } else if (viewType == EMPTY_VIEW) {
            view = detach(emptyView);
        } else if (viewType == LOADING_VIEW) {
            // With no LoadMoreView set, the footer is a bare ProgressBar, where the library falls
            // back to its SimpleLoadMoreView. The inflated layout is also never switched between
            // loading, failed and end states, so a failed page looks like a loading one; only its
            // click retries.
            view = loadMoreView != null
                    ? LayoutInflater.from(parent.getContext()).inflate(loadMoreView.getLayoutId(), parent, false)
                    : new ProgressBar(parent.getContext());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    // 头部、空 view 只有一个实例，换到新行前先从旧行取下
    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ITEM_VIEW) {
            convert(holder, data.get(position - headerCount()));
        } else if (viewType == LOADING_VIEW) {
            if (loadFailed) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadFailed) {
                            requestLoadMore();
                        }
                    }
                });
            } else if (!loading) {
                requestLoadMore();
            }
        }
    }

    /**
     * 滑到列表末尾时请求下一页
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
