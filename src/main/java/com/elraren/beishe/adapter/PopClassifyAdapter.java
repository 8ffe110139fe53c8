package com.elraren.beishe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.entity.HomePagerChildMenuEntry;
import com.elraren.beishe.util.GlideOptionsUtils;

public class PopClassifyAdapter extends BaseQuickAdapter<HomePagerChildMenuEntry, BaseViewHolder> {
    public PopClassifyAdapter() {
        super(R.layout.item_pop_class);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePagerChildMenuEntry item) {
        // An image resource of 0 means this is a remote entry: load the URL and show the title.
        // Otherwise the local icon is used, with a highlight colour and no title set; the remote
        // branch sets the layout's own colour back.
        if (item.getImgRes() == 0) {
            RequestOptions options = GlideOptionsUtils.getInstance().normalOptions(mContext);
            Glide.with(mContext).load(item.getImgUrl()).apply(options).into((ImageView) helper.getView(R.id.imgClassifyIcon));
            helper.setText(R.id.tvClassifyName, item.getTitle());
            helper.setTextColor(R.id.tvClassifyName,mContext.getResources().getColor(R.color.color_333333));
        } else {
            helper.setImageResource(R.id.imgClassifyIcon,item.getImgRes());
            helper.setTextColor(R.id.tvClassifyName,mContext.getResources().getColor(R.color.color_fd2e55));
        }
    }
}
