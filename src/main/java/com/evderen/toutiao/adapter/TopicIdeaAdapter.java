/*
 * BaseQuickAdapter that binds user viewpoints on a topic page. Each row shows the avatar, name,
 * text, comment and praise counts, a praise icon matching the praise state, and a publish time
 * built from CommonUtils.splitTime. Each bind attaches listeners to the comment area, the praise
 * area and the whole row. The comment and praise listeners report the adapter position minus one
 * header row.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.TopicResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public final class TopicIdeaAdapter extends BaseQuickAdapter<TopicResult.UserViewpointsListBean, BaseViewHolder> {
    Context context;
    /**
     * The same list handed to the superclass; convert indexes it by adapter position minus 1, so
     * it must stay in step with the adapter's data.
     */
    List<TopicResult.UserViewpointsListBean> viewpoints;
    /** 是否已登录（宿主在 onResume 里更新） */
    public boolean loggedIn = false;
    ItemListener itemListener;

    @Override protected final void convert(BaseViewHolder helper, TopicResult.UserViewpointsListBean viewpoint) {
        // DiskCacheStrategy.SOURCE keeps the original downloaded image in the disk cache.
        Glide.with(context).load(viewpoint.avatar).asBitmap().centerCrop().placeholder(R.drawable.ic_no_head_mini).diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) helper.getView(R.id.iv_topicitem_shapedimg));
        helper.setText(R.id.tv_topic_item_name, viewpoint.username);
        helper.setText(R.id.tv_topic_item_comment, viewpoint.content);
        helper.setText(R.id.tv_topic_idea_num, String.valueOf(viewpoint.commentnum));
        helper.setText(R.id.tv_topic_zan_num, String.valueOf(viewpoint.praisenum));
        ImageView iv_topic_zan_pic = (ImageView) helper.getView(R.id.iv_topic_zan_pic);
        // A getIsPraise() of 0 shows the plain up icon; any other value shows the hover icon.
        if (viewpoint.getIsPraise() == 0) {
            iv_topic_zan_pic.setImageResource(R.drawable.ic_comment_up);
        } else {
            iv_topic_zan_pic.setImageResource(R.drawable.ic_comment_up_hover);
        }
        // pubtime must parse as a long, or NumberFormatException aborts this bind.
        String[] t = CommonUtils.splitTime(Long.parseLong(viewpoint.pubtime));
        // When splitTime returns null or anything other than exactly two parts, the time view is
        // not set and keeps its previous text.
        if (t != null && t.length == 2) {
            // If either part is "刚刚" (just now), that word alone is shown. Otherwise a
            // one-character first part is zero-padded and joined to the second, so "5" becomes
            // "05" followed by the second part.
            if ("刚刚".equals(t[0]) || "刚刚".equals(t[1])) {
                helper.setText(R.id.tv_topic_item_time, "刚刚");
            } else {
                String day = t[0];
                if (day.length() == 1) day = "0" + day;
                String day_or_hour = t[1];
                helper.setText(R.id.tv_topic_item_time, day + day_or_hour);
            }
        }
        helper.getView(R.id.linear_topic_idea_told).setOnClickListener(new IdeaToldClickListener(this, helper));
        // Looked up in viewpoints at adapter position minus 1, so the header offset must match the
        // one the click listeners use.
        boolean notPraised = viewpoints.get(helper.getAdapterPosition() - 1).isPraised == 0;
        // && binds tighter than ||. The zan listener is attached when loggedIn is false, or when
        // the item is unpraised and toldListener is set.
        if (notPraised && toldListener != null || !loggedIn) {
            helper.setOnClickListener(R.id.linear_topic_idea_zan, new IdeaZanClickListener(this, helper, viewpoint));
        }
        helper.itemView.setOnClickListener(new IdeaItemClickListener(this, helper));
    }

    public TopicIdeaAdapter(Context context, int layoutResId, List<TopicResult.UserViewpointsListBean> viewpoints) {
        super(R.layout.item_topic_idea, viewpoints);
        this.context = context;
        this.viewpoints = viewpoints;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** 点击观点条目；position 为列表下标（适配器位置减去头部） */
    public interface ItemListener {
        void onItemClick(View view, int position);
    }

    /** 点击“评论” */
    public interface ToldListener {
        void goToTopicTold(View v, int position);
    }

    /**
     * Set by the host. When loggedIn is true, it must also be non-null for the praise listener to
     * be attached.
     */
    public ToldListener toldListener;

    /** 点击“赞” */
    public interface ZanListener {
        void cancelZan(View v, int position);
    }

    /**
     * Called on praise taps without a null check, so it must be set whenever the praise listener
     * can be attached.
     */
    public ZanListener zanListener;
}
