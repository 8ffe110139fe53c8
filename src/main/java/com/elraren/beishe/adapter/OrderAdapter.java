/*
 * Binds one order row: order number, title, creation time, amount paid and expected earnings, the
 * item picture via Glide with medium options, and a copy-order button whose click goes to the
 * adapter's child listener.
 */
package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.OrderBean;
import com.elraren.beishe.util.GlideOptionsUtils;
import com.elraren.beishe.util.StringUtils;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    public OrderAdapter() {
        super(R.layout.item_rv_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.order, "订单编号  "+item.getTrade_id());
        helper.setText(R.id.title, item.getItem_title());
        helper.setText(R.id.date, item.getCreate_time());
        // An empty amount makes the view invisible but keeps its space. A non-empty one is shown
        // with a labelled yen prefix.
        if (StringUtils.isEmpty(item.getAlipay_total_price())) {
            helper.setVisible(R.id.consumption, false);
        } else {
            helper.setVisible(R.id.consumption, true)
                    .setText(R.id.consumption, "消费金额：￥" + item.getAlipay_total_price());
        }

        // Same rule for expected earnings: an empty money string hides the view, and any other
        // value is shown.
        if (StringUtils.isEmpty(item.getMoney())) {
            helper.setVisible(R.id.estimate_commission, false);
        } else {
            helper.setVisible(R.id.estimate_commission, true)
                    .setText(R.id.estimate_commission, "预估收益：￥" + item.getMoney());
        }


        Glide.with(mContext).load(item.getPict_url())
                .apply(GlideOptionsUtils.getInstance().mediumOptions(mContext))
                .into((ImageView) helper.getView(R.id.icon));
        helper.addOnClickListener(R.id.copy_order);
    }
}
