/*
 * Keeps a single-column SQLite table of news ids that have been opened, through one shared helper
 * instance. addNewsId inserts with conflicts ignored, so recording the same id twice leaves one
 * row. findNewsIds asks which of a batch of ids are already stored, so a list can grey those items
 * out.
 */
package com.evderen.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evderen.toutiao.app.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已点开过的新闻 id（列表中置灰显示）
 */
public final class CollectManager extends SQLiteOpenHelper {

    private static CollectManager instance;

    private CollectManager() {
        // Database file news_read.db at schema version 1; onCreate runs only when that file does
        // not exist yet.
        super(MyApp.getInstance(), "news_read.db", null, 1);
    }

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE news_read (newsid INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNewsId(int newsId) {
        ContentValues values = new ContentValues();
        values.put("newsid", newsId);
        // newsid is the primary key, so a repeat insert hits a conflict, and CONFLICT_IGNORE drops
        // it silently instead of throwing.
        getWritableDatabase().insertWithOnConflict("news_read", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** 返回 ids 中已记录的那些 */
    public List<Integer> findNewsIds(List<Integer> ids) {
        List<Integer> found = new ArrayList<>();
        if (ids.isEmpty()) {
            return found;
        }
        // Builds one placeholder per id, keeping the values out of the SQL text: for ids [5, 9,
        // 12], marks becomes "?,?,?" and args becomes {"5", "9", "12"}.
        StringBuilder marks = new StringBuilder("?");
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            args[i] = String.valueOf(ids.get(i));
            if (i > 0) {
                marks.append(",?");
            }
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT newsid FROM news_read WHERE newsid IN (" + marks + ")", args);
        try {
            // An id repeated in ids still matches its single row once, so found holds each stored
            // id at most once, in the order the query returns them.
            while (cursor.moveToNext()) {
                found.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return found;
    }
}
