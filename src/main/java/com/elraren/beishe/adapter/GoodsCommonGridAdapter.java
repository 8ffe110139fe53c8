/*
 * Grid version of the goods card. Each GoodsDataBean fills item_goods_grid with a square picture
 * sized from the screen width, a title built by setImageSpan, coupon and plain price text,
 * estimated commission and monthly sales. The coupon, sales, commission and video play views are
 * each shown or hidden from the item's own values. Taps on the play button reach the child-click
 * listener.
 */
package com.elraren.beishe.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.GlideOptionsUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.util.ViewUtils;

public class GoodsCommonGridAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {
    /**
     * This field hides the base adapter's mContext of the same name, so convert uses the context
     * passed to the constructor for Glide, resources and setImageSpan.
     */
    private Context mContext;
    /**
     * Read once in the constructor; later size changes do not update it.
     */
    private int mScreenWidth;

    public GoodsCommonGridAdapter(Context context) {
        super(R.layout.item_goods_grid);
        this.mContext = context;
        mScreenWidth = DensityUtils.getScreenWidth(this.mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {
        ImageView pict = helper.getView(R.id.pict);
        // Each side is half the screen width less 50, e.g. a width of 1080 gives a 490 by 490
        // picture.
        ViewUtils.setWidthHeight(pict, mScreenWidth / 2 - 50, mScreenWidth / 2 - 50);
        Glide.with(mContext).load(item.getPict_url())
                .apply(GlideOptionsUtils.getInstance().listImageOptions(mContext))
                .into(pict);
        //设置标题，并判断是淘宝还是天猫
        helper.setText(R.id.title, StringUtils.setImageSpan(mContext, item.getUser_type(), item.getTitle()));
        helper
                .setText(R.id.coupon_price, item.getCoupon_price())
                .setText(R.id.price, "￥" + item.getPrice())
                .setText(R.id.estimate_commission, mContext.getResources().getString(R.string.estimate_commission) + item.getEstimate_commission());
        if (item.getCoupon_amount() == 0) {
            helper.setVisible(R.id.coupon_amount, false);
        } else {
            helper.setVisible(R.id.coupon_amount, true)
                    .setText(R.id.coupon_amount, "￥" + item.getCoupon_amount());
        }
        //设置销量
        float volume = item.getVolume();
        // Counts above 10000 are divided by 10000 and suffixed with 万, e.g. 150000 becomes 15.0
        // before formatting; 10000 itself is shown raw.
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
        //视频播放按钮
        if (StringUtils.isEmpty(item.getVideo())) {
            helper.setGone(R.id.player, false);
        } else {
            helper.setGone(R.id.player, true);
        }
        helper.addOnClickListener(R.id.player);
    }
}
