/*
 * SQLite helper for the database file toutiao.db, schema version 1, holding only the channel
 * table. query returns rows as column-to-string maps sorted by orderId. That is the form
 * ChannelDao parses.
 */
package com.evderen.toutiao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库，存放频道表 channel（id, name, orderId, selected, type）
 */
public class SQLHelper extends SQLiteOpenHelper {
    public static final String TABLE_CHANNEL = "channel";

    public SQLHelper(Context context) {
        super(context, "toutiao.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the row key; the channel id column has no unique constraint, so duplicate channel
        // ids are possible.
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按条件查询频道表，每行为 列名->值 的 Map，按 orderId 排序
     */
    public List<Map<String, String>> query(String selection, String[] selectionArgs) {
        // When no rows match, the result is an empty list, never null.
        List<Map<String, String>> list = new ArrayList<>();
        // A null column list selects every column, so each map also holds _id; ordering by orderId
        // returns rows in saved list order.
        Cursor cursor = getReadableDatabase().query(TABLE_CHANNEL, null, selection, selectionArgs, null, null, "orderId");
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives integer columns as text and returns null for NULL cells.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(row);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
