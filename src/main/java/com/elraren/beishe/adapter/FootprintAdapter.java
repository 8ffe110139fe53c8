/*
 * Binds browsing-history entries to item_footprint rows using the same price, coupon, sales and
 * commission rules as the goods list adapters, plus a check box for multi-selection. Two int
 * fields on the entity drive that box: checked decides whether it is shown and selected decides
 * whether it is ticked, with any nonzero value counting as true. The video play button is always
 * removed here.
 */
package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.entity.FootprintEntity;
import com.elraren.beishe.util.GlideOptionsUtils;
import com.elraren.beishe.util.StringUtils;

public class FootprintAdapter extends BaseQuickAdapter<FootprintEntity, BaseViewHolder> {

    public FootprintAdapter() {
        super(R.layout.item_footprint);
    }

    @Override
    protected void convert(BaseViewHolder helper, FootprintEntity item) {
        ImageView pict = helper.getView(R.id.pict);
        Glide.with(mContext).load(item.getPict_url())
                .apply(GlideOptionsUtils.getInstance().listImageOptions(mContext))
                .into(pict);

        helper.setText(R.id.title, StringUtils.setImageSpan(mContext, item.getUser_type(), item.getTitle()))
                .setText(R.id.coupon_price, item.getCoupon_price())
                .setText(R.id.estimate_commission, mContext.getResources().getString(R.string.estimate_commission) + item.getEstimate_commission());
        // A user_type of 0 gets the 淘宝价 prefix; any other value gets 天猫价.
        if (item.getUser_type() == 0) {
            helper.setText(R.id.price, "淘宝价￥" + item.getPrice());
        } else {
            helper.setText(R.id.price, "天猫价￥" + item.getPrice());
        }
        // A zero coupon amount hides the label but keeps its space, since setVisible uses
        // INVISIBLE rather than GONE.
        if (item.getCoupon_amount() == 0) {
            helper.setVisible(R.id.coupon_amount, false);
        } else {
            helper.setVisible(R.id.coupon_amount, true)
                    .setText(R.id.coupon_amount, "￥" + item.getCoupon_amount());
        }
        //设置销量
        float volume = item.getVolume();
        // Above 10000 the count is shown in units of 万: 25300 becomes 2.53 before
        // formatDoublePointOne. Exactly 10000 falls to the raw branch.
        if (volume > 10000) {
            helper.setText(R.id.volume, "月销 " + StringUtils.formatDoublePointOne(volume / 10000) + "万");
        } else {
            helper.setText(R.id.volume, "月销 " + item.getVolume());
        }

        // The commission text is set above regardless; here the view is removed from the layout
        // when the string is empty.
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
        if (item.getChecked() == 0) {
            helper.setGone(R.id.check, false);//请选择按钮
        } else {
            helper.setGone(R.id.check, true);//请选择按钮
        }
        if (item.getSelected() == 0) {
            helper.setChecked(R.id.check, false);//请选择按钮
        } else {
            helper.setChecked(R.id.check, true);//请选择按钮
        }

        helper.addOnClickListener(R.id.check);

        helper.setGone(R.id.player, false);//视频播放按钮

    }


}
