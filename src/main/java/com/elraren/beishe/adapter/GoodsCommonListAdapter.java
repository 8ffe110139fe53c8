/*
 * List-row version of the goods card, bound into item_goods_list. It shows the picture through the
 * shared list image options, the title from setImageSpan and a price prefixed by store type. The
 * coupon, sales, commission and video-button views are switched on or off from the item's values.
 * Only the play button registers a child click.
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

public class GoodsCommonListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {

    public GoodsCommonListAdapter() {
        super(R.layout.item_goods_list);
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
        // A user_type of 0 gives the 淘宝价 prefix; any other value, not only 1, gives 天猫价.
        if (item.getUser_type() == 0) {
            helper.setText(R.id.price, "淘宝价￥" + item.getPrice());
        } else {
            helper.setText(R.id.price, "天猫价￥" + item.getPrice());
        }
        // A zero coupon amount makes the label invisible, so it still occupies its space in the
        // row.
        if (item.getCoupon_amount() == 0) {
            helper.setVisible(R.id.coupon_amount, false);
        } else {
            helper.setVisible(R.id.coupon_amount, true)
                    .setText(R.id.coupon_amount, "￥" + item.getCoupon_amount());
        }
        //设置销量
        float volume = item.getVolume();
        // E.g. a volume of 12000 becomes 1.2 (12000 / 10000) before formatting, followed by 万;
        // 10000 itself stays raw.
        if (volume > 10000) {
            helper.setText(R.id.volume, "月销 " + StringUtils.formatDoublePointOne(volume / 10000) + "万");
        } else {
            helper.setText(R.id.volume, "月销 " + item.getVolume());
        }

        // estimate_commission already has its text from above; an empty value removes the view
        // with GONE.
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
