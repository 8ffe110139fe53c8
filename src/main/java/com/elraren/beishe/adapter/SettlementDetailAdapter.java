/*
 * Binds one settlement row, using the withdrawal-detail layout: title, creation time and the
 * amount with a "+￥" prefix.
 */
package com.elraren.beishe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.SettlementDetailBean;

/**
 * desc  : 结算明细
 */

public class SettlementDetailAdapter extends BaseQuickAdapter<SettlementDetailBean.ResultBean, BaseViewHolder> {
    public SettlementDetailAdapter() {
        super(R.layout.item_withdrawal_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementDetailBean.ResultBean item) {
        // Money is shown as given after the prefix, with no number formatting.
        helper.setText(R.id.title,item.getTitle())
                .setText(R.id.date,item.getCreate_time())
                .setText(R.id.money,"+￥"+item.getMoney());
    }
}
