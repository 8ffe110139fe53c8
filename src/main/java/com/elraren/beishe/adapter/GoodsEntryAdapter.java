/*
 * Category tabs: each GoodsCategoryBean shows its name, and its checked flag picks a selected or
 * default background with white or dark text.
 */
package com.elraren.beishe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GoodsCategoryBean;

public class GoodsEntryAdapter extends BaseQuickAdapter<GoodsCategoryBean, BaseViewHolder> {

    public GoodsEntryAdapter() {
        super(R.layout.item_goods_entry);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategoryBean item) {
        helper.setText(R.id.entry_title, item.getName());
        // Both branches set the background and the text color, so a recycled row takes its look
        // from this flag alone.
        if (item.isChecked()) {
            helper.setBackgroundRes(R.id.entry_title, R.drawable.ic_classification_entry_selected_shape);
            helper.setTextColor(R.id.entry_title, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.entry_title, R.drawable.ic_classification_def_bg_shape);
            helper.setTextColor(R.id.entry_title, mContext.getResources().getColor(R.color.color_333333));
        }
    }
}
