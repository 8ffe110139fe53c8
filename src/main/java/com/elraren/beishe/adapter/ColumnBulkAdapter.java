/*
 * Binds each BulkBean to an item_bulk row. It loads the product picture with Glide using the
 * shared list image options, fills the title and three price labels, and turns the stock count
 * into either a sold-out label or a remaining-count label.
 */
package com.elraren.beishe.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.BulkBean;
import com.elraren.beishe.util.GlideOptionsUtils;

public class ColumnBulkAdapter extends BaseQuickAdapter<BulkBean, BaseViewHolder> {

    public ColumnBulkAdapter() {
        super(R.layout.item_bulk);
    }

    /**
     * The labels are built by string concatenation inside setText, which is what the suppressed
     * SetTextI18n lint check reports.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, BulkBean item) {
        ImageView pict = helper.getView(R.id.pict);
        Glide.with(mContext).load(item.getPict_url())
                .apply(GlideOptionsUtils.getInstance().listImageOptions(mContext))
                .into(pict);
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.orig_price, "聚划算价  ￥" + item.getOrig_price())
                .setText(R.id.jdd_num, item.getJdd_num() + "人拼团价")
                .setText(R.id.jdd_price, "￥" + item.getJdd_price());
        //判断是否已抢完了
        TextView tvStock = helper.getView(R.id.stock);
        // Only a stock of exactly zero shows the sold-out text; any other value, e.g. 3, shows
        // "仅剩3件".
        if (item.getStock() == 0) {
            tvStock.setText("已卖完");
        } else {
            tvStock.setText("仅剩" + item.getStock() + "件");
        }

    }
}
