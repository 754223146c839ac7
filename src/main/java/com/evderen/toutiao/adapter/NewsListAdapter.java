/*
 * Binds a feed of mixed news rows into one shared item layout, switching which sub-layout is
 * visible according to the bound item. Position 0 can be a banner header built from a
 * TopicBannersPackage, and every other item is a NewsListItemBean whose type picks the ad layout,
 * the picture-topic layout or the standard text row with audio, single-picture or multi-picture
 * extras. Row title colors come from collectedStates, a map rebuilt by refreshCollectedStates from
 * newsList and CollectManager. markAsRead and markSpecialAsRead record an id and rebuild that map.
 * A single PopupWindow is built in the constructor and repositioned over whichever standard row is
 * long-pressed.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.db.CollectManager;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageTargetFactory;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.bean.NewsTopListItemBean;
import com.evderen.toutiao.bean.SimpleNewsBean;
import com.evderen.toutiao.bean.TopicBannersPackage;
import com.evderen.toutiao.bean.TopicBean;
import com.evderen.toutiao.ui.MainLayoutActivity;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.ScrollBannerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.LazyHeaders;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items are plain Objects: only position 0 is tested for TopicBannersPackage, and every other item
 * is cast to NewsListItemBean, so any other item type there throws ClassCastException.
 */
