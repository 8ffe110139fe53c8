/*
 * Binds one shared post: avatar, name, time, click count, HTML content and one fit-centred image.
 * The whole bind sits in a try block that prints any exception, so a failing row is left partly
 * bound instead of crashing the list.
 */
package com.elraren.beishe.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.GroupShareBean;
import com.elraren.beishe.util.DensityUtils;

/**
 * des: 分享页面
 */
public class GroupShareAdapter extends BaseQuickAdapter<GroupShareBean, BaseViewHolder> {
    /**
     * This field hides the base class's mContext of the same name. The constructor sets it from
     * its argument, and convert's Glide calls use it.
     */
    private Context mContext;
    private int mImageWH;

    public GroupShareAdapter(Context context) {
        super(R.layout.item_group_share);
        this.mContext = context;
        //图片宽高
        mImageWH = DensityUtils.getScreenWidth(mContext) / 2 + 80;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupShareBean item) {

        // The click and long-click registrations come last. An exception thrown earlier skips
        // them, so that row gets no tap handling.
        try {
            Glide.with(mContext).load(item.getAuthor_img()).into((ImageView) helper.getView(R.id.user_head));
            helper.setText(R.id.user_name, item.getAuthor_name())
                    .setText(R.id.tvTime, item.getAdd_time())
                    .setText(R.id.share, item.getClick() + "")
                    .setText(R.id.content, Html.fromHtml(item.getContent()));

            ImageView imageView = helper.getView(R.id.img);
            RequestOptions options = new RequestOptions();
            options.fitCenter();
            Glide.with(mContext)
                    .load(item.getImage())
                    .apply(options)
                    .into(imageView);
            helper.addOnLongClickListener(R.id.content);
            helper.addOnClickListener(R.id.share);
            helper.addOnClickListener(R.id.img);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
