package com.dorrerio.nirvana.car.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.application.App;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.entities.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history in a local SQLite database, kept per user id (0 when logged out): one row per
 * keyword, the newest search first, at most MAX_KEPT rows per user. Call it off the main thread.
 */
public class SearchDBUtils extends SQLiteOpenHelper {
    private static final int MAX_KEPT = 30;
    private static final String TABLE = "search_history";
    private static SearchDBUtils instance;

    private SearchDBUtils(Context context) {
        super(context, "search_history.db", null, 1);
    }

    public static synchronized SearchDBUtils getInstance() {
        if (instance == null) {
            instance = new SearchDBUtils(App.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL,"
                + " key_word TEXT NOT NULL, time INTEGER NOT NULL, UNIQUE (user_id, key_word))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Records a search. A keyword searched before moves to the front; the oldest rows beyond
     * MAX_KEPT are dropped. Blank keywords are not kept.
     */
    public synchronized void saveHistory(long userId, String keyWord) {
        if (keyWord == null || TextUtils.isEmpty(keyWord.trim())) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("key_word", keyWord.trim());
        values.put("time", System.currentTimeMillis());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        String user = String.valueOf(userId);
        db.execSQL("DELETE FROM " + TABLE + " WHERE user_id = ? AND id NOT IN (SELECT id FROM " + TABLE
                + " WHERE user_id = ? ORDER BY time DESC, id DESC LIMIT ?)", new Object[]{user, user, MAX_KEPT});
    }

    /**
     * The current user's latest searches, newest first, at most limit of them.
     */
    public synchronized List<SearchHistoryEntity> getLatestHistory(int limit) {
        long userId = AppContent.getInstance().getSelfId();
        List<SearchHistoryEntity> result = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"key_word", "time"}, "user_id = ?",
                new String[]{String.valueOf(userId)}, null, null, "time DESC, id DESC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                result.add(new SearchHistoryEntity(cursor.getString(0), userId, cursor.getLong(1)));
            }
        }
        return result;
    }

    public synchronized void deleteHistory(long userId) {
        getWritableDatabase().delete(TABLE, "user_id = ?", new String[]{String.valueOf(userId)});
    }
}
