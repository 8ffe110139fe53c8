/*
 * Binds one main-page category cell. Glide loads the column's image URL with the normal options
 * from GlideOptionsUtils, and the name text view gets the column's name.
 */
package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.HomeMainHeaderDataBean;
import com.elraren.beishe.util.GlideOptionsUtils;

/**
 * des：主页分类
 */

public class MainClassifyAdapter extends BaseQuickAdapter<HomeMainHeaderDataBean.CloumnBean, BaseViewHolder> {
    public MainClassifyAdapter() {
        super(R.layout.item_main_classify);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMainHeaderDataBean.CloumnBean item) {
        // The same options helper used by the other category adapters, so category icons share one
        // loading style.
        RequestOptions options = GlideOptionsUtils.getInstance().normalOptions(mContext);
        ImageView imageView = helper.getView(R.id.imgClassify);
        Glide.with(mContext).load(item.getImg_url()).apply(options).into(imageView);
        helper.setText(R.id.tvClassifyName, item.getName());
    }
}
