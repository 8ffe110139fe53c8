/*
 * Renders one CouponsDetailBean per row. Two Glide loads share one set of 85-pixel options, and
 * the text fields show the shop, the amount and the validity range. The item's flags decide which
 * of the check box, the go button and the expired marker appear. Clicks on go and check are
 * reported through the adapter's child-click listener, so the hosting screen handles them.
 */
package com.elraren.beishe.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.CouponsDetailBean;

public class CouponsAdapter extends BaseQuickAdapter<CouponsDetailBean, BaseViewHolder> {

    /**
     * A single options instance, built in the constructor and reused by both image loads in every
     * convert call.
     */
    private RequestOptions mOptions = new RequestOptions();

    @SuppressLint("CheckResult")
    public CouponsAdapter() {
        super(R.layout.item_me_coupons_detail);
        // These calls change mOptions in place and their return value is ignored, which is what
        // the suppressed CheckResult warning is about.
        mOptions.override(85, 85)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsDetailBean item) {
        ImageView sellePict = helper.getView(R.id.selle_pict);
        Glide.with(mContext).load(item.getSelle_pict_url()).apply(mOptions).into(sellePict);
        ImageView pict = helper.getView(R.id.pict);
        Glide.with(mContext).load(item.getPict_url()).apply(mOptions).into(pict);
        helper.setText(R.id.selle_name, item.getSelle_nick());
        helper.setText(R.id.coupon_amount, item.getCoupon_amount() + "元优惠券");
        helper.setText(R.id.coupon_amount_date, item.getCoupon_start_time() + "-" + item.getCoupon_end_time());
        // setGone shows the box when isCheck is true and removes it from the layout otherwise;
        // isSelected below sets whether it is ticked.
        helper.setGone(R.id.check, item.isCheck());
        helper.setGone(R.id.go, item.isIs_effect());
        helper.setGone(R.id.effect, !item.isIs_effect());
        if (item.isIs_effect()) {
            helper.setBackgroundRes(R.id.coupons, R.drawable.ic_goods_detail_coupon_bg);
        } else {
            helper.setBackgroundRes(R.id.coupons, R.drawable.ic_coupons_invalid);
        }
        helper.setChecked(R.id.check, item.isSelected());
        helper.addOnClickListener(R.id.go);
        helper.addOnClickListener(R.id.check);
    }


}
