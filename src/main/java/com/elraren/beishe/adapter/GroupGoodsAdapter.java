/*
 * Binds one community post: the author's avatar, name, click count, time, comment and HTML
 * content, plus the post's goods pictures. The number of goods picks the layout. Several go to a
 * NineGridView backed by a fresh NineGridViewAdapter, one goes to a square frame with its coupon
 * price, and none hides both. Commission text appears only for exactly one goods item. Taps on
 * share, copy and the single image, and long presses on content, go to the adapter's child
 * listeners.
 */
package com.elraren.beishe.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GroupGoodsBean;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.NineGridView;

/**
 * 圈子商品页面
 */
public class GroupGoodsAdapter extends BaseQuickAdapter<GroupGoodsBean, BaseViewHolder> {

    /**
     * Side length in pixels of the single-goods frame, half the screen width fixed at
     * construction; a 1080 px wide screen gives 540.
     */
    private int mImageWH;


    public GroupGoodsAdapter(Context context) {
        super(R.layout.item_group_goods);
        //图片宽高
        mImageWH = DensityUtils.getScreenWidth(context) / 2;

    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGoodsBean item) {

        // Appending "" turns a null avatar URL into the string "null", so Uri.parse never receives
        // null.
        Glide.with(mContext)
                .load(Uri.parse(item.getAuthor_img() + ""))
                .into(((ImageView) helper.getView(R.id.user_head)));
        helper.setText(R.id.user_name, item.getAuthor_name())
                .setText(R.id.share, item.getClick()+"")
                .setText(R.id.tvTime, item.getAdd_time())
                .setText(R.id.tvTWork, item.getComment())
                .setText(R.id.content, Html.fromHtml(item.getContent()));


        NineGridView nineGridView = helper.getView(R.id.nine_view);
        FrameLayout flt = helper.getView(R.id.flt);
        // More than one goods item uses the nine-grid and hides the single-image frame. Exactly
        // one item shows the frame instead. An empty list hides both, so no picture of another
        // post shows or opens.
        if (item.getGoods_info().size() > 1) {
            // A new grid adapter is built on each bind so the grid shows this post's list, not the
            // list of the post the recycled row held before.
            nineGridView.setAdapter(new NineGridViewAdapter(mContext, item.getGoods_info()));
            nineGridView.setVisibility(View.VISIBLE);
            flt.setVisibility(View.GONE);

        } else if (item.getGoods_info().size() == 1) {
            nineGridView.setVisibility(View.GONE);
            flt.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.fitCenter();
            // The frame's layout params are replaced with a square of mImageWH by mImageWH on
            // every bind.
            flt.setLayoutParams(new LinearLayout.LayoutParams(mImageWH, mImageWH));
            Glide.with(mContext)
                    .load(Uri.parse(item.getGoods_info().get(0).getPict_url() + ""))
                    .apply(options)
                    .into(((ImageView) helper.getView(R.id.iv_img)));
            //显示的优惠券价格
            helper.setText(R.id.tv_price, "￥" + item.getGoods_info().get(0).getCoupon_price());
            //有券后价时才显示
            helper.setGone(R.id.tv_price, item.getGoods_info().get(0).getCoupon_price() != null);
        } else {
            nineGridView.setVisibility(View.GONE);
            flt.setVisibility(View.GONE);
        }


        // An empty goods list has no commission.
        String estimateCommission = item.getGoods_info().isEmpty() ? null : item.getGoods_info().get(0).getEstimate_commission();
        // Posts with several goods hide the commission even when the first item has one.
        if (item.getGoods_info().size() == 1 && !StringUtils.isEmpty(estimateCommission)) {
            helper.setGone(R.id.estimate_commission, true);
            helper.setText(R.id.estimate_commission, mContext.getResources().getString(R.string.estimate_commission) + estimateCommission);
        } else {
            helper.setGone(R.id.estimate_commission, false);
        }

        // These ids only route events. The Activity or Fragment's listeners decide what share,
        // copy, image tap and content long press do.
        helper.addOnLongClickListener(R.id.content);
        helper.addOnClickListener(R.id.share);
        helper.addOnClickListener(R.id.copy);
        helper.addOnClickListener(R.id.iv_img);
    }
}
