/*
 * Opens the shop.db SQLite database at version 1. When the file does not yet exist, onCreate
 * creates the footprint and history tables.
 */
package com.elraren.beishe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "shop.db";
    private final static int DB_VERSION = 1;

    DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createFootprint(db);
        createSearchHistory(db);
    }

    private void createFootprint(SQLiteDatabase db) {
        // The schema puts no unique constraint on num_iid, so several rows may share one item id.
        db.execSQL("CREATE TABLE footprint ( " +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "num_iid TEXT NOT NULL, " +
                "user_type INTEGER, " +
                "title TEXT, " +
                "pict_url TEXT, " +
                "coupon_price TEXT, " +
                "price TEXT, " +
                "volume INTEGER, " +
                "coupon_amount INTEGER, " +
                "estimate_commission TEXT, " +
                "checked INTEGER, " +
                "selected INTEGER" +
                ")");
    }

    private void createSearchHistory(SQLiteDatabase db) {
        // search_history is NOT NULL, so inserting a null text fails.
        db.execSQL("CREATE TABLE history ( " +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "search_history TEXT NOT NULL" +
                ")");
    }

    /**
     * Raising DB_VERSION makes Android call this method, which leaves existing tables unchanged
     * and creates nothing new.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
