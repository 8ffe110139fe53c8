/*
 * Shows each search string as the text of one row in the item_search layout.
 */
package com.elraren.beishe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;

public class HomePagerSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomePagerSearchAdapter() {
        super(R.layout.item_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.search, item);
    }
}
