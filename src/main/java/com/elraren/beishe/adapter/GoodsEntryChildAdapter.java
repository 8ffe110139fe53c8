/*
 * Shows a subcategory cell: the GoodsCategoryChildBean's image is loaded with the normal Glide
 * options and its name is set as the title.
 */
package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GoodsCategoryChildBean;
import com.elraren.beishe.util.GlideOptionsUtils;

public class GoodsEntryChildAdapter extends BaseQuickAdapter<GoodsCategoryChildBean, BaseViewHolder> {

    public GoodsEntryChildAdapter() {
        super(R.layout.item_goods_entry_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategoryChildBean item) {
        // Any exception here is printed and swallowed; if it is thrown before setText, that row's
        // title is not updated.
        try {
            RequestOptions options = GlideOptionsUtils.getInstance().normalOptions(mContext);
            ImageView icon = helper.getView(R.id.icon);
            Glide.with(mContext).load(item.getImage()).apply(options).into(icon);
            helper.setText(R.id.title, item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
