/*
 * Pages through a fixed list of pre-built views. Each position's view is added to the container
 * when it is instantiated and removed when it is destroyed. Because instantiateItem returns the
 * view itself, isViewFromObject is a plain identity check.
 */
package com.elraren.beishe.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GoodsDetailViewPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public GoodsDetailViewPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    /**
     * 返回要滑动的VIew的个数
     */
    @Override
    public int getCount() {
        return mViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same View instance is reused, so it must have been removed by destroyItem before it
        // is added again.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
