/*
 * Stores and reads browsed items in the footprint table. insert writes one row from a
 * FootprintEntity, selectById and selectAll map rows back through convertBean, and the delete
 * methods remove rows by item id or all at once. Each call asks DatabaseHelper for a database, so
 * the first use triggers table creation.
 */
package com.elraren.beishe.db;

import android.content.Context;
import android.database.Cursor;

import com.elraren.beishe.entity.FootprintEntity;

import java.util.ArrayList;
import java.util.List;

public class FootprintDao extends BaseDao {
    public FootprintDao(Context context) {
        super(context);
    }

    public void insert(FootprintEntity entity) {
        // The eleven ? placeholders are bound in array order, so the column list and the array
        // must name fields in the same sequence; adding a column means changing both.
        getDatabaseHelper().getWritableDatabase().execSQL("insert into footprint(" +
                        "num_iid," +
                        " user_type," +
                        " title," +
                        " pict_url," +
                        " coupon_price," +
                        " price," +
                        "volume," +
                        " coupon_amount," +
                        " estimate_commission," +
                        " checked," +
                        " selected" +
                        ") " +
                        "values (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        entity.getNum_iid(),
                        entity.getUser_type(),
                        entity.getTitle(),
                        entity.getPict_url(),
                        entity.getCoupon_price(),
                        entity.getPrice(),
                        entity.getVolume(),
                        entity.getCoupon_amount(),
                        entity.getEstimate_commission(),
                        entity.getChecked(),
                        entity.getSelected()
                });
    }

    /**
     * Returns null when no row matches. If several rows share the num_iid, the query has no ORDER
     * BY, so which row is returned is not fixed.
     */
    public FootprintEntity selectById(String num_iid) {
        Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery("select * from footprint where num_iid = ?", new String[]{num_iid});
        FootprintEntity entity = null;
        if (cursor.moveToFirst()) {
            entity = convertBean(cursor);
        }
        cursor.close();
        return entity;
    }

    public List<FootprintEntity> selectAll() {
        List<FootprintEntity> entityList = new ArrayList<>();
        // Ordering by id descending lists the most recently inserted rows first, for example ids
        // 3, 2, 1.
        Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery("select * from footprint Order By id desc", new String[]{});
        while (cursor.moveToNext()) {
            FootprintEntity entity = convertBean(cursor);
            entityList.add(entity);
        }
        cursor.close();
        return entityList;
    }

    public void deleteById(String num_iid) {
        // Deletes every row with this num_iid, not just one.
        getDatabaseHelper().getWritableDatabase().execSQL("delete from footprint where num_iid = ?", new String[]{num_iid});
    }

    public void deleteAll() {
        getDatabaseHelper().getWritableDatabase().execSQL("delete from footprint");
    }

    /**
     * Reads columns by name, so column order in the table does not matter, but a renamed column
     * would make getColumnIndex return -1. The id column is not copied into the entity.
     */
    private FootprintEntity convertBean(Cursor cursor) {
        FootprintEntity entity = new FootprintEntity();
        entity.setNum_iid(cursor.getString(cursor.getColumnIndex("num_iid")));
        entity.setUser_type(cursor.getInt(cursor.getColumnIndex("user_type")));
        entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        entity.setPict_url(cursor.getString(cursor.getColumnIndex("pict_url")));
        entity.setCoupon_price(cursor.getString(cursor.getColumnIndex("coupon_price")));
        entity.setPrice(cursor.getString(cursor.getColumnIndex("price")));
        entity.setVolume(cursor.getInt(cursor.getColumnIndex("volume")));
        entity.setCoupon_amount(cursor.getInt(cursor.getColumnIndex("coupon_amount")));
        entity.setEstimate_commission(cursor.getString(cursor.getColumnIndex("estimate_commission")));
        entity.setChecked(cursor.getInt(cursor.getColumnIndex("checked")));
        entity.setSelected(cursor.getInt(cursor.getColumnIndex("selected")));
        return entity;
    }
}
