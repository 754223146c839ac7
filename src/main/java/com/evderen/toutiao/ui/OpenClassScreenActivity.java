/*
 * Shows organization and school filter tags fetched from the server, lets the user toggle them,
 * and hands the chosen vids back to the video list screen. onCreate measures the usable width and
 * sends the request. onNetSuccess marks the first item of each group as selected and has
 * fillTagViews lay the tags out in width-limited rows, recording selected vids as it goes. Tag
 * clicks keep three things in step: the view's selected state, the bean's isSelected flag and the
 * vid lists. Confirm merges the organization and school vids; the "toThis" extra decides whether
 * the result is returned or a new video list screen is started.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.OpenClassScreenResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.MyScrollView;
import com.evderen.toutiao.view.MyTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "toThis" extra once in onCreate; onClick and onBackPressed compare it with "fmOpen"
 * and "acOpen" to choose how to hand back the selection.
 */
public class OpenClassScreenActivity extends BaseActivity implements View.OnClickListener {

    private String targetPage;
    private MyTextView cancelButton;
    View topLine,bottomLine;
    private RelativeLayout confirmLayout;
    private RelativeLayout organListLayout;
    private ImageView organOpenButton;
    private LinearLayout organContainer;
    private ImageView schoolOpenButton;
    private LinearLayout schoolContainer;
    MyScrollView screenScrollView;
    private RelativeLayout noDataLayout;

