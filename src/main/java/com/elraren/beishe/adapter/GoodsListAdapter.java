/*
 * Goods list adapter whose layout is chosen by the caller, so that layout must contain every id
 * convert touches. It binds a GoodsDataBean the same way as the common list adapter, except that
 * mFlag switches the price line between a store-prefixed form and a bare price over a line_shape
 * background. The play button is shown only for items with a video, and its taps go to the
 * child-click listener.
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

public class GoodsListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {

    //0:表示淘宝
    private int mFlag = 0;

    public GoodsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Takes effect on rows bound after the call; rows already on screen keep their price style
     * until they are bound again.
     */
    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {
        ImageView pict = helper.getView(R.id.pict);
        Glide.with(mContext).load(item.getPict_url())
                .apply(GlideOptionsUtils.getInstance().listImageOptions(mContext))
                .into(pict);

        helper.setText(R.id.title, StringUtils.setImageSpan(mContext, item.getUser_type(), item.getTitle()))
                .setText(R.id.coupon_price, item.getCoupon_price())
                .setText(R.id.estimate_commission, mContext.getResources().getString(R.string.estimate_commission) + item.getEstimate_commission());
        int userType = item.getUser_type();
        // With mFlag 0 and user_type 0 the price reads 淘宝价￥ plus the price. With mFlag 1 it is ￥
        // plus the price, whatever the user_type.
        if (mFlag == 0) {
            if (userType == 0) {
                helper.setText(R.id.price, "淘宝价￥" + item.getPrice());
            } else {
                helper.setText(R.id.price, "天猫价￥" + item.getPrice());
            }
        } else {
            helper.setText(R.id.price, "￥" + item.getPrice());
            helper.setBackgroundRes(R.id.price, R.drawable.line_shape);
        }

        if (item.getCoupon_amount() == 0) {
            helper.setVisible(R.id.coupon_amount, false);
        } else {
            helper.setVisible(R.id.coupon_amount, true)
                    .setText(R.id.coupon_amount, "￥" + item.getCoupon_amount());
        }
        //设置销量
        float volume = item.getVolume();
        // Exactly 10000 is shown raw; 25000 becomes 2.5 before formatting, followed by 万.
        if (volume > 10000) {
            helper.setText(R.id.volume, "月销 " + StringUtils.formatDoublePointOne(volume / 10000) + "万");
        } else {
            helper.setText(R.id.volume, "月销 " + item.getVolume());
        }

        if (StringUtils.isEmpty(item.getEstimate_commission())) {
            helper.setGone(R.id.estimate_commission, false);
        } else {
            helper.setGone(R.id.estimate_commission, true);
        }
        //如果销量为 0，就不显示
        if (item.getVolume() == 0) {
            helper.setVisible(R.id.volume, false);
        } else {
            helper.setVisible(R.id.volume, true);
        }
        if (StringUtils.isEmpty(item.getVideo())) {
            helper.setGone(R.id.player, false);//视频播放按钮
        } else {
            helper.setGone(R.id.player, true);//视频播放按钮
        }
        helper.addOnClickListener(R.id.player);
    }
}
