/*
 * Lets the user choose which channels are shown and in what order, keeping two ordered sets:
 * showSet for shown channels and noShowSet for hidden ones. When a channel edit was saved less
 * than 30 minutes ago (the "editChannelTime" preference), both sets come from the cache. Otherwise
 * they are requested from the server. SetRssView reports changes through the two ChangeListener
 * callbacks, which update the sets. Done writes the sets to the cache, renumbers them, posts them
 * to the server as JSON and returns to MainLayoutActivity. Server responses refresh the sets and
 * the view, and a failed save puts the cached sets back.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CacheUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelListItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.ChannelListResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.MyScrollView;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.SetRssView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class EditChannelActivity extends BaseActivity implements View.OnClickListener,
        SetRssView.ChangeListener {

    private MyTextView cancelText;
    private Button doneButton;
    /**
     * The bean received in the starting intent, passed back to MainLayoutActivity unchanged.
     */
    public ChannelListItemBean beforeSelectBean;

    private SetRssView channelView;

    /**
     * LinkedHashSet keeps insertion order, and that order becomes the channel order sent to the
     * server.
     */
    private LinkedHashSet<ChannelListItemBean> showSet = new LinkedHashSet<ChannelListItemBean>();
    private LinkedHashSet<ChannelListItemBean> noShowSet = new LinkedHashSet<ChannelListItemBean>();
    /**
     * serializeNulls makes Gson write null bean fields as JSON null instead of leaving them out.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    View topLine, bottomLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.scale_center_in, R.anim.no_anim);
        setContentView(R.layout.ac_edit_channel);
        channelView = (SetRssView) findViewById(R.id.setRssView);
        doneButton = (Button) findViewById(R.id.btn_channel_done);
        cancelText = (MyTextView) findViewById(R.id.edit_cancel);
        topLine = findViewById(R.id.channel_line_top);
        bottomLine = findViewById(R.id.channel_line_bottom);
        ((MyScrollView) findViewById(R.id.scrollView)).setOnScrollListener(new ChannelScrollListener(this));
        channelView.setChangeListener(EditChannelActivity.this);
        doneButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // 30×60×1000 = 1,800,000 ms. For example, if a save succeeded 20 minutes ago, the cached
        // sets are used; after 31 minutes the list is fetched from the server again.
        if (System.currentTimeMillis() - PreferenceUtils.getLong("editChannelTime", (long) 0) >= 30 * 60 * 1000) {
            // 如果修改频道的缓存数据无效，则从网上取数据
            sendRequest(EvderenApi.getChannelList(this, this));
        }
        // 否则从缓存取数据
        else {
            try {
                // If a read fails, the field keeps its previous value, which is the empty set it
                // was initialised with.
                showSet = (LinkedHashSet<ChannelListItemBean>) CacheUtils.readObject(this, "showSet");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                noShowSet = (LinkedHashSet<ChannelListItemBean>) CacheUtils.readObject(this, "noShowSet");
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelView.setData(showSet, noShowSet);
        }

        Intent intent = getIntent();
        if (intent != null) {
            beforeSelectBean = (ChannelListItemBean) intent.getSerializableExtra("beforeSelectBean");
        }
    }

    @Override
    public final void onOtherChanged(boolean isResssed, LinkedHashSet<ChannelListItemBean> set) {
        try {
            if (set == null || set.size() == 0) {
                return;
            }
            Iterator<ChannelListItemBean> iterator = set.iterator();
            while (iterator.hasNext()) {
                ChannelListItemBean mRssBean = iterator.next();
                if (isResssed) {
                    noShowSet.remove(mRssBean);
                    showSet.add(mRssBean);
                } else {
                    showSet.remove(mRssBean);
                    noShowSet.add(mRssBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRssedChanged(LinkedHashSet<ChannelListItemBean> datas) {
        // Replaces the shown set with the set the view passes in, so the view's ordering becomes
        // the order saved later.
        this.showSet = datas;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.edit_cancel:
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);
            break;
        case R.id.btn_channel_done:
            // The sets are saved and read straight back, so the renumbered beans sent below are
            // the copies returned by the cache.
            CacheUtils.saveObject(this, showSet, "showSet");
            CacheUtils.saveObject(this, noShowSet, "noShowSet");
            try {
                showSet = (LinkedHashSet<ChannelListItemBean>) CacheUtils.readObject(this, "showSet");
                noShowSet = (LinkedHashSet<ChannelListItemBean>) CacheUtils.readObject(this, "noShowSet");
                // The request is only sent when at least one channel is shown. Navigation back to
                // the main screen happens either way, unless a cast fails.
                if (showSet != null && showSet.size() > 0 && noShowSet != null) {
                    LinkedHashSet<ChannelListItemBean> set = new LinkedHashSet<ChannelListItemBean>();
                    Iterator<ChannelListItemBean> iterator = showSet.iterator();
                    while (iterator.hasNext()) {
                        ChannelListItemBean bean = iterator.next();
                        bean.setIsshow(1);
                        // Numbering counts the beans added so far. For example, with three shown
                        // and two hidden channels, the shown ones get 1, 2, 3 with isshow 1, and
                        // the hidden ones get 4, 5 with isshow 0.
                        bean.setOrdernum(set.size() + 1);
                        set.add(bean);
                    }
                    iterator = noShowSet.iterator();
                    while (iterator.hasNext()) {
                        ChannelListItemBean bean = iterator.next();
                        bean.setIsshow(0);
                        bean.setOrdernum(set.size() + 1);
                        set.add(bean);
                    }
                    sendRequest(EvderenApi.saveUserChannels(this, this, gson.toJson(set,
                            new ChannelTypeToken(EditChannelActivity.this).getType())));
                }
                Intent intent = new Intent(this, MainLayoutActivity.class);
                intent.putExtra("isFromEditChannel", 1);
                intent.putExtra("beforeSelectBean", beforeSelectBean);
                // CLEAR_TOP brings back the existing MainLayoutActivity and closes the screens
                // above it, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);

            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            break;
        }

    }

    @Override
    public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.channelListUrl, url)) {
            final ChannelListResult serializable =
                    (ChannelListResult) bundle.getSerializable("data");
            if (serializable != null) {
                // Stores the fetch time under "getChannelTime". The 30-minute check in onCreate
                // reads "editChannelTime", not this key.
                PreferenceUtils.putLong("getChannelTime", System.currentTimeMillis());
                // An empty or missing list from the server leaves the matching set as it was, and
                // only a non-empty list is written to the cache.
                if (serializable.getShowlist() != null && serializable.getShowlist().size() > 0) {
                    List<ChannelListItemBean> showlist = serializable.getShowlist();
                    showSet.clear();
                    for (int i = 0; i < showlist.size(); i++) {
                        showSet.add(showlist.get(i));
                    }
                    CacheUtils.saveObject(this, showSet, "showSet");
                }
                if (serializable.getNoshowlist() != null
                        && serializable.getNoshowlist().size() > 0) {
                    List<ChannelListItemBean> noshowlist = serializable.getNoshowlist();
                    noShowSet.clear();
                    for (int i = 0; i < noshowlist.size(); i++) {
                        noShowSet.add(noshowlist.get(i));
                    }
                    CacheUtils.saveObject(this, noShowSet, "noShowSet");
                }
                channelView.setData(showSet, noShowSet);
            }

        } else if (CommonUtils.isEqual(EvderenApi.saveUserChannelUrl, url)) {
            final ChannelListResult serializable =
                    (ChannelListResult) bundle.getSerializable("data");
            if (serializable != null) {
                // After a successful save, the cached sets count as fresh for the next 30 minutes.
                // This response refreshes the view but is not written back to the cache.
                PreferenceUtils.putLong("editChannelTime", System.currentTimeMillis());
                if (serializable.getShowlist() != null && serializable.getShowlist().size() > 0) {
                    List<ChannelListItemBean> showlist = serializable.getShowlist();
                    showSet.clear();
                    for (int i = 0; i < showlist.size(); i++) {
                        showSet.add(showlist.get(i));
                    }
                }
                if (serializable.getNoshowlist() != null
                        && serializable.getNoshowlist().size() > 0) {
                    List<ChannelListItemBean> noshowlist = serializable.getNoshowlist();
                    noShowSet.clear();
                    for (int i = 0; i < noshowlist.size(); i++) {
                        noShowSet.add(noshowlist.get(i));
                    }
                }
                channelView.setData(showSet, noShowSet);
            }

        }
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {

        // Only a failed save is handled. A failed list fetch leaves the view as it is.
        if (CommonUtils.isEqual(EvderenApi.saveUserChannelUrl, url)) {
            // 请求失败时使用缓存数据
            try {
                showSet = (LinkedHashSet<ChannelListItemBean>) CacheUtils.readObject(this, "showSet");
                noShowSet = (LinkedHashSet<ChannelListItemBean>) CacheUtils.readObject(this, "noShowSet");
                channelView.setData(showSet, noShowSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
