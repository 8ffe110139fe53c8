/*
 * Binds one goods item per row of a list: Glide loads the picture, the title gets a span chosen by
 * user type, and price, coupon, monthly sales, commission and a video button are filled or hidden.
 * The int set by setFlag is read on every convert call, so it decides the price style of each row
 * bound after it changes. setFlag does not refresh rows already on screen.
 */
package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.util.GlideOptionsUtils;
import com.elraren.beishe.util.StringUtils;

/**
 * 商品列表切换
 */

public class GoodsSwitchAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {
    /**
     * Price-label mode. 0 picks a store-specific price prefix by user type; any other value shows
     * a bare yen price on a line-shaped background.
     */
    private int mFlag = 0;
    public GoodsSwitchAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setFlag(int flag){
        mFlag=flag;
    }
    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {
        Glide.with(mContext).load(item.getPict_url()).apply(GlideOptionsUtils.getInstance().listImageOptions(mContext)).into((ImageView) helper.getView(R.id.pict));
        helper.setText(R.id.title, StringUtils.setImageSpan(mContext, item.getUser_type(),item.getTitle()))
                .setText(R.id.coupon_price, item.getCoupon_price())
                .setText(R.id.estimate_commission,mContext.getResources().getString(R.string.estimate_commission)+item.getEstimate_commission());

        int userType = item.getUser_type();
        switch (mFlag) {
            case 0:
                // User type 0 gets one store's price label. Every other user type gets the second
                // label.
                if (userType == 0){
                    helper.setText(R.id.price, "淘宝价￥" + item.getPrice());
                }else {
                    helper.setText(R.id.price, "天猫价￥" + item.getPrice());
                }
                break;
            default:
                helper.setText(R.id.price, "￥" + item.getPrice());
                helper.setBackgroundRes(R.id.price, R.drawable.line_shape);
                break;
        }

        // A coupon amount of 0 makes the view invisible but keeps its space, since
        // setVisible(false) in BaseViewHolder means INVISIBLE rather than GONE.
        if (item.getCoupon_amount() == 0) {
            helper.setVisible(R.id.coupon_amount, false);
        } else {
            helper.setVisible(R.id.coupon_amount, true)
                    .setText(R.id.coupon_amount, "￥" + item.getCoupon_amount());
        }
        float volume = item.getVolume();
        // Sales above 10000 are shown in units of ten thousand to one decimal place, so 23456
        // becomes 2.3456 before formatting. Exactly 10000 takes the plain branch.
        if (volume > 10000) {
            helper.setText(R.id.volume, "月销 " + StringUtils.formatDoublePointOne(volume / 10000) + "万");
        } else {
            helper.setText(R.id.volume, "月销 " + item.getVolume());
        }
        // In BaseViewHolder, setGone(id, true) shows the view and false removes it from layout. An
        // empty commission collapses the view.
        if (StringUtils.isEmpty(item.getEstimate_commission())) {
            helper.setGone(R.id.estimate_commission, false);
        } else {
            helper.setGone(R.id.estimate_commission, true);
        }

        // Zero sales hide the label after its text was already set above, keeping its space.
        if (item.getVolume() == 0) {
            helper.setVisible(R.id.volume, false);
        } else {
            helper.setVisible(R.id.volume, true);
        }

        if (StringUtils.isEmpty(item.getVideo())) {
            helper.setGone(R.id.player, false);
        } else {
            helper.setGone(R.id.player, true);

        }
        // The player click reaches the adapter's item-child click listener. It is registered even
        // when the button is gone.
        helper.addOnClickListener(R.id.player);
    }

}
