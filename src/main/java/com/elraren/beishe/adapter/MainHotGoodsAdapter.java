/*
 * Binds one hot goods cell on the main page: title, coupon price, yen-prefixed price and a picture
 * loaded by Glide.
 */
package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GoodsDataBean;

/**
 * des：主页热搜商品
 */

public class MainHotGoodsAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {
    public MainHotGoodsAdapter() {
        super(R.layout.item_main_hot_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {
        // Coupon price is set as given while the original price gets a "￥" prefix.
        helper.setText(R.id.title,item.getTitle())
                .setText(R.id.coupon_price,item.getCoupon_price())
                .setText(R.id.price,"￥"+item.getPrice());
                Glide.with(mContext).load(item.getPict_url()).into((ImageView) helper.getView(R.id.goods_img));
    }
}
