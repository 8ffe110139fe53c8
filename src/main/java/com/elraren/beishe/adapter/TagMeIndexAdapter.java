/*
 * Binds one IndexBean per row, its name as text and its image through Glide. The layout id, the
 * initial data and a Context are passed in by the caller.
 */
package com.elraren.beishe.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.IndexBean;

import java.util.List;

public class TagMeIndexAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {
    /**
     * Context stored by the constructor. convert's Glide call uses it instead of the base
     * adapter's mContext.
     */
    Context ctx;
    public TagMeIndexAdapter(int layoutResId, @Nullable List<IndexBean> data, Context ctx) {
        super(layoutResId, data);
        this.ctx=ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {
        helper.setText(R.id.item_tv,item.getName());
        // Appending "" makes a null image become "null" before Uri.parse.
        Glide.with(ctx).load(Uri.parse(item.getImage()+"")).into(((ImageView) helper.getView(R.id.item_iv)));
    }
}
