/*
 * Binds one child-category cell of a secondary home page. Glide loads the category image with the
 * shared normal options from GlideOptionsUtils, and the name text view gets the category name.
 */
package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.HomeOtherHeaderDataBean;
import com.elraren.beishe.util.GlideOptionsUtils;

/**
 * des：首页其他页面分类
 */

public class HomeMainOtherGoodsMenuAdapter extends BaseQuickAdapter<HomeOtherHeaderDataBean.ChildCategoryBean, BaseViewHolder> {
    public HomeMainOtherGoodsMenuAdapter() {
        super(R.layout.item_main_other_classify);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOtherHeaderDataBean.ChildCategoryBean item) {
        // Options come from the GlideOptionsUtils singleton on each bind and need mContext, which
        // the base adapter sets once the list is attached.
        RequestOptions options = GlideOptionsUtils.getInstance().normalOptions(mContext);
        ImageView imageView = helper.getView(R.id.imgClassify);
        Glide.with(mContext).load(item.getImage()).apply(options).into(imageView);
        helper.setText(R.id.tvClassifyName, item.getName());
    }
}
