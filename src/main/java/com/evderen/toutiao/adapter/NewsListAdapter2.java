/*
 * Binds a mixed list to rows inflated from one layout, and each row shows one of several panels
 * chosen from the item. Position 0 may hold a TopicBannersPackage, drawn as a scrolling banner
 * with an optional topic entry. Every other entry is cast to NewsListItemBean and split by type:
 * 51 is an ad, 8 is a special-column row, and anything else is a news row with audio, one picture
 * or a sideways picture strip. refreshCollectState builds collectStates from newsList through
 * CollectManager, getView grays titles from that map, and the mark helpers record an id and
 * rebuild it. A long press shows popupWindow centered on the pressed row and sets its collect
 * label from the item's flag.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evderen.common.data.CollectManager;
import com.evderen.common.net.HttpApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageLoader2;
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
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯列表适配类
 * 
 */
public final class NewsListAdapter2 extends BaseAdapter implements ListAdapter {

	public int selectedCount;
	int screenHeight;

	/**
	 * Replaced with a fresh empty list each time the banner row at position 0 is bound.
	 */
	private List<ImageView> topBannerImages;

	
	/**
	 * Result of CollectManager.filterNewsIds for the ids in newsList. getView checks only whether
	 * it is null: when it is null, every title is drawn in the default colors.
	 */
	List<Integer> collectedIds;
	/** 收藏的状态的缓存 */
	private HashMap<Integer,Boolean> collectStates;
	