public final class NewsListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Same list that is handed to the base adapter; the long-click handler indexes it with the
     * row's stored position to read that item's flag.
     */
    public List<Object> items;
    Context context;
    int mode;
    final Activity activity;
    /**
     * Adapter position of the row most recently long-pressed, taken from that row's view tag.
     */
    int longClickPosition;
    View popupView;
    PopupWindow popupWindow;
    /**
     * Measured pixel height of the popup content, used to center the popup vertically on the
     * pressed row.
     */
    int popupHeight;
    private final LayoutInflater inflater;
    private List<ImageView> bannerDots;
    public boolean hasMoreData;
    /**
     * 新闻id集合
     */
    List<Integer> newsIds;
    /**
     * 新闻集合
     */
    ArrayList<SimpleNewsBean> newsList;
    /**
     * Maps each news id in newsList to whether CollectManager returned it. It is created on the
     * first rebuild with a non-null newsList and cleared and refilled after that. convert paints
     * an id gray only when this map holds TRUE for it; ids not in the map get black.
     */
    private HashMap<Integer, Boolean> collectedStates;

    // 专题标题置灰并记录该新闻
    static void markSpecialAsRead(NewsListAdapter adapter, BaseViewHolder baseViewHolder, int newsId) {
        ((TextView) baseViewHolder.getView(R.id.tv_special_title)).setTextColor(ContextCompat.getColor(adapter.context, R.color.gray));
        // Recording the id and then rebuilding the map keeps this row gray on later rebinds,
        // because convert takes the color from collectedStates rather than from the current view.
        CollectManager.getInstance().addNewsId(newsId);
        adapter.refreshCollectedStates();
    }

    /**
     * Coloring by recorded ids only starts once this is called. It rebuilds the map at once but
     * does not rebind rows, so rows already on screen keep their colors until they are bound
     * again.
     */
    public final void setNewsList(ArrayList<SimpleNewsBean> newsList) {
        this.newsList = newsList;
        refreshCollectedStates();
    }

    /**
     * The context is cast to Activity, so it must be one. The popup menu is inflated, measured and
     * wrapped in a PopupWindow here once, then shared by every row.
     */
    public NewsListAdapter(Context context, int mode, List<Object> items, int mode2) {
        super(R.layout.item_news_list_new, items);
        this.context = context;
        activity = (Activity) context;
        this.items = items;
        this.mode = mode2;
        // The literal string is the same key as Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Inflated with a null parent, so the root may carry no layout params; the null check
        // below then supplies MATCH_PARENT by WRAP_CONTENT.
        popupView = inflater.inflate(R.layout.dlg_news_list_op, null);
        // 1.构造一个popupWindow，参数依次是加载的View，宽高
        // 新闻列表菜单
        ViewGroup.LayoutParams params = popupView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the resulting width spec leaves the
        // popup width unconstrained.
        int myMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // popupHeight briefly holds a measure spec: EXACTLY for a fixed positive height, otherwise
        // UNSPECIFIED so the content reports its natural height.
        if (params.height > 0) {
            popupHeight = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
        } else {
            popupHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        popupView.measure(myMeasureSpec, popupHeight);
        // The measured height overwrites the spec. The popup must be measured here because the
        // window is not shown yet when the first long press needs its height.
        popupHeight = popupView.getMeasuredHeight();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 收藏
        popupView.findViewById(R.id.rl_collect).setOnClickListener(new PopupCollectOptionListener(this));
        // 不喜欢
        popupView.findViewById(R.id.rl_unlike).setOnClickListener(new PopupUnlikeOptionListener(this));
        // newsList is still null at this point, so this call leaves newsIds and collectedStates
        // null, and rows render black until setNewsList is called.
        refreshCollectedStates();
    }

    /**
     * Each bind first hides every sub-layout that the chosen branch does not use and then shows
     * its own, since holders are recycled between item kinds. The adapter position is read once
     * and reused as the tag for the row's click, close and long-press views.
     */
    @Override
    protected final void convert(BaseViewHolder baseViewHolder, Object item) {
        // 选中的position
        final int position = baseViewHolder.getAdapterPosition();
        // 标题
        final TextView titleText = baseViewHolder.getView(R.id.tv_title);
        // 1张视频新闻图1(播放图)
        RelativeLayout specialLayout = baseViewHolder.getView(R.id.rl_myvp);
        // 1张图1
        RelativeLayout adLayout = baseViewHolder.getView(R.id.rl_myad);
        // 文字
        RelativeLayout mainLayout = baseViewHolder.getView(R.id.rl_main);
        // n图小专题
        RelativeLayout picListLayout = baseViewHolder.getView(R.id.rl_myspecial);
        //源
        final TextView sourseText = baseViewHolder.getView(R.id.tv_sourse);
        // 时间
        final TextView timeText = baseViewHolder.getView(R.id.tv_time);
        // 时间-刚刚
        final TextView timeTipText = baseViewHolder.getView(R.id.tv_time_tip);
        // 评论
        final TextView clickNumText = baseViewHolder.getView(R.id.tv_clicknum);
        //左边顶部图标
        final TextView topText = baseViewHolder.getView(R.id.tv_top);
        //专题View
        final RelativeLayout rlTopic = baseViewHolder.getView(R.id.rlTopic);
        //顶部轮播
        if (position == 0 && item instanceof TopicBannersPackage) {
            // Banner header branch: it is taken only at position 0 and only for a
            // TopicBannersPackage, and banners is that package's picture list.
            final TopicBannersPackage tbp = (TopicBannersPackage) item;
            final ArrayList<NewsTopListItemBean> banners = tbp.piclist;
            //标题
            TextView tv_top_title = baseViewHolder.getView(R.id.tv_top_title);
            ScrollBannerView sbv = baseViewHolder.getView(R.id.scrollBannerView);
            RelativeLayout rlVp = baseViewHolder.getView(R.id.rl_myvp);
            RelativeLayout rl_myad = baseViewHolder.getView(R.id.rl_myad);
            LinearLayout llDotContainer = baseViewHolder.getView(R.id.llDotContainer);
            RelativeLayout rl_main = baseViewHolder.getView(R.id.rl_main);
            RelativeLayout rlScrollBannerContainer = baseViewHolder.getView(R.id.rlScrollBannerContainer);
            RelativeLayout rlTopic1 = baseViewHolder.getView(R.id.rlTopic);
            // The dots and the view-pager area are shown, and the text, ad, topic and
            // picture-topic areas are hidden, so a recycled holder shows only the header.
            llDotContainer.setVisibility(View.VISIBLE);
            rlVp.setVisibility(View.VISIBLE);
            rl_main.setVisibility(View.GONE);
            rl_myad.setVisibility(View.GONE);
            rlTopic1.setVisibility(View.GONE);
            picListLayout.setVisibility(View.GONE);

            // A fresh dot list is made and the container is emptied on each bind, so dots from an
            // earlier bind of this holder are not added to again.
            bannerDots = new ArrayList<>();
            llDotContainer.removeAllViews();
            //容器的高度，由于有底部小点需要加高
            int pagerWidth = CommonUtils.getScreenWidth(context);
            // Integer math runs before the cast: a 1080 px screen gives 1080 * 506 / 1080 = 506 px
            // of pager height, and a 720 px screen gives 364320 / 1080 = 337.
            int pagerHeight = (int) (float) (pagerWidth * 506 / 1080);
            // The container is 35 dp taller than the pager to leave room for the dot row under it.
            int viewHeightContainer = pagerHeight + CommonUtils.dip2px(context, 35);
            rlScrollBannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(pagerWidth, viewHeightContainer));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pagerWidth, pagerHeight);
            layoutParams.alignWithParent = true;
            sbv.setLayoutParams(layoutParams);
            sbv.setData(banners, 5000, R.drawable.no_picture, null);
            sbv.setOnScrollBannerItemClick(new BannerItemClickListener(this, banners));
            // The dot listener gets the title view, banners, dot container and banner view, so it
            // can update the title and dots together as pages change.
            sbv.setViewPagerPoint(new BannerDotsListener(this, tv_top_title, banners, llDotContainer, sbv));
            // 显示专题
            if (tbp.topicBean != null) {
                // The topic strip becomes visible only when the package carries a topic; otherwise
                // it stays hidden from the reset above.
                final TopicBean topicBean = tbp.topicBean;
                rlTopic1 = baseViewHolder.getView(R.id.rlTopic);
                TextView tvTopicTitle = baseViewHolder.getView(R.id.tvTopicTitle);
                rlTopic1.setVisibility(View.VISIBLE);
                tvTopicTitle.setText(topicBean.title);
                rlTopic1.setOnClickListener(TopicClickListener.create(this, topicBean));
                // The position is stored on the strip as its tag.
                rlTopic1.setTag(position);
            }
        } else {
            // Every non-header item is cast to NewsListItemBean, and its numeric type selects the
            // branch: 51, 8, or the standard row for all other values.
            NewsListItemBean newsItem = (NewsListItemBean) item;
            int type = newsItem.getType();
            // Type 51 shows only the ad layout with one full-width image and a close button.
            if (type == 51) {
                specialLayout = baseViewHolder.getView(R.id.rl_myvp);//1张视频新闻图(播放图)
                adLayout = baseViewHolder.getView(R.id.rl_myad);//1张图
                mainLayout = baseViewHolder.getView(R.id.rl_main);//1张图
                picListLayout = baseViewHolder.getView(R.id.rl_myspecial);//n图小专题
                ImageView iv_ad = baseViewHolder.getView(R.id.iv_ad);
                ImageView iv_ad_close = baseViewHolder.getView(R.id.iv_ad_close);
                RelativeLayout rlTopic1 = baseViewHolder.getView(R.id.rlTopic);
                picListLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                specialLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                rlTopic1.setVisibility(View.GONE);
                // An empty image string skips loading the image and skips the show-statistics
                // request.
                if (!TextUtils.isEmpty(newsItem.getImg())) {
                    int imgWidth = newsItem.getWidth();
                    int width = CommonUtils.getScreenWidth(context);
                    // The height keeps the item's aspect ratio at full screen width. For example,
                    // a 640 by 100 item on a 1080 px screen gives 1080 * 100 / 640 = 168.75,
                    // truncated to 168.
                    int height = (int) ((float) width * newsItem.getHeight() / imgWidth);
                    iv_ad.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    // Glide sends one request header whose name and value come from the item. It
                    // decodes the image as a center-cropped bitmap and keeps the source data in
                    // its disk cache. After that, the item's show-statistics URL is requested on
                    // every bind of a row that has an image.
                    LazyHeaders header = new LazyHeaders.Builder().addHeader(newsItem.getHeaderkey(), newsItem.getHeaderurl()).build();
                    Glide.with(context).load(ImageLoader2.buildGlideUrl(header, ImageLoader2.getImageUrl(newsItem.getImg())))
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ImageTargetFactory.create(iv_ad));
                    //广告展示统计
                    EvderenApi.requestDecodedUrl(MainLayoutActivity.class, context, newsItem.getStatsshow());
                }
                //点击广告条目,跳转添加点击统计
                adLayout.setOnClickListener(new NewsItemClickListener(this, newsItem));
                // The close button's tag carries the position, so one listener class can serve
                // every row.
                iv_ad_close.setOnClickListener(new PositionClickListener(this));
                iv_ad_close.setTag(position);
            } else if (type == 8) {//专题
                // Type 8 shows only the picture-topic layout: title, picture count, click count
                // and the first picture.
                specialLayout = baseViewHolder.getView(R.id.rl_myvp);//1张视频新闻图(播放图)
                adLayout = baseViewHolder.getView(R.id.rl_myad);//1张图
                mainLayout = baseViewHolder.getView(R.id.rl_main);//1张图
                picListLayout = baseViewHolder.getView(R.id.rl_myspecial);//n图小专题
                TextView tv_special_title = baseViewHolder.getView(R.id.tv_special_title);
                TextView tv_special_count = baseViewHolder.getView(R.id.tv_special_count);
                ImageView iv_special = baseViewHolder.getView(R.id.iv_special);
                TextView tv_clicknum_s = baseViewHolder.getView(R.id.tv_clicknum_s);
                //专题View
                RelativeLayout rlTopic1 = baseViewHolder.getView(R.id.rlTopic);
                //标准布局
                mainLayout.setVisibility(View.GONE);
                //视频新闻图
                specialLayout.setVisibility(View.GONE);
                //1张图
                adLayout.setVisibility(View.GONE);
                //n图小专题
                picListLayout.setVisibility(View.VISIBLE);
                //专题View
                rlTopic1.setVisibility(View.GONE);
                final int newsid = newsItem.getNewsid();
                TextView tv_special_title2 = baseViewHolder.getView(R.id.tv_special_title);
                // 已经收藏-->灰色；未收藏--->黑色
                final int colorGray = ContextCompat.getColor(context, R.color.gray);
                // If newsIds or the map is null, the title is black. Otherwise it is gray only
                // when the map holds TRUE for this id, and a missing entry (an id not in newsList)
                // counts as black.
                if (newsIds == null || collectedStates == null) {
                    tv_special_title2.setTextColor(Color.BLACK);
                } else {
                    if (collectedStates.get(new Integer(newsid)) != null) {
                        // 已经收藏了
                        if (collectedStates.get(new Integer(newsid))) {
                            tv_special_title2.setTextColor(colorGray);
                        } else {
                            // 未收藏
                            tv_special_title2.setTextColor(Color.BLACK);
                        }
                    } else {
                        // 未收藏
                        tv_special_title2.setTextColor(Color.BLACK);
                    }
                }
                // The title is set through the first lookup of the same view whose color was just
                // set.
                tv_special_title.setText(newsItem.getTitle());
                //图集数量
                tv_special_count.setText("" + newsItem.getCollectnum());
                //访问量
                tv_clicknum_s.setText("" + newsItem.getClicknum());
                List<String> piclist = newsItem.getPiclist();
                // Only the first picture is shown, and only when the list is non-null and
                // non-empty.
                if (piclist != null && piclist.size() > 0) {
                    ImageLoader2.init(context);
                    //显示第一张图片
                    ImageLoader2.displayImage(piclist.get(0), iv_special);
                }
                //条目点击事件
                picListLayout.setOnClickListener(new NewsSpecialClickListener(this, newsItem, baseViewHolder));
                // Same adapter position as the local position, stored as the tag.
                picListLayout.setTag(Integer.valueOf(baseViewHolder.getAdapterPosition()));
            } else {
                //小新闻展示方式--标准布局
                picListLayout.setVisibility(View.GONE);
                // Standard row: the text layout is shown and the ad, picture-topic, banner-area
                // and topic views are hidden.
                mainLayout.setVisibility(View.VISIBLE);
                specialLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                //专题View
                rlTopic.setVisibility(View.GONE);
                // The left-top marker is hidden on the first row and shown on all others.
                if (position == 0) {
                    topText.setVisibility(View.GONE);
                } else {
                    topText.setVisibility(View.VISIBLE);
                }
                // 如果收藏则灰色；否则黑色
                final int newsid = newsItem.getNewsid();
                TextView tv_special_title = baseViewHolder.getView(R.id.tv_title);
                TextView tv_special_time = baseViewHolder.getView(R.id.tv_time);
                TextView tv_time_tip = baseViewHolder.getView(R.id.tv_time_tip);
                // 已经收藏-->灰色；未收藏--->黑色
                int colorGray = ContextCompat.getColor(context, R.color.gray);

                // Same gray-or-black rule as the topic title, also applied to both time views; the
                // non-gray time color is the fixed ARGB value 0xff323232.
                if (newsIds == null || collectedStates == null) {
                    tv_special_title.setTextColor(Color.BLACK);
                    tv_special_time.setTextColor(0xff323232);
                    tv_time_tip.setTextColor(0xff323232);
                } else {
                    if (collectedStates.get(new Integer(newsid)) != null) {
                        // 已经收藏了
                        if (collectedStates.get(new Integer(newsid))) {
                            tv_special_title.setTextColor(colorGray);
                            tv_special_time.setTextColor(colorGray);
                            tv_time_tip.setTextColor(colorGray);
                        } else {
                            // 未收藏
                            tv_special_title.setTextColor(Color.BLACK);
                            tv_special_time.setTextColor(0xff323232);
                            tv_time_tip.setTextColor(0xff323232);
                        }
                    } else {
                        // 未收藏
                        tv_special_title.setTextColor(Color.BLACK);
                        tv_special_time.setTextColor(0xff323232);
                        tv_time_tip.setTextColor(0xff323232);
                    }
                }
                // 标题
                titleText.setText(newsItem.getTitle());
                // 源
                if (CommonUtils.isEmpty(newsItem.getSourcename())) {
                    // An empty source name hides the source view, so a recycled row does not show
                    // an earlier source.
                    sourseText.setVisibility(View.GONE);
                } else {
                    sourseText.setVisibility(View.VISIBLE);
                    sourseText.setText(newsItem.getSourcename());
                }
                // 时间
                String time[] = CommonUtils.splitTime(newsItem.getTime());
                // Only a two-part split is used; any other result leaves both time views as they
                // were.
                if (time != null && time.length == 2) {
                    // If either part equals "刚刚", the number view is hidden and only that word is
                    // shown.
                    if ("刚刚".equals(time[0]) || "刚刚".equals(time[1])) {
                        timeText.setVisibility(View.GONE);
                        timeTipText.setText("刚刚");
                    } else {
                        timeText.setVisibility(View.VISIBLE);
                        String temp = time[0];
                        // A one-character first part gets a leading zero: "5" shows as "05", and
                        // "12" stays as it is.
                        if (temp.length() == 1) {
                            timeText.setText("0" + time[0]);
                        } else {
                            timeText.setText(time[0]);
                        }
                        timeTipText.setText(time[1]);
                    }
                }
                // 评论数
                clickNumText.setText(newsItem.getClicknum() + "");
                // Type 30 hides the picture area and shows an audio bar whose width grows in steps
                // with the duration.
                if (type == 30) {//音频轻松听新闻
                    FrameLayout fl_picshow = baseViewHolder.getView(R.id.fl_picshow);
                    RelativeLayout audioLL = baseViewHolder.getView(R.id.ll_audio);
                    TextView audioTimeText = baseViewHolder.getView(R.id.tv_sound_length);
                    ImageView audioImg = baseViewHolder.getView(R.id.iv_audio);
                    fl_picshow.setVisibility(View.GONE);
                    audioLL.setVisibility(View.VISIBLE);
                    //非边距部分的宽度
                    int width = CommonUtils.getScreenWidth(context)
                            - CommonUtils.dip2px(context, 66)
                            - CommonUtils.dip2px(context, 16);
                    // 图片宽度为非边距部分*0.4
                    int imgWidth = (int) (0.4f * width);
                    // 每格递增
                    int itemWidth = (int) (float) ((width - imgWidth) / 5);
                    //图片距离右边的边距，距离播放按钮
                    int margin = CommonUtils.dip2px(context, 5);
                    // Worked numbers: a 1080 px screen with margins converting to 198 and 48 px
                    // gives width 834, imgWidth (int)(0.4 * 834) = 333 and itemWidth (834 - 333) /
                    // 5 = 100. A duration of 25 then falls in the <= 40 bucket, giving 333 + 200 =
                    // 533 px.
                    int duration = newsItem.getDuration();
                    RelativeLayout.LayoutParams iconLayoutParams;
                    // A negative duration fails the first test and lands in the <= 20 bucket.
                    if (duration <= 10 && duration >= 0) {
                        iconLayoutParams = new RelativeLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (duration <= 20) {
                        iconLayoutParams = new RelativeLayout.LayoutParams(imgWidth + itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (duration <= 40) {
                        iconLayoutParams = new RelativeLayout.LayoutParams(imgWidth + 2 * itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (duration <= 80) {
                        iconLayoutParams = new RelativeLayout.LayoutParams(imgWidth + 3 * itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (duration <= 160) {
                        iconLayoutParams = new RelativeLayout.LayoutParams(imgWidth + 4 * itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        iconLayoutParams = new RelativeLayout.LayoutParams(imgWidth + 5 * itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // For 0 to 40, the duration label sits to the right of the bar in black.
                    // Longer and negative durations put the label inside the bar's right edge, in
                    // white, with right padding.
                    if (duration <= 40 && duration >= 0) {
                        audioImg.setLayoutParams(iconLayoutParams);
                        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rootLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_audio);
                        rootLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                        rootLayoutParams.leftMargin = margin;
                        //设置时长的位置
                        audioTimeText.setLayoutParams(rootLayoutParams);
                        //颜色：黑色
                        audioTimeText.setTextColor(Color.BLACK);
                        audioTimeText.setText(duration + "\'\'");
                    } else {
                        audioImg.setLayoutParams(iconLayoutParams);
                        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rootLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_audio);
                        rootLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                        audioTimeText.setLayoutParams(rootLayoutParams);
                        audioTimeText.setPadding(0, 0, margin, 0);
                        //颜色：白色
                        audioTimeText.setTextColor(Color.WHITE);
                        audioTimeText.setText(duration + "\'\'");
                    }
                } else if (type == 40) {//独图
                    // Type 40 shows one picture with the play icon over it, and hides the scroll
                    // strip and audio bar.
                    ColumnHorizontalScrollView chsvPic = baseViewHolder.getView(R.id.tabsScrollView);
                    FrameLayout fl_picshow = baseViewHolder.getView(R.id.fl_picshow);
                    RelativeLayout audioLL = baseViewHolder.getView(R.id.ll_audio);
                    ImageView iv_play = baseViewHolder.getView(R.id.iv_play);
                    ImageView iv_image_only = baseViewHolder.getView(R.id.iv_only_one_img);
                    fl_picshow.setVisibility(View.GONE);
                    audioLL.setVisibility(View.GONE);
                    List<String> piclist = newsItem.getPiclist();
                    if (piclist != null && piclist.size() > 0) {
                        //视频布局
                        fl_picshow.setVisibility(View.VISIBLE);
                        iv_play.setVisibility(View.VISIBLE);
                        iv_image_only.setVisibility(View.VISIBLE);
                        chsvPic.setVisibility(View.GONE);
                        //普通图片一图
                        //一张图片占所有图片区域的五分之二
                        int width = CommonUtils.getScreenWidth(context)
                                - CommonUtils.dip2px(context, 66)
                                - CommonUtils.dip2px(context, 16);
                        // Division happens in integers before multiplying by 2f. With width 834
                        // and a 15 px gap, (834 - 30) / 5 = 160, times 2 gives 320 px height.
                        int height = (int) ((width - CommonUtils.dip2px(context, 5) * 2) / 5 * 2f);
                        iv_image_only.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                        ImageLoader2.init(context);
                        ImageLoader2.displayImage(piclist.get(0), iv_image_only);
                    } else {
                        fl_picshow.setVisibility(View.GONE);
                    }
                } else {//普通新闻
                    // Every other type is an ordinary news row: one large picture for one or two
                    // pictures, or a horizontal strip for three or more.
                    LinearLayout multiImgLL = baseViewHolder.getView(R.id.ll_multi_img);
                    ImageView iv_image1 = baseViewHolder.getView(R.id.iv_one_img);
                    ImageView iv_image2 = baseViewHolder.getView(R.id.iv_two_img);
                    ImageView iv_image3 = baseViewHolder.getView(R.id.iv_three_img);
                    ImageView iv_image4 = baseViewHolder.getView(R.id.iv_four_img);
                    ImageView iv_image5 = baseViewHolder.getView(R.id.iv_five_img);
                    ImageView iv_image6 = baseViewHolder.getView(R.id.iv_six_img);
                    ColumnHorizontalScrollView chsvPic = baseViewHolder.getView(R.id.tabsScrollView);
                    FrameLayout fl_picshow = baseViewHolder.getView(R.id.fl_picshow);
                    RelativeLayout audioLL = baseViewHolder.getView(R.id.ll_audio);
                    ImageView iv_play = baseViewHolder.getView(R.id.iv_play);
                    ImageView iv_image_only = baseViewHolder.getView(R.id.iv_only_one_img);
                    audioLL.setVisibility(View.GONE);
                    List<String> piclist = newsItem.getPiclist();
                    if (piclist != null && piclist.size() > 0) {
                        //视频布局
                        fl_picshow.setVisibility(View.VISIBLE);
                        iv_play.setVisibility(View.GONE);
                        int picCount = piclist.size();
                        // With one or two pictures, only the first is shown, at the same size as
                        // the type 40 image.
                        if (picCount == 1 || picCount == 2) {
                            //普通图片一图
                            iv_image_only.setVisibility(View.VISIBLE);
                            chsvPic.setVisibility(View.GONE);
                            //一张图片占所有图片区域的五分之二
                            int width = CommonUtils.getScreenWidth(context)
                                    - CommonUtils.dip2px(context, 66)
                                    - CommonUtils.dip2px(context, 16);
                            int height = (int) ((width - CommonUtils.dip2px(context, 5) * 2) / 5 * 2f);
                            FrameLayout.LayoutParams imageLL = new FrameLayout.LayoutParams(width, height);
                            iv_image_only.setLayoutParams(imageLL);
                            ImageLoader2.init(context);
                            ImageLoader2.displayImage(piclist.get(0), iv_image_only);
                        } else if (picCount >= 3) {
                            // The first three slots are always shown here. Slots four to six are
                            // shown or hidden by the count, so a recycled row does not keep extra
                            // slots.
                            iv_image_only.setVisibility(View.GONE);
                            chsvPic.setVisibility(View.VISIBLE);
                            iv_image1.setVisibility(View.VISIBLE);
                            iv_image2.setVisibility(View.VISIBLE);
                            iv_image3.setVisibility(View.VISIBLE);
                            if (picCount >= 4) {
                                iv_image4.setVisibility(View.VISIBLE);
                            } else {
                                iv_image4.setVisibility(View.GONE);
                            }
                            if (picCount >= 5) {
                                iv_image5.setVisibility(View.VISIBLE);
                            } else {
                                iv_image5.setVisibility(View.GONE);
                            }
                            if (picCount >= 6) {
                                iv_image6.setVisibility(View.VISIBLE);
                            } else {
                                iv_image6.setVisibility(View.GONE);
                            }
                            //一张图片占所有图片区域的五分之二
                            int width = CommonUtils.getScreenWidth(context)
                                    - CommonUtils.dip2px(context, 66)
                                    - CommonUtils.dip2px(context, 16)
                                    - CommonUtils.dip2px(context, 5) * 2;
                            // The gaps are taken off first. With 834 - 30 = 804, size is 160 and
                            // each square image is 320 px.
                            int size = width / 5;
                            int imgSize = (int) (size * 2f);
                            LinearLayout.LayoutParams imageLLFL = new LinearLayout.LayoutParams(imgSize, imgSize);
                            // One params object with a left margin is shared by slots two to six,
                            // while slot one has no margin.
                            LinearLayout.LayoutParams imageLLLL = new LinearLayout.LayoutParams(imgSize, imgSize);
                            iv_image1.setLayoutParams(imageLLFL);
                            imageLLLL.leftMargin = CommonUtils.dip2px(context, 5);
                            iv_image2.setLayoutParams(imageLLLL);
                            iv_image3.setLayoutParams(imageLLLL);
                            if (picCount >= 4) {
                                iv_image4.setLayoutParams(imageLLLL);
                            }
                            if (picCount >= 5) {
                                iv_image5.setLayoutParams(imageLLLL);
                            }
                            if (picCount >= 6) {
                                iv_image6.setLayoutParams(imageLLLL);
                            }
                            // The strip width is the picture count times the image size plus gaps.
                            // For four pictures at 320 px with 15 px gaps, that is 1280 + 45 =
                            // 1325. The count is the full list size, but at most six pictures are
                            // loaded.
                            FrameLayout.LayoutParams scrollImgLL = new FrameLayout.LayoutParams(imgSize * picCount + CommonUtils.dip2px(context, 5) * (picCount - 1), ViewGroup.LayoutParams.WRAP_CONTENT);
                            // 将宽度动态计算好,同时初始化scrollView背景
                            multiImgLL.setLayoutParams(scrollImgLL);
                            // The scroll view gets the activity, the screen width and the sized
                            // strip.
                            chsvPic.setup((Activity) context, CommonUtils.getScreenWidth(context), multiImgLL);
                            ImageLoader2.init(context);
                            ImageLoader2.displayImage(piclist.get(0), iv_image1);
                            ImageLoader2.init(context);
                            ImageLoader2.displayImage(piclist.get(1), iv_image2);
                            ImageLoader2.init(context);
                            ImageLoader2.displayImage(piclist.get(2), iv_image3);
                            if (picCount >= 4) {
                                ImageLoader2.init(context);
                                ImageLoader2.displayImage(piclist.get(3), iv_image4);
                            }
                            if (picCount >= 5) {
                                ImageLoader2.init(context);
                                ImageLoader2.displayImage(piclist.get(4), iv_image5);
                            }
                            if (picCount >= 6) {
                                ImageLoader2.init(context);
                                ImageLoader2.displayImage(piclist.get(5), iv_image6);
                            }
                        }
                    } else {
                        fl_picshow.setVisibility(View.GONE);
                    }
                }

                // 图片区域点击
                final LinearLayout multiImgLL = baseViewHolder.getView(R.id.ll_multi_img);
                multiImgLL.setOnClickListener(new NewsItemDetailClickListener(this, newsItem, position, baseViewHolder));
                // These listeners are attached for every standard row, including audio and type
                // 40. The position is set as the main layout's tag because the long-click handler
                // reads it from there.
                mainLayout = baseViewHolder.getView(R.id.rl_main);
                // item点击
                mainLayout.setOnClickListener(new NewsItemClickListener(this, newsItem, position, baseViewHolder));
                // item长按事件
                mainLayout.setOnLongClickListener(new ItemLongClickListener());
                // 设置长按所触发弹窗位置的依据
                mainLayout.setTag(Integer.valueOf(position));
            }
        }
    }

    // 标题、时间置灰并记录该新闻
    void markAsRead(BaseViewHolder baseViewHolder, int newsId) {
        // Grays the standard row's title and both time views right away, then records the id and
        // rebuilds the map so later rebinds stay gray.
        TextView titleText = baseViewHolder.getView(R.id.tv_title);
        TextView timeText = baseViewHolder.getView(R.id.tv_time);
        TextView timeTipText = baseViewHolder.getView(R.id.tv_time_tip);
        int colorGray = ContextCompat.getColor(context, R.color.gray);
        titleText.setTextColor(colorGray);
        timeText.setTextColor(colorGray);
        timeTipText.setTextColor(colorGray);
        CollectManager.getInstance().addNewsId(newsId);
        refreshCollectedStates();
    }

    // 根据已记录的新闻id重建每条新闻的状态
    final void refreshCollectedStates() {
        // When newsList is null, nothing runs and the previous newsIds and map stay as they were.
        if (newsList != null) {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < newsList.size(); i++) {
                ids.add(Integer.valueOf(newsList.get(i).getNewsId()));
            }
            // CollectManager is asked which ids from newsList it holds; the result becomes
            // newsIds, which convert also checks for null.
            newsIds = CollectManager.getInstance().findNewsIds(ids);
            // The existing map is cleared and reused rather than replaced.
            if (collectedStates == null) {
                collectedStates = new HashMap<>();
            } else {
                collectedStates.clear();
            }
            // With no result list, every id in newsList is marked FALSE. convert paints black in
            // that case anyway, because it checks newsIds for null first.
            if (newsIds == null) {
                for (int i = 0; i < newsList.size(); i++) {
                    collectedStates.put(Integer.valueOf(newsList.get(i).getNewsId()), Boolean.FALSE);
                }
            } else {
                for (int i = 0; i < newsList.size(); i++) {
                    Integer id = Integer.valueOf(newsList.get(i).getNewsId());
                    if (newsIds.contains(id)) {
                        collectedStates.put(id, Boolean.TRUE);
                    } else {
                        collectedStates.put(id, Boolean.FALSE);
                    }
                }
            }
        }
    }

    /**
     * Shows the shared popup centered on the pressed row, then sets the collect icon and label
     * from that row's item. It returns true, so the long press counts as consumed.
     */
    public final class ItemLongClickListener implements View.OnLongClickListener {
        @Override
        public final boolean onLongClick(View v) {
            // Y坐标--先得到item的在屏幕上的位置
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int y = location[1];
            // The tag must be the Integer position set in convert; any other tag breaks this cast.
            longClickPosition = (Integer) v.getTag();
            int itemHeight = v.getHeight();
            // The offset is half the height difference, so the popup's center lines up with the
            // row's center. Example: row top 600, row 300 px, popup 120 px gives offset 90 and
            // popupY 690, whose center 750 equals 600 + 150.
            int offset = Math.abs(popupHeight - itemHeight) / 2;
            int popupY;
            if (itemHeight > popupHeight) {
                popupY = y + offset;
            } else {
                popupY = y - offset;
            }
            // TOP with CENTER_HORIZONTAL and x = 0 centers the popup across the screen at that y
            // coordinate.
            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, popupY);
            // 设置popupWindow焦点
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
            // update applies the focusable and outside-touch settings made after the window was
            // shown.
            popupWindow.update();
            popupWindow.isShowing();
            // 3.下面对popupWindow的组件进行操作
            // 收藏/取消收藏
            if (popupView != null) {
                // The same stored position indexes items, and only NewsListItemBean entries change
                // the menu.
                Object item = items.get(longClickPosition);
                if (item instanceof NewsListItemBean) {
                    final NewsListItemBean data = (NewsListItemBean) item;
                    final ImageView icImg = (ImageView) popupView.findViewById(R.id.ic_collect);
                    final TextView collectText = (TextView) popupView.findViewById(R.id.tv_collect);
                    final TextView unlikeText = (TextView) popupView.findViewById(R.id.tv_unlike);
                    // 根据收藏状态设置菜单
                    if (data.getIscollected() == 1) {
                        icImg.setImageResource(R.drawable.btn_menu_collect_down);
                        collectText.setText("已收藏");
                        unlikeText.setText("不喜欢");
                    } else {
                        icImg.setImageResource(R.drawable.btn_menu_collect);
                        collectText.setText("收藏    ");
                        unlikeText.setText("不喜欢");
                    }
                }
            }
            return true;
        }
    }

    /**
     * Callback contract carrying a list position and a holder position.
     */
    public interface OnPositionChangeListener {
        void onAction(int listPosition, int holderPosition);
    }

    /**
     * Public slot for that callback.
     */
    public OnPositionChangeListener positionListener;
}
