/*
 * Shows one art account's page: a header with avatar, name, description, subscribe and share
 * controls and an optional advert banner, above a paged list of its news items. loadArticlePage
 * requests the page number in currentPage. onNetSuccess fills the header, replaces the list on
 * page 1 or appends to it on later pages, and advances currentPage while the server reports more
 * pages. Subscribing sends an order request; on success the button is updated and a SubscribeEvent
 * is posted. A login change resets to page 1 and reloads, and advert taps are reported to the
 * server before the advert opens in CommonWebViewActivity.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.ImageTargetFactory;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.NewsAdapter;
import com.evderen.toutiao.bean.ArtNoDetailsResult;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.SubscribeEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.LoadingView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.common.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtNoDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Account id from the intent, -1 when the extra is missing. It is used by the detail request,
     * the subscribe request and the posted SubscribeEvent.
     */
    int artId;

    ImageView backOnlyButton;
    ImageView backButton;
    CircularImageView avatarImage;
    TextView titleText;
    TextView descText;
    TextView subscribeButton;
    ImageView adImage;
    /**
     * Link, title and id of the current advert, set only when the advert has a picture. onClick
     * opens the advert only when the link is non-empty.
     */
    String adLink;
    TextView shareButton;
    Pull2RefreshListView listView;
    LoadingView loadingView;

    TextView upTitleText;

    View headerView;

    List<ArtNoDetailsResult.NewsListBean> newsList;
    ShareInfoBean shareInfo;
    String shareTitle;
    String shareWapUrl;
    String adTitle;
    TextView paddingAdText;
    int adId;

    RelativeLayout upHeaderLayout;
    RelativeLayout mainTitleLayout;

    /**
     * Next page to request, starting at 1. It rises after each successful page that reports more
     * and is reset to 1 on a login change.
     */
    int currentPage = 1;

    /**
     * Stays null if the dialog could not be created, and share clicks check for that before
     * showing it.
     */
    private ShareDialog shareMenu;

    /**
     * 1 when the account is subscribed and 0 when it is not; only 0 lets a tap on the button send
     * a subscribe request.
     */
    int subscribeStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_artno_details);

        artId = getIntent().getIntExtra("artid", -1);

        listView = (Pull2RefreshListView) findViewById(R.id.lv_artno_details_list);

        // The header is inflated with the list as parent for its layout params but not attached,
        // then added as the list's header row.
        headerView = LayoutInflater.from(context).inflate(R.layout.healder_ac_artno_details, listView, false);
        listView.addHeaderView(headerView);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_title);
        backButton = (ImageView) findViewById(R.id.iv_artno_details_back);
        backOnlyButton = (ImageView) findViewById(R.id.iv_artno_details_back_only);

        avatarImage = (CircularImageView) headerView.findViewById(R.id.iv_artno_details_shapedimg);
        titleText = (TextView) headerView.findViewById(R.id.tv_artno_details_title);
        upTitleText = (TextView) findViewById(R.id.tv_artno_details_up_title);
        descText = (TextView) headerView.findViewById(R.id.tv_artno_details_miaoshu);
        paddingAdText = (TextView) findViewById(R.id.tv_padding_advertisement);

        adImage = (ImageView) headerView.findViewById(R.id.iv_artno_details_advertisement);
        shareButton = (TextView) headerView.findViewById(R.id.tv_artno_details_share);
        subscribeButton = (TextView) headerView.findViewById(R.id.tv_artno_details_subscribe);

        upHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.relate_header_artno_up);

        shareButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        backButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        backOnlyButton.setOnClickListener(this);

        listView.setScrollListener(new ArtNoDetailsScrollHandler(this));

        // Load-more starts enabled and is later switched on or off by the morePage value of each
        // response.
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setOnLoadListener(new ArtNoDetailsLoadMoreListener(this));

        try {
            shareMenu = new ShareDialog(this, R.style.MyMenuStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadArticlePage();
    }

    final void loadArticlePage() {
        // Only the first page shows the full-screen loading view; later pages use the list's own
        // load-more state.
        if (currentPage == 1) {
            loadingView.show();
        }

        sendRequest(EvderenApi.getArticleDetail(this, context, currentPage, artId));
    }

    @Override
    public final void onNetSuccess(String url, Bundle result, NetResponseEvent check) {
        loadingView.hide();
        // Any successful response hides the empty view; only a failed first-page load shows it
        // again.
        emptyView.setVisibility(View.GONE);
        if (CommonUtils.isEqual(EvderenApi.artDetailUrl, url)) {
            ArtNoDetailsResult data = (ArtNoDetailsResult) result.getSerializable("data");
            // Without artInfo, the previous subscribeStatus is kept.
            if (data.artInfo != null) subscribeStatus = data.artInfo.artIsOrdered;
            if (subscribeStatus == 1) {//1为已订阅 0为未订阅 调整按钮样式
                subscribeButton.setText("已订阅");
                subscribeButton.setTextColor(getResources().getColor(R.color.ac_art_subscribe_background_dingyue));
            } else {
                subscribeButton.setText("订阅");
                subscribeButton.setTextColor(getResources().getColor(R.color.artno_item_name));
                subscribeButton.setOnClickListener(this);
            }
            if (data.shareInfo != null) {
                fillShareInfo(data);
            }

            if (data.artInfo != null) {
                ImageLoader2.load(Glide.with(this), data.artInfo.headpic)
                        .placeholder(R.drawable.ic_no_head_bg)
                        .centerCrop()
                        .into(ImageTargetFactory.create(avatarImage));

                titleText.setText(data.artInfo.media_name);
                upTitleText.setText(data.artInfo.media_name);
                descText.setText(data.artInfo.media_desc);
            }

            if (data.adInfo != null) {
                if (data.adInfo.pic == null) {
                    adImage.setVisibility(View.GONE);
                    paddingAdText.setVisibility(View.GONE);
                } else {
                    adImage.setVisibility(View.VISIBLE);
                    paddingAdText.setVisibility(View.VISIBLE);

                    int screenWidth = CommonUtils.getScreenWidth(context);
                    // Example: a 1080 px wide screen gives a 202 px banner, and a 720 px screen
                    // gives 720 * 202 / 1080 = 134 after integer division.
                    int height = screenWidth * 202 / 1080;// 按广告图宽高比 1080:202 计算高度
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, height);
                    adImage.setLayoutParams(linearParams);

                    ImageLoader2.load(Glide.with(this), data.adInfo.pic)
                            .placeholder(R.drawable.no_picture)
                            .centerCrop()
                            .into(adImage);

                    adLink = data.adInfo.link;
                    adTitle = data.adInfo.title;
                    adId = data.adInfo.aid;
                    adImage.setOnClickListener(this);
                }
            } else {
                // With no advert block at all, the banner is hidden and the avatar is reset to the
                // default head image.
                adImage.setVisibility(View.GONE);
                paddingAdText.setVisibility(View.GONE);
                avatarImage.setImageResource(R.drawable.ic_no_head_bg);
            }

            // On a page 1 reload the existing list object is emptied in place rather than
            // replaced. The adapter keeps the same list, and the else branch below appends the new
            // page to it.
            if (newsList != null && currentPage == 1) {
                newsList.removeAll(newsList);
            }

            // newsList is null only before the first successful load. That first list is taken
            // from the response directly, and a new adapter is created around it.
            if (newsList == null) {
                newsList = data.newsList;
                listView.setSelection(0);
                newsAdapter = new NewsAdapter(context, newsList);
                listView.setAdapter(newsAdapter);
            } else {
                newsList.addAll(data.newsList);
                newsAdapter.items = newsList;
                newsAdapter.notifyDataSetChanged();
                listView.onLoadComplete();
            }

            // A morePage value of "1" allows another page and advances currentPage; any other
            // value stops load-more.
            if (data.morePage.equals("1")) {
                listView.setCanLoadMore(true);
                ++currentPage;
            } else {
                listView.setCanLoadMore(false);
            }

        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)) {
            // The button switches to subscribed locally, without reloading the page.
            subscribeStatus = 1;
            subscribeButton.setText("已订阅");
            subscribeButton.setTextColor(getResources().getColor(R.color.ac_art_subscribe_background_dingyue));

            // 发布已经订阅的事件
            SubscribeEvent event = new SubscribeEvent();
            event.artid = artId;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle result, NetResponseEvent check) {
        loadingView.hide();
        // Detail failures show the empty view on page 1 or end load-more on later pages. Subscribe
        // add or delete failures go straight to the toast, and failures of any other request
        // return without a message.
        if (CommonUtils.isEqual(EvderenApi.artDetailUrl, url)) {
            if (currentPage == 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.onLoadComplete();
            }
        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)
                || CommonUtils.isEqual(EvderenApi.artOrderDeleteUrl, url)) {
        } else {
            return;
        }

        // Uses the message from the parsed result, falling back to the event's description when no
        // result came back.
        ToastUtils.show(context, check.result != null ? check.result.getMsg() : check.desc);
    }

    NewsAdapter newsAdapter;

    /**
     * Copies the response's share block into a new ShareInfoBean and keeps the title and URL in
     * fields.
     */
    private void fillShareInfo(ArtNoDetailsResult data) {
        shareInfo = new ShareInfoBean();
        shareTitle = data.shareInfo.title;
        shareWapUrl = data.shareInfo.wapurl;

        shareInfo.setTitle(shareTitle);
        shareInfo.setWapurl(shareWapUrl);
        shareInfo.setImg(data.shareInfo.img);
        shareInfo.setDesc(data.shareInfo.desc);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_artno_details_advertisement) {
            // The tap is reported with adId, and the advert page opens right after the report is
            // sent.
            if (adLink != null && !adLink.equals("")) {
                sendRequest(EvderenApi.addArtAdvertClick(this, context, adId));
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", adLink);
                intent.putExtra("title", adTitle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
            }
        } else if (v.getId() == R.id.tv_artno_details_share) {
            if (shareInfo != null) {
                if (shareMenu != null) {
                    shareMenu.show(shareInfo);
                }
            } else if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareWapUrl)) {
                fillShareInfo(null);
                if (shareMenu != null) {
                    shareMenu.show(shareInfo);
                }
            }
        } else if (v.getId() == R.id.tv_artno_details_subscribe) {
            // Logged-out users are sent to login. When a LoginStateChangeEvent later arrives, the
            // page reloads and subscribeStatus is read again.
            if (!isLoggedIn()) {
                gotoLogin();
            } else {
                // A tap while already subscribed sends nothing.
                if (subscribeStatus==0) {
                    sendRequest(EvderenApi.addArtOrder(this, context, artId));
                }
            }
        } else if (v.getId() == R.id.iv_artno_details_back || v.getId() == R.id.iv_artno_details_back_only) {
            finish();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (position != 1) {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            // The newsList index comes from the adapter's item id for the tapped row, not from the
            // raw position, which also counts the header row.
            intent.putExtra("newsid", newsList.get((int) (parent.getAdapter().getItemId(position))).newsid);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Reloading from page 1 reads
     * the subscription state again for the new login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateChangeEvent event) {
        currentPage = 1;
        loadArticlePage();
    }
}
