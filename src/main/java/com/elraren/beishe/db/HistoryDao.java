/*
 * Keeps search history strings in the history table. insert appends a row, selectAll lists newest
 * first, selectByText and deleteByText match exact text, and deleteAll clears the table.
 */
package com.elraren.beishe.db;

import android.content.Context;
import android.database.Cursor;

import com.elraren.beishe.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao extends BaseDao {
    public HistoryDao(Context context) {
        super(context);
    }

    /**
     * Adds a row on every call, even if the same text already exists; selectByText can be used to
     * check first.
     */
    public void insert(String text) {
        getDatabaseHelper().getWritableDatabase().
                execSQL("insert into history(" +
                        "search_history" +
                        ") " +
                        "values (?)", new Object[]{text});

    }

    public List<HistoryEntity> selectAll() {
        List<HistoryEntity> entityList = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery("select * from history Order By id desc", new String[]{});

        while (cursor.moveToNext()) {
            HistoryEntity entity = convertBean(cursor);
            entityList.add(entity);
        }
        cursor.close();
        return entityList;
    }

    public void deleteAll() {
        getDatabaseHelper().getWritableDatabase().execSQL("delete from history");
    }

    public void deleteByText(String text) {
        // Removes every row whose text equals the argument, so all duplicates go at once.
        getDatabaseHelper().getWritableDatabase().execSQL("delete from history where search_history = ?", new String[]{text});
    }

    public HistoryEntity selectByText(String text) {
        // Returns null when the text is absent.
        Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery("select * from history where search_history = ?", new String[]{text});
        HistoryEntity entity = null;
        if (cursor.moveToFirst()) {
            entity = convertBean(cursor);
        }
        cursor.close();
        return entity;
    }

    /**
     * Only search_history is copied; the row id is dropped.
     */
    private HistoryEntity convertBean(Cursor cursor) {
        HistoryEntity entity = new HistoryEntity();
        entity.setSearch_history(cursor.getString(cursor.getColumnIndex("search_history")));
        return entity;
    }
}
