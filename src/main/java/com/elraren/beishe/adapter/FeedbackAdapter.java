/*
 * Shows picked local images as thumbnails. Each item is a file path that convert decodes into a
 * Bitmap, and the delete button is reported through the child-click listener.
 */
package com.elraren.beishe.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;

public class FeedbackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedbackAdapter() {
        super(R.layout.item_feedback);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //加载本地图片
        Bitmap bitmap = BitmapFactory.decodeFile(item);
        helper.setImageBitmap(R.id.img, bitmap);
        helper.addOnClickListener(R.id.del);
    }
}
