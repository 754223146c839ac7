/*
 * Lets the user move channels between the chosen list and the list of other channels, and stores
 * the result when leaving with back. onCreate reads the selected channels from the database,
 * writing the defaults first when there are none, and binds both lists to their adapters.
 * onItemClick appends the tapped channel to the opposite adapter while hidden and waits 50 ms for
 * the grid to lay it out. It then calls MoveAnim to fly a snapshot of the cell to that new last
 * cell, and has the source adapter drop the item. The isMove flag, set and cleared by the
 * animation listener, blocks taps while a move runs. onBackPressed calls saveChannels only when
 * the user adapter's isListChanged flag is set; saveChannels rewrites the local tables and sends
 * the new order to the server.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.app.MyApp;
import com.evderen.toutiao.bean.ChannelItem;
import com.evderen.toutiao.bean.ChannelListItemBean;
import com.evderen.toutiao.db.ChannelDao;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.view.DragGridView;
import com.evderen.toutiao.view.OtherGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目管理
 */
public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    DragGridView userGridView;
    OtherGridView otherGridView;
    public static String TAG = "ChannelActivity";

    /**
     * Both lists are replaced in onCreate by the lists given to the adapters; after that, moves go
     * through the adapters' channelList fields, which is what saveChannels reads.
     */
    ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    com.evderen.toutiao.adapter.ChannelGridAdapter userAdapter;
    com.evderen.toutiao.adapter.OtherChannelGridAdapter otherAdapter;
    /**
     * 是否在移动，如果有多个动画在执行，会出现问题
     */
    boolean isMove = false;


    /**
     * Builds the flying copy of a tapped cell: it rebuilds the cell's drawing cache, copies it
     * into a new Bitmap before the cache is switched off again, and wraps that bitmap in a fresh
     * ImageView that MoveAnim animates in an overlay.
     */
    private ImageView getView(View view) {
        // Dropping the old cache first makes the capture reflect the cell as it is drawn now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Both network callbacks are empty and final, so the result of the request sent by
     * saveChannels is not acted on here.
     */
    @Override
    public final void onNetSuccess(String url, Bundle data, NetResponseEvent event) {

    }

    @Override
    public final void onNetFailure(String url, Bundle data, NetResponseEvent event) {

    }

    /**
     * 退出编辑频道
     */
    @Override
    public void onBackPressed() {
        // Only an edited list is written back; result code 10 marks for the caller that channels
        // were saved, while an unchanged list leaves through the normal back handling.
        if (userAdapter.isListChanged) {
            saveChannels();
            setResult(10, new Intent(getApplicationContext(), MainLayoutActivity.class));
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
        // Applied after finish in both branches, so the screen always leaves with the same exit
        // animation.
        overridePendingTransition(R.anim.no_anim, R.anim.push_top_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_channel);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        userGridView = (DragGridView) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        findViewById(R.id.ll_bottom).setOnClickListener(new ConfirmClickListener(this));

        // 读取已选的用户频道，没有时写入默认频道
        ChannelDao channelDao = ChannelDao.getInstance(MyApp.getInstance().getSQLHelper());
        // Rows come back as maps of column name to string, so the numeric fields below are parsed
        // with Integer.valueOf; a non-numeric id, orderId or selected value would throw
        // NumberFormatException.
        List<Map<String, String>> selectedList = channelDao.dao.query("selected= ?", new String[]{"1"});
        List<ChannelItem> userList;
        if (!selectedList.isEmpty()) {
            // Marks on the shared DAO instance that saved user channels exist.
            channelDao.userExist = true;
            int size = selectedList.size();
            userList = new ArrayList<ChannelItem>();
            for (int i = 0; i < size; i++) {
                ChannelItem item = new ChannelItem();
                item.setId(Integer.valueOf(selectedList.get(i).get("id")));
                item.setName(selectedList.get(i).get("name"));
                item.setOrderId(Integer.valueOf(selectedList.get(i).get("orderId")));
                item.setSelected(Integer.valueOf(selectedList.get(i).get("selected")));
                item.setType(selectedList.get(i).get("type"));
                userList.add(item);
            }
        } else {
            // With no selected rows the table is cleared and both default lists are written, so
            // the getOtherChannels read below returns the default other channels as well.
            channelDao.delete();
            channelDao.saveUserChannels(ChannelDao.defaultUserChannels);
            channelDao.saveOtherChannels(ChannelDao.defaultOtherChannels);
            // 复制一份，编辑时不改动默认频道
            userList = new ArrayList<ChannelItem>(ChannelDao.defaultUserChannels);
        }
        // The cast holds in both branches because each builds an ArrayList; getOtherChannels must
        // also return an ArrayList or the next line throws ClassCastException.
        userChannelList = (ArrayList<ChannelItem>) userList;
        otherChannelList = (ArrayList<ChannelItem>) ChannelDao.getInstance(MyApp.getInstance().getSQLHelper()).getOtherChannels();

        userAdapter = new com.evderen.toutiao.adapter.ChannelGridAdapter(this, userChannelList);
        userGridView.setAdapter(userAdapter);

        otherAdapter = new com.evderen.toutiao.adapter.OtherChannelGridAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);

        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps on either grid are ignored while a snapshot is flying, so two moves never overlap.
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:
                //position为 0，1 的不可以进行任何操作
                if (position != 0 && position != 1) {
                    // The start point is the label's position in the window, taken before either
                    // adapter changes.
                    final ImageView moveImageView = getView(view);
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((com.evderen.toutiao.adapter.ChannelGridAdapter) parent.getAdapter()).getChannel(position);// 获取点击的频道内容
                    // The channel is added to the other grid but kept hidden through isVisible, so
                    // that grid makes a cell for it whose position becomes the end point of the
                    // animation.
                    otherAdapter.isVisible = false;
                    otherAdapter.channelList.add(channel);
                    otherAdapter.notifyDataSetChanged();
                    // The 50 ms delay gives the other grid time to lay out the new cell; its last
                    // visible child is then taken as the target, and the source item is removed
                    // only after MoveAnim has started the flight.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                userAdapter.setRemove(position);
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);

                }
                break;

            case R.id.otherGridView:
                final ImageView moveImageView = getView(view);
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((com.evderen.toutiao.adapter.OtherChannelGridAdapter) parent.getAdapter()).getChannel(position);// 获取点击的频道内容
                userAdapter.isVisible = false;
                // Inserting at index size() appends; isListChanged is set here so that
                // onBackPressed will save the new list.
                userAdapter.channelList.add(userAdapter.channelList.size(), channel);
                userAdapter.isListChanged = true;
                userAdapter.notifyDataSetChanged();
                // Same 50 ms wait as above, this time for the user grid to place the new cell
                // before its last visible child is measured.
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            // 获取终点的坐标
                            userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                            otherAdapter.setRemove(position);
                        } catch (Exception e) {
                        }
                    }
                };
                handler.postDelayed(runnable, 50L);

                break;
            default:
                break;
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(final View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
        // The snapshot's current window position becomes its margins inside the overlay, and the
        // translation below is measured from that laid-out spot.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // A full-screen LinearLayout added to the window's decor view acts as an overlay above
        // both grids, so the snapshot can move freely between them.
        final LinearLayout moveViewGroup = new LinearLayout(this);
        moveViewGroup.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(moveViewGroup);
        int x = initLocation[0];
        int y = initLocation[1];
        moveViewGroup.addView(moveView);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        moveView.setLayoutParams(mLayoutParams);
        // 创建移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        translateAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The snapshot is not kept at the end point, because onAnimationEnd removes it and reveals
        // the real cell in that place.
        moveAnimationSet.setFillAfter(false);
        // 添加动画
        moveAnimationSet.addAnimation(translateAnimation);
        moveView.startAnimation(moveAnimationSet);
        // 动画监听事件
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the snapshot is gone, the hidden target cell is shown so the channel
                // appears to have landed.
                moveViewGroup.removeView(moveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView

                if (clickGridView instanceof DragGridView) {
                    otherAdapter.isVisible = true;
                    otherAdapter.notifyDataSetChanged();
                    // -1 removes nothing: it only refreshes the grid.
                    userAdapter.setRemove(-1);
                } else {
                    userAdapter.isVisible = true;
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }
                // Cleared only after both adapters have refreshed, so the next tap sees settled
                // lists.
                isMove = false;
            }
        });
    }

    /**
     * 保存用户设置的频道
     */
    final void saveChannels() {
        // The local tables are cleared and rewritten from the adapters' current lists before the
        // server request is built.
        final List<ChannelItem> channelList = userAdapter.channelList;
        ChannelDao.getInstance(MyApp.getInstance().getSQLHelper()).delete();
        ChannelDao.getInstance(MyApp.getInstance().getSQLHelper()).saveUserChannels(channelList);
        ChannelDao.getInstance(MyApp.getInstance().getSQLHelper()).saveOtherChannels(otherAdapter.channelList);

        // 服务器按 [{id, isshow, ordernum}] 保存：我的频道依次显示，其他频道排在后面、不显示
        final List<ChannelListItemBean> list = new ArrayList<ChannelListItemBean>();
        // One loop walks the user list and then the other list; for example, with 3 user and 2
        // other channels, i = 0 to 2 give isshow 1 and ordernum 1 to 3, while i = 3 and 4 map to
        // other indices 0 and 1 with isshow 0 and ordernum 4 and 5.
        for (int i = 0; i < channelList.size() + otherAdapter.channelList.size(); i++) {
            boolean isUser = i < channelList.size();
            ChannelItem channel = isUser ? channelList.get(i) : otherAdapter.channelList.get(i - channelList.size());
            ChannelListItemBean item = new ChannelListItemBean();
            item.setId(channel.getId());
            item.setName(channel.getName());
            item.setIsshow(isUser ? 1 : 0);
            item.setOrdernum(i + 1);
            list.add(item);
        }
        // Gson turns the bean list into a JSON array, which is passed to the save call and sent
        // with sendRequest.
        sendRequest(EvderenApi.saveUserChannels(this, this, new Gson().toJson(list)));

        // Stores in preferences a flag that the channels were changed.
        PreferenceUtils.putBoolean("isChangeTag", true);

    }

}
