/*
 * Shows art-account categories as a row of scrollable tabs above a ViewPager, with one
 * ArtSubscribeFragment per category. onCreate wires the views and requests the category list. When
 * the list arrives, onNetSuccess prepends a fixed first category and builds the tabs and then the
 * fragments from that same list, so tab i and page i refer to the same category. selectTab keeps
 * the tab row in step with the chosen page by scrolling and recolouring the tabs. onRefresh passes
 * a pull-to-refresh on to the page in view.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.LiveFragmentAdapter;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.ArtSubscribeFragment;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.result.ArtClassicationResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ArtClassificationActivity extends BaseActivity implements View.OnClickListener, PullRefreshLayout.RefreshListener {

    ImageView backButton;
    ImageView searchButton;

    /**
     * Raw list shared with pagerAdapter: the adapter is created around it, and initFragments fills
     * it in place before the adapter is attached.
     */
    ArrayList fragments;
    LiveFragmentAdapter pagerAdapter;

    ColumnHorizontalScrollView tabsScrollView;
    LinearLayout tabsContainer;

    ViewPager contentPager;
    List<ArtClassicationResult.CategoryListBean> categories;

    /**
     * Index of the selected tab and page; buildTabs highlights it and onNetSuccess moves the pager
     * to it.
     */
    int currentTab = 0;

    public ViewPager.OnPageChangeListener pageChangeListener = new ArtClassPageChangeListener(this);

    /**
     * Works on the given activity's fields. Moves the tab row so the tab at position is visible,
     * then gives that tab the focus colour and every other tab the normal colour.
     */
    static void selectTab(ArtClassificationActivity activity, int position) {
        new StringBuilder("tab_postion = ").append(position);
        activity.currentTab = position;
        // For the last tab, or any position beyond it, the row is scrolled to its end instead of
        // being centred.
        if (activity.currentTab >= activity.tabsContainer.getChildCount() - 1) {
            activity.tabsScrollView.post(new ArtClassScrollEndRunnable(activity));
        } else {
            View childAt = activity.tabsContainer.getChildAt(position);
            int measuredWidth = childAt.getMeasuredWidth();
            // A tab that has not been laid out yet reports width 0; measuring it with unspecified
            // specs gives its natural width.
            if (measuredWidth == 0) {
                childAt.measure(0, 0);
                measuredWidth = childAt.getMeasuredWidth();
            }
            int left = childAt.getLeft();
            // 使选中的标签滚动到屏幕中间
            int scrollX = measuredWidth / 2 + left - CommonUtils.getScreenWidth(activity.context) / 2;
            activity.tabsScrollView.post(new ArtClassScrollRunnable(activity, scrollX));
        }
        for (int i = 0; i < activity.tabsContainer.getChildCount(); i++) {
            // Each child of tabsContainer is a wrapper LinearLayout whose first child is the tab's
            // MyTextView, as built in buildTabs.
            View tabView = ((LinearLayout) activity.tabsContainer.getChildAt(i)).getChildAt(0);
            boolean selected;
            if (i == position) {
                ((MyTextView) tabView)
                        .setTextColor(activity.getResources().getColor(R.color.tv_channel_text_color_focus));
                selected = true;
            } else {
                ((MyTextView) tabView)
                        .setTextColor(activity.getResources().getColor(R.color.tv_channel_text_color_normal));
                selected = false;
            }
            tabView.setSelected(selected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_art_class);

        searchButton = (ImageView) findViewById(R.id.artclass_img_search);
        searchButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_art_subscribe_back);
        backButton.setOnClickListener(this);

        tabsScrollView = (ColumnHorizontalScrollView) findViewById(R.id.tabsScrollView);
        contentPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        contentPager.setOnPageChangeListener(pageChangeListener);
        tabsContainer = (LinearLayout) findViewById(R.id.tabsContainer);

        sendRequest(EvderenApi.getArtCategories(this, context));
    }

    @Override
    public final void onNetSuccess(String url, Bundle result, NetResponseEvent check) {
        if (CommonUtils.isEqual(EvderenApi.artCategoryUrl, url)) {
            ArtClassicationResult artClass = (ArtClassicationResult) result.getSerializable("data");

            // categories is the list from the response itself and is modified in place below.
            categories = artClass.categoryList;
            fragments = new ArrayList();
            pagerAdapter = new LiveFragmentAdapter(getSupportFragmentManager(), fragments);

            ArtClassicationResult.CategoryListBean categoryBean = new ArtClassicationResult.CategoryListBean();
            categoryBean.setCategoryName("荐号");
            // The added category has id -1, which becomes both its tab view id and the id argument
            // of its fragment.
            categoryBean.setId(-1);
            categories.add(0, categoryBean);// 手动在首位添加荐号分类

            // Both builders walk the same list after the insertion, which keeps tab and page
            // positions aligned.
            buildTabs();
            initFragments();

            contentPager.setCurrentItem(currentTab);
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle result, NetResponseEvent check) {
        super.onNetFailure(url, result, check);
    }

    private void initFragments() {
        // Cleared first so a repeated response does not append a second set of pages.
        fragments.clear();

        if (categories!=null && categories.size() > 0) {
            // init fragments
            for (int i = 0; i < categories.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putString("text", categories.get(i).categoryName);
                bundle.putInt("id", categories.get(i).id);
                ArtSubscribeFragment fragment = new ArtSubscribeFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

            // The adapter is attached only when there is at least one category; with an empty list
            // the pager has no adapter.
            contentPager.setAdapter(pagerAdapter);
        }
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        tabsScrollView.setup(this, CommonUtils.getScreenWidth(context), tabsContainer);

        int tabCount = 0;
        if (categories != null) {
            tabCount = categories.size();
        }
        // 18 dp converted to pixels, used as the left and right margin of every tab label.
        int tabWidth = CommonUtils.dip2px(context, 18);

        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); ++i) {
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams.leftMargin = tabWidth;
                textViewParams.rightMargin = tabWidth;

                MyTextView tabText = new MyTextView(context, 1);
                tabText.setBackgroundResource(R.drawable.bg_tag_bottom_selector);
                tabText.setGravity(Gravity.CENTER);
                tabText.setId(categories.get(i).id);

                tabText.setText(categories.get(i).categoryName);
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                tabText.setTextColor(getResources().getColor(R.color.tv_channel_text_color_normal));

                // Only the tab at currentTab starts selected and in the focus colour.
                if (currentTab == i) {
                    tabText.setSelected(true);
                    tabText.setTextColor(getResources().getColor(R.color.tv_channel_text_color_focus));
                    new StringBuilder("index = ").append(i);
                }

                LinearLayout tabLayout = new LinearLayout(context);

                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                tabLayout.setGravity(Gravity.CENTER);
                tabLayout.addView(tabText, textViewParams);

                // Tabs before the selected one are measured now so their widths are known before
                // layout.
                if (i < currentTab) {
                    tabLayout.measure(0, 0);
                }

                tabLayout.setOnClickListener(new ArtClassTabClickListener(this));
                // Inserted at index i so the child order of tabsContainer matches the category
                // order.
                tabsContainer.addView(tabLayout, i, layout);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays a slide-out-to-the-right animation whenever this screen closes.
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_art_subscribe_back) {
            finish();
        } else if (v.getId() == R.id.artclass_img_search) {
            Intent intent = new Intent(this, SearchArtClassificationActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onRefresh() {
        // Takes the fragment for the page in view and forwards the refresh only if it implements
        // Refreshable; other pages ignore the gesture.
        Fragment fragment = (Fragment) fragments.get(contentPager.getCurrentItem());
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }
}
