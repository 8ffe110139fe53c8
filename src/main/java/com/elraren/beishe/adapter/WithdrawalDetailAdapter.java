/*
 * Binds one withdrawal row: title, creation time and the amount shown with a "+￥" prefix.
 */
package com.elraren.beishe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.WithdrawalDetailBean;

/**
 * desc  : 提现明细
 */

public class WithdrawalDetailAdapter extends BaseQuickAdapter<WithdrawalDetailBean.ListBean, BaseViewHolder> {
    public WithdrawalDetailAdapter() {
        super(R.layout.item_withdrawal_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawalDetailBean.ListBean item) {
        // Money is shown as given after the prefix, with no number formatting.
        helper.setText(R.id.title,item.getTitle())
        .setText(R.id.date,item.getCreated_at())
        .setText(R.id.money,"+￥"+item.getMoney());
    }
}
