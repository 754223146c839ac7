/*
 * Shows a filter screen with four groups of tappable tags (show model, province, exhibition type
 * and organiser type) and returns the chosen ids to the caller. onCreate binds the views, works
 * out the row width and requests the filter data. onNetSuccess puts a 全部 entry with id -1 at the
 * front of each list and calls buildFilterRows for each group. buildFilterRows wraps the tags into
 * rows and can cut provinces to the first row. onClick updates the selected* fields, clears the
 * affected layout and rebuilds it. Confirm puts the four ids into the result Intent.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.ExhibitionScreenResult;
import com.evderen.toutiao.result.ExhibitionScreenResult.CityListEntity;
import com.evderen.toutiao.result.ExhibitionScreenResult.OrganTypeListEntity;
import com.evderen.toutiao.result.ExhibitionScreenResult.ShowModelEntity;
import com.evderen.toutiao.result.ExhibitionScreenResult.ShowTypeListEntity;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.MyScrollView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 展览筛选页面的Activity
 */
public class ExhibitionScreenActivity extends BaseActivity implements OnClickListener {
    // 各分类标签的线性布局
    private LinearLayout showModelTags;
    private LinearLayout provinceTags;
    private LinearLayout exhibitionTags;
    private LinearLayout sponsorTags;
    // 省份标签的相对布局
    private RelativeLayout provinceContainer;
    // 更多按钮
    private RelativeLayout moreProvinceLayout;
    // 更多按钮上的图标
    private ImageView moreProvinceIcon;
    // 取消按钮
    private TextView cancelText;
    // 确定按钮
    private TextView confirmText;
    // 无数据显示
    private RelativeLayout noDataLayout;
    // 底部的线
    View bottomLine;
    // 顶部的线
    View topLine;

    /**
     * Its scroll listener is set in onCreate. Its visibility is switched against noDataLayout by
     * the network callbacks.
     */
    MyScrollView scrollView;

    public ExhibitionScreenActivity() {

    }

    // 一行标签可用的宽度（屏幕宽度减去边距）
    private float rowWidth;


    /**
     * The views must be bound here before the request is sent, because the network callbacks write
     * straight to scrollView and noDataLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exhibition_screen);
        // 将xml各个布局文件和业务逻辑关联起来，并且设置监听事件
        showModelTags = (LinearLayout) findViewById(R.id.ll_show_model);
        provinceTags = (LinearLayout) findViewById(R.id.ll_province);
        exhibitionTags = (LinearLayout) findViewById(R.id.ll_exhibition_classify);
        sponsorTags = (LinearLayout) findViewById(R.id.ll_sponsor_classify);
        provinceContainer = (RelativeLayout) findViewById(R.id.rl_province);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        moreProvinceLayout = (RelativeLayout) findViewById(R.id.rl_more_province);
        scrollView = (MyScrollView) findViewById(R.id.sv_screen);
        scrollView.setOnScrollListener(new ExhibitionScreenScrollListener(this));
        moreProvinceIcon = (ImageView) findViewById(R.id.iv_more_province);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        bottomLine = findViewById(R.id.v_line_bottom);
        topLine = findViewById(R.id.v_line_top);

        moreProvinceLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // rowWidth is the screen width minus 30dp of margins. For example, if the screen is 1080px
        // wide and dip2px(this, 30) gives 90, rowWidth is 990.
        rowWidth = dm.widthPixels - CommonUtils.dip2px(this, 30);
        // 请求筛选条件数据
        sendRequest(EvderenApi.getExhibitionScreen(this,this));

        // 统计筛选被打开的次数
        com.umeng.analytics.MobclickAgent.onEvent(this, "filter_opentimes");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 全部文本
    private String allText = "全部";
    // 不限文本
    private String unlimitedText = "不限";

    // 保存筛选页面的选择，确定时把id通过setResult返回
    private String selectedProvinceName="全部";
    /**
     * An id of -1 matches the 全部 entry added in onNetSuccess. So with nothing picked, 全部 shows as
     * selected and confirm returns -1 for that group.
     */
    private int selectedProvinceId = -1;
    private String selectedExhibitionName="全部";
    private int selectedExhibitionId = -1;
    private String selectedSponsorName="全部";
    private int selectedSponsorId = -1;
    private String selectedShowModelName="全部";
    private int selectedShowModelId = -1;

