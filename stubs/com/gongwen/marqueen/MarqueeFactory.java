/*
 * Stand-in for the marquee library's MarqueeFactory (com.gongwen.marqueen.MarqueeFactory), which
 * no registry serves: turns each data item into the view a MarqueeView flips through; subclasses
 * make the view in generateMarqueeItemView.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    final List<T> mViews = new ArrayList<>();
    final List<E> mDatas = new ArrayList<>();
    MarqueeView<T, E> mMarqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        mDatas.clear();
        mViews.clear();
        for (E data : datas) {
            mDatas.add(data);
            mViews.add(generateMarqueeItemView(data));
        }
        if (mMarqueeView != null) {
            mMarqueeView.setMarqueeFactory(this);
        }
    }
}
