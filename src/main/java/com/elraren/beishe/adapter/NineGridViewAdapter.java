/*
 * Supplies cells to a NineGridView from a list of goods. initViewHolder inflates a cell only when
 * no view is passed in and stores a GridHolder as its tag. bindData then fills that holder's image
 * and coupon price for a position. onClick opens the goods detail screen only for items whose
 * status is 1.
 */
package com.elraren.beishe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.widget.NineGridView;

import java.util.List;

public class NineGridViewAdapter extends NineGridView.NineGridAdapter<GoodsDataBean> {
    /**
     * The same list handed to the superclass, kept here to look items up by position.
     */
    private List<GoodsDataBean> mGoodsDataBeans;
    public NineGridViewAdapter(Context context, List<GoodsDataBean> list) {
        super(context, list);
        mGoodsDataBeans =list;
    }

    @Override
    protected View initViewHolder(View item, ViewGroup parentView) {
        if (item == null) {
            // Inflating with a null parent drops the layout params declared on the XML root.
            item = LayoutInflater.from(context).inflate(R.layout.item_nine_grid_view, null);
            item.setTag(new GridHolder(item));
        }
        return item;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindData(View item, int position) {
        // Relies on the tag set in initViewHolder, so each view passed here must have come through
        // that method.
        GridHolder holder = (GridHolder) item.getTag();
        Glide.with(context).load(mGoodsDataBeans.get(position).getPict_url()).into(holder.mImg);
        holder.mText.setText("￥"+mGoodsDataBeans.get(position).getCoupon_price());
        // A null coupon price hides the label, so the "￥null" text set just above is never seen.
        holder.mText.setVisibility(mGoodsDataBeans.get(position).getCoupon_price() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onClick(int position) {
        // Items with any other status ignore the tap.
        if (mGoodsDataBeans.get(position).getStatus()==1){
            ActUtils.getInstance().startGoodsDetailAct(context, mGoodsDataBeans.get(position), null);
        }
    }

    private class GridHolder {
        ImageView mImg;
        TextView mText;

        GridHolder(View view) {
            mImg = view.findViewById(R.id.img);
            mText = view.findViewById(R.id.text);
        }
    }
}