    /**
     * These start empty and are replaced only by non-null lists from the response. A null list
     * from the server still ends up holding just the 全部 entry. onClick searches these lists by
     * name.
     */
    private List<ShowModelEntity> showModels = new ArrayList<>();
    private List<CityListEntity> cities = new ArrayList<>();
    private List<ShowTypeListEntity> showTypes = new ArrayList<>();
    private List<OrganTypeListEntity> organTypes = new ArrayList<>();
    // 标签分类的标志
    private final int provinceType = 1;
    /**
     * The flag values passed to buildFilterRows. They decide which entity type items are cast to
     * and which string tag the views get.
     */
    private final int exhibitionType = 2;
    private final int sponsorType = 3;
    private final int showModelType = 4;
    // 省份第一行显示的名字
    private List<String> provinceNames = new ArrayList<>();

    /**
     * The result is only used for the exhibitConditionUrl request. A null result object shows the
     * no-data layout instead of the tags.
     */
    @Override
    public final void onNetSuccess(String actionUrl, Bundle data, NetResponseEvent evt) {
        if (CommonUtils.isEqual(EvderenApi.exhibitConditionUrl, actionUrl)) {// 展览筛选数据
            noDataLayout.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            ExhibitionScreenResult exhibitionScreenResult = (ExhibitionScreenResult) data
                    .getSerializable("data");
            if (exhibitionScreenResult != null) {
                if (exhibitionScreenResult.showModel != null) {
                    showModels = exhibitionScreenResult.showModel;
                }
                if (exhibitionScreenResult.cityList != null) {
                    cities = exhibitionScreenResult.cityList;
                }
                if (exhibitionScreenResult.showTypeList != null) {
                    showTypes = exhibitionScreenResult.showTypeList;
                }
                if (exhibitionScreenResult.organTypeList != null) {
                    organTypes = exhibitionScreenResult.organTypeList;
                }
                // 每个分类首行添加“全部”，用于取消选择
                ShowModelEntity showModel = new ShowModelEntity();
                // The id of -1 is what the selected*Id fields start at and what confirm returns
                // when 全部 is picked.
                showModel.name = allText;
                showModel.id = -1;
                // Inserting at index 0 changes the list in place, so 全部 is always the first tag of
                // each group.
                showModels.add(0, showModel);

                CityListEntity city = new CityListEntity();
                city.name = allText;
                city.id = -1;
                cities.add(0, city);

                ShowTypeListEntity showType = new ShowTypeListEntity();
                showType.name = allText;
                showType.id = -1;
                showTypes.add(0, showType);

                OrganTypeListEntity organType = new OrganTypeListEntity();
                organType.name = allText;
                organType.id = -1;
                organTypes.add(0, organType);
                // 加载标签
                buildFilterRows(showModelTags, showModels, showModelType);
                // buildFilterRows adds rows to the layout without clearing it, and these layouts
                // start empty here. The firstRow field is shared across these calls, so a wrap in
                // the show-model group already sets it false before provinces are built.
                buildFilterRows(provinceTags, cities, provinceType);
                buildFilterRows(exhibitionTags, showTypes, exhibitionType);
                buildFilterRows(sponsorTags, organTypes, sponsorType);
            }else {
                // Reached when the response has no result object.
                scrollView.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * provinceExpanded is flipped by the more button; while it is false, buildFilterRows stops at
     * the first province row that overflows. firstRow starts true, is set false on any wrap in any
     * group, and is reset only in onClick; province names are recorded only while it is true.
     */
    private boolean provinceExpanded = false;
    // 判断是否是第一行
    private boolean firstRow = true;

    /**
     * @param layout
     *            放标签的布局
     * @param items
     *            <p>
     *            范围model
     *            </p>
     *            <p>
     *            地区CityModel
     *            </p>
     *            <p>
     *            展览分类list
     *            </p>
     *            <p>
     *            机构类型list
     *            </p>
     * @param flag
     *            标志，是要显示哪一种标签 flag=1，地区 flag=2，展览分类 flag=3，机构类型 flag=4，范围
     */
    private void buildFilterRows(LinearLayout layout, List items, int flag) {
        // Lays out one tag per item, filling horizontal rows until the next tag no longer fits. A
        // null list builds nothing but still needs the layout cleared by the caller when
        // rebuilding.
        if (items != null) {
            int margin = CommonUtils.dip2px(this, 5);
            int marginRight = CommonUtils.dip2px(this, 15);
            LayoutInflater inflater = getLayoutInflater();
            String text = "";
            int id =0;
            // Only one TextView is pending at a time. It is filled and added on each pass, and a
            // fresh one is inflated at the end of the loop body.
            TextView textView = (TextView) inflater.inflate(R.layout.item_search_hot, null);
            // 用于测量文字宽度
            Paint paint = textView.getPaint();
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tvLp.setMargins(margin, 0, margin, 0);
            // The first row uses WRAP_CONTENT and is added with no top margin. Later rows use
            // MATCH_PARENT and get the shared itemsLp with a 15dp top margin.
            LinearLayout itemsLayout = new LinearLayout(this);
            itemsLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams itemsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(itemsLayout);
            // Cleared only when provinces are built, so it holds what the latest province build
            // collected.
            if (flag == provinceType) {
                provinceNames.clear();
            }
            // For provinces, 25dp less room is left for the more button. For example, 990 - 75 =
            // 915 if dip2px(this, 25) gives 75.
            float availableWidth = rowWidth;
            // 如果是展示省标签的时候，那么要减去更多......
            if (flag == provinceType) {
                availableWidth = rowWidth - CommonUtils.dip2px(this, 25);
            }
            // The 4 branches below pick the name, id and click tag from the entity class that
            // matches flag.
            for (int i = 0; i < items.size(); i++) {
                // 如果是显示范围标签flag==showModelType，那么...
                if (flag == showModelType) {
                    text = ((ShowModelEntity) items.get(i)).name;
                    id = ((ShowModelEntity) items.get(i)).id;
                } else if (flag == provinceType) {
                    text = ((CityListEntity) items.get(i)).name;
                    id = ((CityListEntity) items.get(i)).id;
                } else if (flag == exhibitionType) {
                    text = ((ShowTypeListEntity) items.get(i)).name;
                    id = ((ShowTypeListEntity) items.get(i)).id;
                } else if (flag == sponsorType) {
                    text = ((OrganTypeListEntity) items.get(i)).name;
                    id = ((OrganTypeListEntity) items.get(i)).id;
                }
                // 给标签设置分类标记，点击时用于区分
                if (flag == showModelType) {
                    textView.setTag("SHOW_MODEL");
                } else if (flag == provinceType) {
                    textView.setTag("PROVINCE");
                } else if (flag == exhibitionType) {
                    textView.setTag("EXHIBITION");
                } else if (flag == sponsorType) {
                    textView.setTag("SPONSOR");
                }
                // 求这个标签需要多少空间
                float textsWidth = paint.measureText(text) + textView.getPaddingLeft() * 2 + marginRight;
                // The tag's cost is its text width plus twice its left padding plus 15dp. For
                // example, 84 + 2*30 + 45 = 189px, so 915 leaves 726.
                availableWidth = availableWidth - textsWidth;
                // 当前行还放得下
                if (availableWidth > 0) {
                    // In a row that still has room, selection is matched by name. The test is
                    // strictly > 0, so an exact fit starts a new row.
                    if (text.equals(selectedProvinceName) && flag == provinceType) {
                        textView.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.white));
                    } else if (text.equals(selectedExhibitionName) && flag == exhibitionType) {
                        textView.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.white));
                    } else if (text.equals(selectedSponsorName) && flag == sponsorType) {
                        textView.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.white));
                    } else if (text.equals(selectedShowModelName) && flag == showModelType) {
                        textView.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.white));
                    }
                    // 如果是省标签,并且是第一行的时候，将显示的省名存起来
                    if (flag == provinceType && firstRow) {
                        // provinceNames，省的名字
                        provinceNames.add(text);
                    }
                    // 给这个标签设置内容：省名展览名...
                    textView.setText(text);
                    textView.setOnClickListener(this);
                    itemsLayout.addView(textView, tvLp);
                } else {
                    // 放不下时换行；省份未展开时只显示第一行
                    if (flag != provinceType || (flag == provinceType && provinceExpanded)) {
                        // A tag that doesn't fit starts a new row. This happens in every group
                        // except provinces that are collapsed.
                        firstRow = false;
                        itemsLayout = new LinearLayout(this);
                        itemsLayout.setGravity(Gravity.CENTER);
                        itemsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // On a wrapped tag, selection is matched by id rather than by name.
                        if (id == selectedProvinceId && flag == provinceType) {
                            textView.setSelected(true);
                            textView.setTextColor(getResources().getColor(R.color.white));
                        } else if (id == selectedExhibitionId && flag == exhibitionType) {
                            textView.setSelected(true);
                            textView.setTextColor(getResources().getColor(R.color.white));
                        } else if (id == selectedSponsorId && flag == sponsorType) {
                            textView.setSelected(true);
                            textView.setTextColor(getResources().getColor(R.color.white));
                        } else if (id == selectedShowModelId && flag == showModelType) {
                            textView.setSelected(true);
                            textView.setTextColor(getResources().getColor(R.color.white));
                        }
                        textView.setText(text);
                        textView.setOnClickListener(this);
                        itemsLayout.addView(textView, tvLp);
                        // A single LayoutParams object is shared by every wrapped row, and each
                        // row sets the same top margin on it.
                        itemsLp.setMargins(0, marginRight, 0, 0);
                        layout.addView(itemsLayout, itemsLp);
                        // The new row already holds this tag, so its width is taken off a full
                        // rowWidth. The province's 25dp allowance is not taken off on later rows.
                        availableWidth = rowWidth - textsWidth;
                    } else {
                        // A collapsed province list ends at the first tag that overflows. That tag
                        // and any after it are not shown, and provinceNames keeps only the
                        // first-row names.
                        return;
                    }
                }
                // The next item needs its own view, because the one just filled now belongs to a
                // row.
                textView = (TextView) inflater.inflate(R.layout.item_search_hot, null);
            }
        }
    }

    /**
     * Any failed request hides the tags and shows the no-data layout before the base class handles
     * the failure.
     */
    @Override
    public final void onNetFailure(String actionUrl, Bundle data, NetResponseEvent evt) {
        scrollView.setVisibility(View.INVISIBLE);
        noDataLayout.setVisibility(View.VISIBLE);
        super.onNetFailure(actionUrl, data, evt);
    }

    /**
     * 响应监听事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // It is reset on every click so that a province rebuild triggered by this click can record
        // the first-row names again.
        firstRow = true;
        if (v.getId() == R.id.rl_more_province) {
            // A selection that isn't on the first province row falls back to 全部, name and id.
            if (!provinceNames.contains(selectedProvinceName)) {
                // provinceNames only holds the first-row names from the latest province build. So
                // any selection outside that row is reset to id -1, whether the list is being
                // expanded or collapsed.
                selectedProvinceName = allText;
                selectedProvinceId = -1;
            }
            // Both branches give !provinceExpanded, so each tap flips the expanded state.
            provinceExpanded = !provinceExpanded ? !provinceExpanded : !provinceExpanded;
            if (provinceExpanded) {
                moreProvinceIcon.setImageResource(R.drawable.pick_up);
            } else {
                moreProvinceIcon.setImageResource(R.drawable.unfold);
            }
            // The layout is cleared first because buildFilterRows only adds views.
            provinceTags.removeAllViews();
            buildFilterRows(provinceTags, cities, provinceType);
        } else if (v.getId() == R.id.tv_key_word) {
            firstRow = true;
            // Tags are found by their shown text, and the first entity with the same name wins.
            // The string tag set in buildFilterRows says which list to search.
            String cityName = ((TextView) v).getText().toString();
            if (v.getTag().equals("EXHIBITION")) {
                for (int i = 0; i < showTypes.size(); i++) {
                    if (cityName.equals(showTypes.get(i).name)) {
                        exhibitionTags.removeAllViews();
                        selectedExhibitionName = cityName;
                        selectedExhibitionId = showTypes.get(i).id;
                        buildFilterRows(exhibitionTags, showTypes, exhibitionType);
                        break;
                    }
                }
            } else if (v.getTag().equals("SPONSOR")) {
                for (int i = 0; i < organTypes.size(); i++) {
                    if (cityName.equals(organTypes.get(i).name)) {
                        sponsorTags.removeAllViews();
                        selectedSponsorName = cityName;
                        selectedSponsorId = organTypes.get(i).id;
                        buildFilterRows(sponsorTags, organTypes, sponsorType);
                        break;
                    }
                }
            } else if (v.getTag().equals("PROVINCE")) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cityName.equals(cities.get(i).name)) {
                        provinceTags.removeAllViews();
                        selectedProvinceName = cityName;
                        selectedProvinceId = cities.get(i).id;
                        buildFilterRows(provinceTags, cities, provinceType);
                        break;
                    }
                }
            } else if (v.getTag().equals("SHOW_MODEL")) {
                for (int i = 0; i < showModels.size(); i++) {
                    if (cityName.equals(showModels.get(i).name)) {
                        showModelTags.removeAllViews();
                        selectedShowModelName = cityName;
                        selectedShowModelId = showModels.get(i).id;
                        buildFilterRows(showModelTags, showModels, showModelType);

                        break;
                    }
                }
            }
        }else if (v.getId() == R.id.tv_cancel){
            finish();
        }else if (v.getId() == R.id.tv_confirm){
            com.umeng.analytics.MobclickAgent.onEvent(this, "filter_opentimes_ture");
            // Only ids are returned, under four extra keys. A group left at 全部 gives -1.
            Intent i = new Intent();
            i.putExtra("selectProvinceId",selectedProvinceId);
            i.putExtra("selectExhibitionId",selectedExhibitionId);
            i.putExtra("selectSponsorId",selectedSponsorId);
            i.putExtra("selectShowModelId",selectedShowModelId);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The lists are set to null so that no later callback rebuilds from them after
        // destruction.
        showModels = null;
        cities = null;
        showTypes = null;
        organTypes = null;
        super.onDestroy();
    }
}