	@Override
	public final int getCount() {
		// The row count comes from items, not newsList, so read state is known only for rows whose
		// ids also appear in newsList.
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		// getView and the long-click handler read rows from items directly and do not call this
		// method.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}
	
	public interface OnItemSelectListener {
		
	}
	
	/**
	 * Set from the pressed row's tag, which getView sets to the row position on mainPanel, the
	 * only view given the long-click listener.
	 */
	private int selectedPosition;
	/**
	 * Holds the ids that refreshCollectState checks. While it is null, a refresh does nothing and
	 * collectStates keeps its earlier entries.
	 */
	ArrayList<SimpleNewsBean> newsList;
	/**
	 * Only position 0 may hold a TopicBannersPackage; getView casts every other entry to
	 * NewsListItemBean, so any other type fails that cast.
	 */
	List<Object> items;
	Context context ;
	public OnItemSelectListener listener;
	PopupWindow popupWindow;
	private LayoutInflater inflater;
	/**
	 * The long-press handler looks up the collect icon and labels in this view; when it is null,
	 * the popup opens without its labels being updated.
	 */
	View popupContentView;
	/**
	 * getView calls getCurrentFocus on it for every bind, so it must be set before the list binds
	 * any row.
	 */
	Activity activity;

	/**
	 * 专栏条目标题置灰，记录该新闻并刷新状态
	 */
	static void markSpecialRead(NewsListAdapter2 adapter, ViewHolder holder, int newsId) {
		// Recolors the bound holder at once, so the row changes before the list binds it again. On
		// later binds, getView takes the color from the collectStates map rebuilt below.
		int grayColor = adapter.context.getResources().getColor(R.color.gray);
		holder.specialTitle.setTextColor(grayColor);
		CollectManager.getInstance().addNewsId(newsId);
		adapter.refreshCollectState();
	}

	/**
	 * 普通条目标题和时间置灰，记录该新闻并刷新状态
	 */
	static void markNewsRead(NewsListAdapter2 adapter, ViewHolder holder, int newsId) {
		// Same flow as markSpecialRead, but the news row grays three views: the title, the time
		// and the time tip.
		int grayColor = adapter.context.getResources().getColor(R.color.gray);
		holder.title.setTextColor(grayColor);
		holder.time.setTextColor(grayColor);
		holder.timeTip.setTextColor(grayColor);
		CollectManager.getInstance().addNewsId(newsId);
		adapter.refreshCollectState();
	}

	/**
	 * 初始化收藏状态
	 */
	final void refreshCollectState(){
		// With no newsList, nothing is rebuilt, and getView keeps coloring from whatever map it
		// already has.
		if (newsList != null) {
			ArrayList<Integer> newsIds = new ArrayList<Integer>();
			for (int i = 0; i < newsList.size(); i++) {
				// Ids are boxed here so that getView's value lookups with new Integer(newsId) find
				// the same map keys.
				newsIds.add(new Integer(newsList.get(i).getNewsId()));
			}
			collectedIds = CollectManager.getInstance().filterNewsIds(newsIds);//取几条新闻组成的列表  取出用户收藏的数据列表
			// The map is made on the first call and cleared on later ones, so ids from an earlier
			// newsList do not stay behind.
			if(collectStates == null){
				collectStates = new HashMap<Integer, Boolean>();
			}else{
				collectStates.clear();
			}
			// If CollectManager returns null, every id maps to false. Otherwise each id maps to
			// whether the returned list contains it; for example, ids [3, 7] with result [7] give
			// {3: false, 7: true}.
			if(collectedIds == null){
				
				for (int i = 0; i < newsList.size(); i++) {
					 Integer iNewsId = new Integer(newsList.get(i).getNewsId());
					 collectStates.put(iNewsId, new Boolean(false));
				}
			}else{
				for (int i = 0; i < newsList.size(); i++) {
					 Integer iNewsId = new Integer(newsList.get(i).getNewsId());
					 if(collectedIds.contains(iNewsId))
						 collectStates.put(iNewsId, new Boolean(true));
					 else
						 collectStates.put(iNewsId, new Boolean(false));
				}
			}
		}
	}
	/**
	 * Compared with the pressed row's height to place the popup vertically; see
	 * ItemLongClickListener.
	 */
	int anchorOffset;
	
	
	boolean hasMore ;
	@Override
	public final View getView(final int position, View convertView, final ViewGroup arg2) {
		ViewHolder holder;

		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			currentFocus.clearFocus();
		}

		// Each view is looked up once per inflated row and kept in the tag. Inflating against the
		// parent without attaching lets the row take its parent's layout params, while the list
		// adds the row itself.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_news_list_new, arg2, false);
			holder = new ViewHolder();

			holder.topTitle = (TextView) convertView.findViewById(R.id.tv_top_title);
			holder.multiImageContainer = (LinearLayout) convertView.findViewById(R.id.ll_multi_img);
			holder.oneImage = (ImageView) convertView.findViewById(R.id.iv_one_img);
			holder.twoImage = (ImageView) convertView.findViewById(R.id.iv_two_img);
			holder.threeImage = (ImageView) convertView.findViewById(R.id.iv_three_img);
			holder.fourImage = (ImageView) convertView.findViewById(R.id.iv_four_img);
			holder.fiveImage = (ImageView) convertView.findViewById(R.id.iv_five_img);
			holder.sixImage = (ImageView) convertView.findViewById(R.id.iv_six_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.scrollBannerView = (ScrollBannerView) convertView.findViewById(R.id.scrollBannerView);
			holder.bannerPanel = (RelativeLayout) convertView.findViewById(R.id.rl_myvp);
			holder.adPanel = (RelativeLayout) convertView.findViewById(R.id.rl_myad);
			holder.dotContainer = (LinearLayout) convertView.findViewById(R.id.llDotContainer);
			holder.mainPanel = (RelativeLayout) convertView.findViewById(R.id.rl_main);
			holder.specialPanel = (RelativeLayout) convertView.findViewById(R.id.rl_myspecial);
			holder.source = (TextView) convertView.findViewById(R.id.tv_sourse);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.timeTip = (TextView) convertView.findViewById(R.id.tv_time_tip);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.clickNum = (TextView) convertView.findViewById(R.id.tv_clicknum);
			holder.specialTitle = (TextView) convertView.findViewById(R.id.tv_special_title);
			holder.specialCount = (TextView) convertView.findViewById(R.id.tv_special_count);
			holder.collectCount = (TextView) convertView.findViewById(R.id.tv_collect_count);
			holder.tabsScrollView = (ColumnHorizontalScrollView) convertView.findViewById(R.id.tabsScrollView);
			holder.topLabel  =(TextView)convertView.findViewById(R.id.tv_top);
			holder.picShowContainer = (FrameLayout) convertView.findViewById(R.id.fl_picshow);
			holder.audioPanel = (RelativeLayout) convertView.findViewById(R.id.ll_audio);
			holder.soundLength = (TextView) convertView.findViewById(R.id.tv_sound_length);
			holder.audioIcon = (ImageView) convertView.findViewById(R.id.iv_audio);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.onlyOneImage = (ImageView) convertView.findViewById(R.id.iv_only_one_img);
			holder.adImage = (ImageView) convertView.findViewById(R.id.iv_ad);
			holder.adCloseImage = (ImageView) convertView.findViewById(R.id.iv_ad_close);
			holder.specialImage = (ImageView) convertView.findViewById(R.id.iv_special);
			holder.clickNumSpecial = (TextView) convertView.findViewById(R.id.tv_clicknum_s);
			holder.scrollBannerContainer = (RelativeLayout) convertView.findViewById(R.id.rlScrollBannerContainer);
			holder.topicPanel = (RelativeLayout) convertView.findViewById(R.id.rlTopic);
			holder.topicTitle = (TextView) convertView.findViewById(R.id.tvTopicTitle);
			
			// A single layout serves every item type, so a recycled row may last have shown any
			// panel. Because of this, each branch below sets the visibility of every panel itself.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The banner is drawn only when row 0 actually holds a TopicBannersPackage; otherwise row
		// 0 is drawn like any other item.
		if(position ==0 && items.get(position) instanceof TopicBannersPackage){
			TopicBannersPackage tbp = (TopicBannersPackage)items.get(0);
			ArrayList<NewsTopListItemBean> piclist = tbp.piclist;
			holder.specialPanel.setVisibility(View.GONE);
			holder.dotContainer.setVisibility(View.VISIBLE);
			holder.bannerPanel.setVisibility(View.VISIBLE);
			holder.mainPanel.setVisibility(View.GONE);
			holder.adPanel.setVisibility(View.GONE);
			holder.topicPanel.setVisibility(View.GONE);

			topBannerImages = new ArrayList<ImageView>();
			holder.dotContainer.removeAllViews();

			// Banner height is width * 506 / 1080, and the container adds 35dp below it. For
			// example, a 1080 px screen at density 3 gives 506 + 105 = 611 px for the container
			// and 506 px for the banner.
			int width = CommonUtils.getScreenWidth(context);
			int sizeH = width * 506 / 1080;
			int scrollPort = CommonUtils.dip2px(context, 35);
			int layoutH = sizeH + scrollPort;
			LayoutParams lp0 = new LayoutParams(width,layoutH);// rlScrollBannerContainer 高度
			holder.scrollBannerContainer.setLayoutParams(lp0);
			int bannerH = width * 506 / 1080;// scrollBannerView 高度

			LayoutParams lp = new LayoutParams(width, bannerH);
			lp.alignWithParent = true;
			holder.scrollBannerView.setLayoutParams(lp);
			// The click and dot listeners receive the same piclist, so their indexes match the
			// pages set here.
			holder.scrollBannerView.setData(piclist, 5000, R.drawable.no_picture, null);
			holder.scrollBannerView.setOnScrollBannerItemClick(new BannerItemClickListener(this,piclist));
			holder.scrollBannerView.setViewPagerPoint(new BannerDotsListener( this,holder, piclist));
			// topicPanel is hidden above and shown only when a topic exists; its tag is the row
			// position.
			if(tbp.topicBean!=null){
				TopicBean topicBean = tbp.topicBean;
				holder.topicPanel.setVisibility(View.VISIBLE);
				holder.topicTitle.setText(topicBean.title);
				holder.topicPanel.setOnClickListener(new TopicClickListener(this, topicBean));
				holder.topicPanel.setTag(Integer.valueOf(position));
			}
		}else{
			// Any entry that is not the banner package must be a NewsListItemBean, or this cast
			// fails.
			final NewsListItemBean item = (NewsListItemBean) items.get(position);
			int type = item.getType();
			if (type == 51) {// 广告
	
				// 显示隐藏自定义view
				holder.mainPanel.setVisibility(View.GONE);
				holder.bannerPanel.setVisibility(View.GONE);
				holder.adPanel.setVisibility(View.VISIBLE);
				holder.specialPanel.setVisibility(View.GONE);
				holder.topicPanel.setVisibility(View.GONE);
	
				// With no image, the ad keeps its earlier layout params and image, and no
				// show-stats request is sent.
				if (!TextUtils.isEmpty(item.getImg())) {// 需要加载图片
	
					// 设置广告图片的宽高
					int imgWidth = item.getWidth();
					int phoneWidth = CommonUtils.getScreenWidth(context);
					int adImageWidth = phoneWidth;
					// The image fills the screen width and keeps the item's aspect ratio. For
					// example, a 640x200 item on a 1080 px screen gets a height of 1080 * 200 /
					// 640 = 337.5, which the cast truncates to 337.
					int adImageHeight = (int) ((float) adImageWidth * item.getHeight() / imgWidth);
					
					LayoutParams lp = new LayoutParams(adImageWidth,adImageHeight);
					holder.adImage.setLayoutParams(lp);

					String headerKey = item.getHeaderkey();
					String headerUrl = item.getHeaderurl();
					// The item's header key and value go on the Glide request. The image is cached
					// on disk as its source data and then cropped to the params set above.
					com.bumptech.glide.load.model.LazyHeaders headers = new com.bumptech.glide.load.model.LazyHeaders.Builder().addHeader(headerKey,headerUrl).build();
					
					Glide.with(context)//
					.load(ImageLoader2.buildGlideUrl(headers, ImageLoader2.getImageUrl(item.getImg())))//
					.asBitmap()//
					.centerCrop()//
					.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)//
					.into(ImageTargetFactory.create(holder.adImage));//
					// Sent on every bind of an ad that has an image, so scrolling the row back
					// into view sends it again.
					HttpApi.requestDecodedUrl(
							MainLayoutActivity.class, context, item.getStatsshow());// 请求广告展示URL
				}
				
				// The click listeners are attached on every ad bind, with or without an image.
				holder.adPanel.setOnClickListener(new NewsUrlClickListener(this, item));
				// The position tag is set again on every bind, so a recycled close icon never
				// carries an earlier row's position.
				holder.adCloseImage.setOnClickListener(new TagClickListener(this));
				holder.adCloseImage.setTag(Integer.valueOf(position));
	
			} else if (type == 8) {// 专栏
	
				// 显示隐藏自定义view
				holder.mainPanel.setVisibility(View.GONE);
				holder.bannerPanel.setVisibility(View.GONE);
				holder.adPanel.setVisibility(View.GONE);
				holder.specialPanel.setVisibility(View.VISIBLE);
				holder.topicPanel.setVisibility(View.GONE);
	
				// The title turns gray only when both collectedIds and collectStates exist and the
				// map holds true for this id. A missing entry, a false entry or an absent map
				// leaves it black.
				int newsId = item.getNewsid();//news id;
				Resources res = context.getResources();
				Integer N_COLOR_GRAY = res.getColor(R.color.gray);
				if(collectedIds != null && collectStates != null){
					if(collectStates.get(new Integer(newsId)) != null){
						
						if(collectStates.get(new Integer(newsId)).booleanValue())
							holder.specialTitle.setTextColor(N_COLOR_GRAY);
						else
							holder.specialTitle.setTextColor(Color.BLACK);
					}else{
						holder.specialTitle.setTextColor(Color.BLACK);
					}
				}else{
					holder.specialTitle.setTextColor(Color.BLACK);
				}
				holder.specialTitle.setText(item.getTitle());
				// The counts are turned into strings, because an int passed to setText would be
				// read as a string resource id.
				holder.specialCount.setText(item.getCollectnum() + "");
				holder.clickNumSpecial.setText(item.getClicknum() + "");
				List<String> piclist = item.getPiclist();
				// Only the first picture is loaded. With no pictures, specialImage is left as it
				// was.
				if(piclist!= null && piclist.size() > 0){
					ImageLoader2.init(context);
					ImageLoader2.displayImage(piclist.get(0), holder.specialImage);
				}
				// The panel's tag is set to the position here, just as mainPanel's is for news
				// rows.
				holder.specialPanel.setOnClickListener(new NewsItemStatsClickListener(this, item, holder));
				holder.specialPanel.setTag(Integer.valueOf(position));
	
			} else {// 普通item
	
				// 显示隐藏自定义view
				holder.mainPanel.setVisibility(View.VISIBLE);
				holder.bannerPanel.setVisibility(View.GONE);
				holder.adPanel.setVisibility(View.GONE);
				holder.specialPanel.setVisibility(View.GONE);
				holder.topicPanel.setVisibility(View.GONE);

				// The top label is hidden on row 0 and shown on every other news row.
				if (position == 0) {
					holder.topLabel.setVisibility(View.GONE);
				} else {
					holder.topLabel.setVisibility(View.VISIBLE);
				}
				
				int newsId = item.getNewsid();//news Id
				Resources res = context.getResources();
				Integer N_COLOR_GRAY = res.getColor(R.color.gray);
				// The same rule as for special rows: gray applies only when both collections exist
				// and the map holds true for this id. Otherwise the title is black and the time
				// views use a fixed opaque ARGB dark color.
				if(collectedIds != null && collectStates != null){
					
					if(collectStates.get(new Integer(newsId)) != null){
						if(collectStates.get(new Integer(newsId)).booleanValue()){
							holder.title.setTextColor(N_COLOR_GRAY);
							holder.time.setTextColor(N_COLOR_GRAY);
							holder.timeTip.setTextColor(N_COLOR_GRAY);
						}else{
							holder.title.setTextColor(Color.BLACK);
							holder.time.setTextColor(0xff323232);
							holder.timeTip.setTextColor(0xff323232);
						}
					}else{
						holder.title.setTextColor(Color.BLACK);
						holder.time.setTextColor(0xff323232);
						holder.timeTip.setTextColor(0xff323232);
					}
				}else{
					holder.title.setTextColor(Color.BLACK);
					holder.time.setTextColor(0xff323232);
					holder.timeTip.setTextColor(0xff323232);
				}
				
				holder.title.setText(item.getTitle());
	
				// A missing source name removes the view from the layout, so it takes no space.
				if (CommonUtils.isEmpty(item.getSourcename())) {
					holder.source.setVisibility(View.GONE);
				} else {
					holder.source.setVisibility(View.VISIBLE);
					holder.source.setText(item.getSourcename());
				}
	
				// splitTime must return exactly two parts; any other result leaves both time views
				// as last bound. If either part is "刚刚", only the tip is shown, and a
				// one-character value is zero-padded, so "5" becomes "05".
				String[] timeStr = CommonUtils.splitTime(item.getTime());
				if (timeStr != null && timeStr.length == 2) {
					if ("刚刚".equals(timeStr[0]) || "刚刚".equals(timeStr[1])) {
						holder.time.setVisibility(View.GONE);
						holder.timeTip.setText("刚刚");
					} else {
						holder.time.setVisibility(View.VISIBLE);
						if (timeStr[0].length() == 1) {
							holder.time.setText("0" + timeStr[0]);
						} else {
							holder.time.setText(timeStr[0]);
						}
						holder.timeTip.setText(timeStr[1]);
					}
				}
				holder.clickNum.setText(item.getClicknum() + "");
	
				// The audio bar width grows in steps with duration k. With a 1080 px screen at
				// density 3: 1080 - 198 - 48 = 834, so i = 333 and l = (834 - 333) / 5 = 100. A k
				// of 25 then falls in the k <= 40 band and gives 333 + 200 = 533.
				if (type == 30) {// 音频
					holder.picShowContainer.setVisibility(View.GONE);
					holder.audioPanel.setVisibility(View.VISIBLE);
	
					// 算出语音长度
					int width = CommonUtils.getScreenWidth(context);
					int soundLengthEditWidth = width
							- CommonUtils.dip2px(context, 66)
							- CommonUtils.dip2px(context, 16);
					int i = (int) (soundLengthEditWidth * 0.4f);
					int l = (int) (1f * (soundLengthEditWidth - i) / 5);
					int j = CommonUtils.dip2px(context, 5);
					int k = item.getDuration();
	
					LayoutParams lp;
					// A negative k fails the first test but passes k <= 20, so it gets width i +
					// l.
					if (k <= 10 && k >= 0) {
						lp = new LayoutParams(i, LayoutParams.WRAP_CONTENT);
					} else if (k <= 20) {
						lp = new LayoutParams(i + l, LayoutParams.WRAP_CONTENT);
					} else if (k <= 40) {
						lp = new LayoutParams(i + l * 2,
								LayoutParams.WRAP_CONTENT);
					} else if (k <= 80) {
						lp = new LayoutParams(i + l * 3,
								LayoutParams.WRAP_CONTENT);
					} else if (k <= 160) {
						lp = new LayoutParams(i + l * 4,
								LayoutParams.WRAP_CONTENT);
					} else {
						lp = new LayoutParams(i + l * 5,
								LayoutParams.WRAP_CONTENT);
					}
	
					// For 0 to 40, the length label sits to the right of the icon in black with a
					// left margin. For longer or negative values, it is aligned to the icon's
					// right edge in white with right padding.
					if (k <= 40 && k >= 0) {
						holder.audioIcon.setLayoutParams(lp);
						
						RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp1.addRule(RelativeLayout.RIGHT_OF, R.id.iv_audio);
						lp1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
						lp1.leftMargin = j;
						holder.soundLength.setLayoutParams(lp1);
						
						holder.soundLength.setTextColor(Color.BLACK);
						holder.soundLength.setText(k + "''");
					} else {
						holder.audioIcon.setLayoutParams(lp);
						
						RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_audio);
						lp1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
						
						holder.soundLength.setLayoutParams(lp1);
						holder.soundLength.setPadding(0, 0, j, 0);
						
						holder.soundLength.setTextColor(Color.WHITE);
						holder.soundLength.setText(k + "''");
					}
				} else if (type == 40) {
					// The container is hidden first and shown again only when there is at least
					// one picture; only the first picture is loaded, with the play icon visible.
					holder.picShowContainer.setVisibility(View.GONE);
					holder.audioPanel.setVisibility(View.GONE);
					List<String> piclist = item.getPiclist();
					if (piclist != null && piclist.size() > 0) {
						holder.picShowContainer.setVisibility(View.VISIBLE);
						holder.playIcon.setVisibility(View.VISIBLE);
						holder.onlyOneImage.setVisibility(View.VISIBLE);
						holder.tabsScrollView.setVisibility(View.GONE);
						int i1 = CommonUtils.getScreenWidth(context)-CommonUtils.dip2px(context, 66) - CommonUtils.dip2px(context, 16);
	
						// 图片宽和高
						int i2 = (int) ((i1 - CommonUtils.dip2px(context, 5) * 2) / 5 * 2f);
	
						FrameLayout.LayoutParams lpViedo = new FrameLayout.LayoutParams(i1, i2);
						holder.onlyOneImage.setLayoutParams(lpViedo);
						ImageLoader2.init(context);
						ImageLoader2.displayImage(piclist.get(0), holder.onlyOneImage);
	
					} else {
						holder.picShowContainer.setVisibility(View.GONE);
					}
				} else {
					holder.audioPanel.setVisibility(View.GONE);
					List<String> piclist = item.getPiclist();
					if (piclist != null && piclist.size() > 0) {
						holder.picShowContainer.setVisibility(View.VISIBLE);
						holder.playIcon.setVisibility(View.GONE);
	
						// Because the list is known to be non-empty here, sizes 1 and 2 show a
						// single wide picture, and sizes of 3 or more use the strip.
						int size = piclist.size();
	
						switch (size) {
						case 1:
						case 2:
							holder.onlyOneImage.setVisibility(View.VISIBLE);
							holder.tabsScrollView.setVisibility(View.GONE);
	
							// 最大图片总长
							int i1 = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 66) - CommonUtils.dip2px(context, 16);
	
							// 图片宽和高
							int i2 = (int) ((i1 - CommonUtils.dip2px(context, 5) * 2) / 5 * 2f);
	
							FrameLayout.LayoutParams lpViedo = new FrameLayout.LayoutParams(i1, i2);
							holder.onlyOneImage.setLayoutParams(lpViedo);
							ImageLoader2.init(context);
							ImageLoader2.displayImage(piclist.get(0), holder.onlyOneImage);
							break;
						default:
							if (size >= 3) {
								holder.onlyOneImage.setVisibility(View.GONE);
								holder.tabsScrollView.setVisibility(View.VISIBLE);
	
								// 显示三张图片
								holder.oneImage.setVisibility(View.VISIBLE);
								holder.twoImage.setVisibility(View.VISIBLE);
								holder.threeImage.setVisibility(View.VISIBLE);
	
								// 判断是是否有四张、五张、六张图片
								// 已有三张
								if (size >= 4) {
									holder.fourImage.setVisibility(View.VISIBLE);
								} else {
									holder.fourImage.setVisibility(View.GONE);
								}
								if (size >= 5) {
									holder.fiveImage.setVisibility(View.VISIBLE);
								} else {
									holder.fiveImage.setVisibility(View.GONE);
								}
								if (size >= 6) {
									holder.sixImage.setVisibility(View.VISIBLE);
								} else {
									holder.sixImage.setVisibility(View.GONE);
								}
	
								// 外部滚动条的全部长度
								int i3 = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 66) - CommonUtils.dip2px(context, 16);
	
								// 图片宽和高
								int i5 = (int) ((i3 - CommonUtils.dip2px(context, 5) * 2) / 5 * 2f);
								
								// Every strip picture is a square of i5 px, 320 in the example
								// above. The first has no margin, and each later one shares
								// lp1Image with its 5dp left margin.
								LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(i5, i5);
								LinearLayout.LayoutParams lp1Image = new LinearLayout.LayoutParams(i5, i5);
								holder.oneImage.setLayoutParams(lpImage);
								lp1Image.leftMargin = CommonUtils.dip2px(context, 5);
	
								holder.twoImage.setLayoutParams(lp1Image);
								holder.threeImage.setLayoutParams(lp1Image);
								if (size >= 4)
									holder.fourImage.setLayoutParams(lp1Image);
								if (size >= 5)
									holder.fiveImage.setLayoutParams(lp1Image);
								if (size >= 6)
									holder.sixImage.setLayoutParams(lp1Image);
	
								// 设置线性布局全部容器
								FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(
										i5 * size
												+ (CommonUtils.dip2px(context, 5))
												* (size - 1),
										LayoutParams.WRAP_CONTENT);
								holder.multiImageContainer.setLayoutParams(lpp);
								// context is cast to Activity here, so this adapter must be built
								// with an Activity context.
								holder.tabsScrollView.setup((Activity) context, CommonUtils.getScreenWidth(context),
										holder.multiImageContainer);
	
								ImageLoader2.init(context);
								ImageLoader2.displayImage(piclist.get(0), holder.oneImage);
								ImageLoader2.init(context);
								ImageLoader2.displayImage(piclist.get(1), holder.twoImage);
								ImageLoader2.init(context);
								ImageLoader2.displayImage(piclist.get(2), holder.threeImage);
								if (size >= 4) {
									ImageLoader2.init(context);
									ImageLoader2.displayImage(piclist.get(3), holder.fourImage);
								}
								if (size >= 5) {
									ImageLoader2.init(context);
									ImageLoader2.displayImage(piclist.get(4), holder.fiveImage);
								}
								if (size >= 6) {
									ImageLoader2.init(context);
									ImageLoader2.displayImage(piclist.get(5), holder.sixImage);
								}
							}
							break;
						}
					} else {
						holder.picShowContainer.setVisibility(View.GONE);
					}
				}
				// These listeners are attached for every news-row type, after the picture or audio
				// branch has run.
				holder.multiImageContainer.setOnClickListener(new NewsItemDetailClickListener(this, item, position, holder));
				holder.mainPanel.setOnClickListener(new NewsItemClickListener(this, item, position, holder));
				holder.mainPanel.setOnLongClickListener(new ItemLongClickListener());
				// ItemLongClickListener reads this tag to find which row was pressed.
				holder.mainPanel.setTag(Integer.valueOf(position));
			}
		}
		return convertView;
	}

	public final class ItemLongClickListener implements View.OnLongClickListener {

		@Override
		public final boolean onLongClick(View paramView) {
			// The popup is centered vertically on the pressed row. For example, a row at y = 400
			// with height 300 and anchorOffset 200 gives halfDiff 50 and offset 450, so the popup
			// spans 450 to 650 inside the row's 400 to 700.
			int[] viewLocation = new int[2];
			paramView.getLocationOnScreen(viewLocation);
			final int yPos = viewLocation[1];
			selectedPosition = (Integer) paramView.getTag();
			int position = selectedPosition;
			int viewHeight = paramView.getHeight();
			// 让弹框与条目在竖直方向上居中
			int halfDiff = Math.abs(anchorOffset - viewHeight) / 2;
			int offset;
			if (viewHeight > anchorOffset) {
				offset = yPos + halfDiff;
			} else {
				offset = yPos - halfDiff;
			}
			PopupWindow window = popupWindow;
			// A non-null popupWindow is shown through VdsAgent.showAtLocation, anchored at the top
			// and centered horizontally.
			if (!(window instanceof PopupWindow))
				window.showAtLocation(paramView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
			else
				VdsAgent.showAtLocation((PopupWindow) window, paramView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
			// These flags are set after the popup is shown, and update() then applies them to the
			// window already on screen.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			popupWindow.isShowing();
			
			if(popupContentView != null){
				Object obj = items.get(position);
				if(obj instanceof NewsListItemBean){
					NewsListItemBean nlib = (NewsListItemBean)obj;
					ImageView icon = (ImageView)popupContentView.findViewById(R.id.ic_collect);
					TextView collect = (TextView)popupContentView.findViewById(R.id.tv_collect);
					TextView unlike = (TextView)popupContentView.findViewById(R.id.tv_unlike);
					// An iscollected value of 1 shows the pressed icon and "已收藏"; any other value
					// shows the normal icon and the padded "收藏" label.
					if(nlib.getIscollected() == 1){
						//已收藏
						icon.setImageResource(R.drawable.btn_menu_collect_down);
						collect.setText("已收藏");
						unlike.setText("不喜欢");
					}else{
						icon.setImageResource(R.drawable.btn_menu_collect);
						collect.setText("收藏    ");
						unlike.setText("不喜欢");
					}
				}
			}
			// Returning true consumes the long press, so no click is delivered afterwards.
			return true;
		}
		
	}

	/**
	 * Holds the views of every panel type for one inflated row. Recycling can reuse a holder for
	 * any item type, which is why getView resets each panel's visibility.
	 */
	final class ViewHolder {
		// 新闻条目
		TextView topTitle;
		LinearLayout multiImageContainer;
		ImageView oneImage;
		ImageView twoImage;
		ImageView threeImage;
		ImageView fourImage;
		ImageView fiveImage;
		ImageView sixImage;
		TextView title;
		ScrollBannerView scrollBannerView;

		RelativeLayout bannerPanel; // 广告或者轮播图
		RelativeLayout adPanel; // 广告
		LinearLayout dotContainer; // dots容器
		RelativeLayout mainPanel; // 新闻条目显示
		RelativeLayout specialPanel; // 专栏

		TextView source;
		TextView time;
		TextView timeTip;
		TextView commentCount;
		TextView clickNum;
		TextView specialTitle;
		TextView specialCount;
		TextView collectCount;
		TextView soundLength;

		ColumnHorizontalScrollView tabsScrollView;
		TextView topLabel;
		FrameLayout picShowContainer;
		RelativeLayout audioPanel;
		ImageView audioIcon;
		ImageView playIcon;
		ImageView onlyOneImage;

		// 广告
		ImageView adImage;
		ImageView adCloseImage;
		// 专栏
		ImageView specialImage;
		TextView clickNumSpecial;
		
		RelativeLayout scrollBannerContainer;
		
		RelativeLayout topicPanel;
		TextView topicTitle;
	}

}
