/*
 * Reads and writes the channel table through one SQLHelper. Static default lists give the starting
 * user channels and other channels. The save methods write a list with orderId renumbered from 1
 * and selected set to 1 or 0. getOtherChannels reads the unselected rows back in orderId order.
 * save only inserts rows, so calling delete first is what prevents duplicate rows when a list is
 * saved again.
 */
package com.evderen.toutiao.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evderen.toutiao.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道表的读写：selected 为 "1" 的是用户频道，"0" 的是其他频道
 */
public class ChannelDao {
    /** 默认的用户频道（前两个固定）和其他频道，与服务器的频道 id 一致 */
    public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<>();
    public static ArrayList<ChannelItem> defaultOtherChannels = new ArrayList<>();

    static {
        // Built once when the class loads; the lists are public, static and mutable, so any change
        // a caller makes lasts for the rest of the process.
        defaultUserChannels.add(channel(1, "推荐", 1, 1));
        defaultUserChannels.add(channel(2, "展览", 2, 1));
        defaultUserChannels.add(channel(3, "拍卖", 3, 1));
        defaultOtherChannels.add(channel(4, "设计", 1, 0));
    }

    private static ChannelDao instance;

    /**
     * Public and final; getInstance compares it by identity to decide whether to reuse the
     * singleton.
     */
    public final SQLHelper dao;
    /** 表中已有用户频道 */
    public boolean userExist = false;

    private ChannelDao(SQLHelper helper) {
        dao = helper;
    }

    public static synchronized ChannelDao getInstance(SQLHelper helper) {
        // Replaces the singleton whenever a different SQLHelper is passed, so the instance always
        // wraps the helper given last; MyApp.getSQLHelper returns one shared helper, so on that
        // path the instance is built once.
        if (instance == null || instance.dao != helper) {
            instance = new ChannelDao(helper);
        }
        return instance;
    }

    private static ChannelItem channel(int id, String name, int orderId, int selected) {
        ChannelItem item = new ChannelItem();
        item.setId(id);
        item.setName(name);
        item.setOrderId(orderId);
        item.setSelected(selected);
        return item;
    }

    /** 清空频道表 */
    public void delete() {
        dao.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }

    public void saveUserChannels(List<ChannelItem> list) {
        save(list, 1);
    }

    public void saveOtherChannels(List<ChannelItem> list) {
        save(list, 0);
    }

    // 按列表顺序写入，orderId 从 1 起
    private void save(List<ChannelItem> list, int selected) {
        // No transaction wraps the loop, so each insert commits on its own.
        SQLiteDatabase db = dao.getWritableDatabase();
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            // Changes the caller's items: for a list of three, orderIds become 1, 2 and 3 whatever
            // they were before.
            item.setOrderId(i + 1);
            item.setSelected(selected);
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            values.put("name", item.getName());
            values.put("orderId", item.getOrderId());
            // Stored as the text "1" or "0" because the column is TEXT and getOtherChannels
            // matches the string "0".
            values.put("selected", String.valueOf(selected));
            values.put("type", item.getType());
            // A plain insert; id has no unique constraint, so saving the same channel twice gives
            // two rows with different _id values.
            db.insert(SQLHelper.TABLE_CHANNEL, null, values);
        }
    }

    public List<ChannelItem> getOtherChannels() {
        List<ChannelItem> list = new ArrayList<>();
        for (Map<String, String> row : dao.query("selected= ?", new String[]{"0"})) {
            // SQLHelper.query returns strings, so id and orderId are parsed here; a NULL in either
            // column makes Integer.valueOf throw NumberFormatException.
            ChannelItem item = channel(Integer.valueOf(row.get("id")), row.get("name"), Integer.valueOf(row.get("orderId")), 0);
            item.setType(row.get("type"));
            list.add(item);
        }
        return list;
    }
}