    /**
     * Type codes passed to fillTagViews so it knows which view tag, bean key and selected-vid list
     * to use.
     */
    private final int organType = 1;
    private final int schoolType = 2;
    private float contentWidth;//内容宽度
    private List<OpenClassScreenResult.OpenClassScreenBean> schoolList = new ArrayList<>();//请求服务器返回的学校数据
    private List<String> selectedSchoolVids = new ArrayList<>();//保存选中的学校ID
    private List<OpenClassScreenResult.OpenClassScreenBean> organList = new ArrayList<>();//机构全部数据
    private List<OpenClassScreenResult.OpenClassScreenBean> displayedOrganList = new ArrayList<>();//用来展示的机构数据，三个或者全部
    private List<String> selectedOrganVids = new ArrayList<>();//保存选中的机构ID
    /**
     * Filled only by the confirm branch of onClick, after clearing, so cancel and back send
     * whatever confirm last collected.
     */
    private ArrayList<String> allSelectedVids = new ArrayList<>();//保存所有选中的机构和学校ID
    private boolean organExpanded = false;//是否展开机构标签，默认显示3个

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_openclass_screen);

        targetPage = getIntent().getStringExtra("toThis");
        cancelButton = (MyTextView) findViewById(R.id.tv_cancel);
        topLine = findViewById(R.id.v_line_top);
        bottomLine = findViewById(R.id.v_line_bottom);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        organListLayout = (RelativeLayout) findViewById(R.id.rl_organ_list);
        organOpenButton = (ImageView) findViewById(R.id.btn_organ_open);
        organContainer = (LinearLayout) findViewById(R.id.ll_show_organ);
        schoolOpenButton = (ImageView) findViewById(R.id.btn_school_open);
        schoolContainer = (LinearLayout) findViewById(R.id.ll_show_school);
        screenScrollView = (MyScrollView) findViewById(R.id.sv_screen);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);

        screenScrollView.setOnScrollListener(new ScreenScrollListener(this));

        cancelButton.setOnClickListener(this);
        organListLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Tag rows may use the screen width minus 30dp; on a 1080px-wide screen at density 3, that
        // is 1080 - 90 = 990px.
        contentWidth = metrics.widthPixels - CommonUtils.dip2px(this,30);

        sendRequest(EvderenApi.getOpenClassScreen(this, context));
    }

    @Override
    public final void onNetSuccess(String action, Bundle result, NetResponseEvent event) {
        // Only the open class list response fills the screen; any other action is ignored here.
        if(CommonUtils.isEqual(EvderenApi.openClassListUrl,action)){
            noDataLayout.setVisibility(View.INVISIBLE);
            screenScrollView.setVisibility(View.VISIBLE);
            OpenClassScreenResult dataBean = (OpenClassScreenResult) result.getSerializable("data");
            if(dataBean != null){
                if(dataBean.organization != null){
                    // The first organization starts selected and every other one starts
                    // unselected, so fillTagViews records exactly that one vid.
                    organList = dataBean.organization;
                    for (int i = 0; i < organList.size(); i++) {
                        if(i == 0){
                            organList.get(i).isSelected = 1;
                        }else{
                            organList.get(i).isSelected = 0;
                        }
                    }

                    // Collapsed view shows at most three organizations; the full list is shown
                    // only after the expand row is clicked.
                    if(organList.size() > 3){
                        for (int i = 0; i < 3; i++) {
                            displayedOrganList.add(organList.get(i));
                        }
                    }else{
                        // With three or fewer items the displayed list is the same list object as
                        // organList, not a copy.
                        displayedOrganList = organList;
                    }
                }
                if(dataBean.school != null){
                    schoolList = dataBean.school;
                    for (int i = 0; i < schoolList.size(); i++) {
                        if(i == 0){
                            schoolList.get(i).isSelected = 1;
                        }else{
                            schoolList.get(i).isSelected = 0;
                        }
                    }
                }
                // Runs only after both groups have their isSelected flags set, because
                // fillTagViews reads those flags to build the selected-vid lists.
                fillTagViews(organContainer,displayedOrganList,organType);
                fillTagViews(schoolContainer,schoolList,schoolType);
            }else{
                screenScrollView.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Lays tags out left to right and starts a new row when the next tag would leave no width. It
     * also appends the vid of each bean with isSelected == 1 to the matching selected list, so
     * callers clear that list before refilling or the vids are added twice.
     */
    private void fillTagViews(LinearLayout mContainerLayout,List list,int type) {
        if(list != null){
            mContainerLayout.removeAllViews();

            int margin = CommonUtils.dip2px(this,5);
            int height = CommonUtils.dip2px(this,15);
            float length = 0;
            Paint paint = new Paint();

            LayoutInflater inflater = getLayoutInflater();
            // A tag view is inflated ahead of the loop and again at the end of each pass, so each
            // item gets its own view.
            TextView tv = (TextView) inflater.inflate(R.layout.item_search_hot,null,false);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(margin,0,margin,0);

            // Measuring with the tag view's own text size keeps the width estimate in line with
            // what the TextView will draw.
            paint.setTextSize(tv.getTextSize());
            LinearLayout ll = new LinearLayout(this);
            ll.setGravity(Gravity.CENTER);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first row is added without a top margin; only the rows created later get the
            // spacing set on llParams1.
            mContainerLayout.addView(ll);

            // length holds the width still free in the current row, starting from the full content
            // width.
            length = contentWidth;
            for (int i = 0; i < list.size(); i++) {
                String name = ((OpenClassScreenResult.OpenClassScreenBean) list.get(i)).name;
                String uid = ((OpenClassScreenResult.OpenClassScreenBean) list.get(i)).vid;
                int isSelected = ((OpenClassScreenResult.OpenClassScreenBean) list.get(i)).isSelected;
                if(type == organType){
                    // The string tag tells onClick which group the view belongs to, and the keyed
                    // tag carries the bean so a click can update its isSelected flag.
                    tv.setTag("ORGAN_MODEL");
                    tv.setTag(R.id.tag_organ,list.get(i));
                    if(isSelected == 1){
                        tv.setSelected(true);
                        tv.setTextColor(getResources().getColor(R.color.white));
                        selectedOrganVids.add(uid);
                    }

                }else if(type == schoolType){
                    tv.setTag("SCHOOL_MODEL");
                    tv.setTag(R.id.tag_school,list.get(i));
                    if(isSelected == 1){
                        tv.setSelected(true);
                        tv.setTextColor(getResources().getColor(R.color.white));
                        selectedSchoolVids.add(uid);
                    }
                }

                // The estimate counts the left padding twice as both sides and adds the text
                // width. For example, with 20px padding and 200px of text it is 240px; with a 15dp
                // gap of 45px, each tag takes 285px. From 990px that leaves 705, 420, 135, then
                // -150, so the fourth tag opens a new row.
                float tvLength = tv.getPaddingLeft() * 2 + paint.measureText(name);
                length -= (height + tvLength);
                // A remaining width of exactly zero also counts as not fitting and starts a new
                // row.
                if(length > 0){
                    tv.setText(name);
                    tv.setOnClickListener(this);
                    ll.addView(tv,llParams);
                }else{
                    // New rows fill the parent width and sit one gap height below the previous
                    // row.
                    ll = new LinearLayout(this);
                    ll.setGravity(Gravity.CENTER);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.HORIZONTAL);

                    String name1 = ((OpenClassScreenResult.OpenClassScreenBean) list.get(i)).name;
                    list.get(i);
                    tv.setText(name1);
                    tv.setOnClickListener(this);
                    ll.addView(tv,llParams);

                    llParams1.setMargins(0,height,0,0);
                    mContainerLayout.addView(ll,llParams1);
                    // The new row's free width already has the tag just placed subtracted from it.
                    length = contentWidth - (height + tvLength);
                }
                tv = (TextView) inflater.inflate(R.layout.item_search_hot,null,false);
            }

        }
    }

    @Override
    public final void onNetFailure(String action, Bundle result, NetResponseEvent event) {
        // Failure of the list request swaps in the no-data layout before the base class handles
        // the failure.
        if(CommonUtils.isEqual(EvderenApi.openClassListUrl,action)){
            screenScrollView.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            super.onNetFailure(action, result, event);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_cancel://取消按钮点击
                // Only the "acOpen" caller gets a cancel result; for any other target page the
                // screen just closes.
                if(targetPage.equals("acOpen")){
                    Intent intent = new Intent();
                    intent.putExtra("type", OpenClassVideoListActivity.TYPE_SCREEN_CANCEL);
                    intent.putStringArrayListExtra("allVidList",allSelectedVids);
                    // The caller tells cancel from confirm by the "type" extra.
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.rl_confirm://确定按钮点击
                // The merged list is rebuilt on each confirm, with organization vids first and
                // school vids after them.
                allSelectedVids.clear();
                if(selectedOrganVids != null && selectedOrganVids.size() > 0){
                    allSelectedVids.addAll(selectedOrganVids);
                }

                if(selectedSchoolVids != null && selectedSchoolVids.size() > 0){
                    allSelectedVids.addAll(selectedSchoolVids);
                }

                // With "fmOpen" a new video list screen is started with the selection; with any
                // other value the selection goes back as an activity result.
                if(targetPage.equals("fmOpen")){
                    Intent intent = new Intent(context,OpenClassVideoListActivity.class);
                    intent.putExtra("type", OpenClassVideoListActivity.TYPE_SCREEN_CONFIRM);
                    intent.putStringArrayListExtra("allVidList",allSelectedVids);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("type", OpenClassVideoListActivity.TYPE_SCREEN_CONFIRM);
                    intent.putStringArrayListExtra("allVidList",allSelectedVids);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.rl_organ_list://展开或者收起机构布局
                // Expanding shows every organization. The selected list is cleared first because
                // fillTagViews adds the selected vids of all shown beans again.
                if(!organExpanded){
                    if(organList.size() > 3){
                        displayedOrganList.clear();
                        displayedOrganList.addAll(organList);

                        selectedOrganVids.clear();
                        fillTagViews(organContainer,displayedOrganList,organType);
                    }
                }else if(organList.size() > 3){
                    // Collapsing shows the first three again. Refilling records only their
                    // selected vids, so the loop from index 3 adds back the vids of hidden beans
                    // still marked selected, and those selections are kept.
                    displayedOrganList.clear();
                    for (int i = 0; i < 3; i++) {
                        displayedOrganList.add(organList.get(i));
                    }
                    selectedOrganVids.clear();
                    fillTagViews(organContainer,displayedOrganList,organType);
                    for (int i = 3; i < organList.size(); i++) {
                        if(organList.get(i).isSelected == 1){
                            selectedOrganVids.add(organList.get(i).vid);
                        }
                    }
                }
                // The flag and the arrow icon flip even when there are three or fewer
                // organizations and the tags did not change.
                organExpanded = !organExpanded;

                if(organExpanded){
                    organOpenButton.setImageResource(R.drawable.pick_up);
                }else{
                    organOpenButton.setImageResource(R.drawable.unfold);
                }
                break;
            case R.id.tv_key_word://选择机构或者学校标签
                // Tag clicks keep the view, the bean's isSelected flag and the vid list in step,
                // so a later refill during expand or collapse restores the same selection.
                if(v.getTag().equals("ORGAN_MODEL")){
                    OpenClassScreenResult.OpenClassScreenBean bean = (OpenClassScreenResult.OpenClassScreenBean) v.getTag(R.id.tag_organ);
                    if(v.isSelected()){
                        v.setSelected(false);
                        ((TextView)v).setTextColor(getResources().getColor(R.color.gray_64));
                        bean.isSelected = 0;
                        // List.remove(Object) drops the first entry equal to this vid.
                        selectedOrganVids.remove(bean.vid);
                    }else{
                        v.setSelected(true);
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                        bean.isSelected = 1;
                        selectedOrganVids.add(bean.vid);
                    }
                }else if(v.getTag().equals("SCHOOL_MODEL")){
                    OpenClassScreenResult.OpenClassScreenBean bean = (OpenClassScreenResult.OpenClassScreenBean) v.getTag(R.id.tag_school);
                    if(v.isSelected()){
                        v.setSelected(false);
                        ((TextView)v).setTextColor(getResources().getColor(R.color.gray_64));
                        bean.isSelected = 0;
                        selectedSchoolVids.remove(bean.vid);
                    }else{
                        v.setSelected(true);
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                        bean.isSelected = 1;
                        selectedSchoolVids.add(bean.vid);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button: an "acOpen" caller still gets a cancel result
        // before the screen closes.
        if(targetPage.equals("acOpen")){
            Intent intent = new Intent();
            intent.putExtra("type", OpenClassVideoListActivity.TYPE_SCREEN_CANCEL);
            intent.putStringArrayListExtra("allVidList",allSelectedVids);
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }
}
