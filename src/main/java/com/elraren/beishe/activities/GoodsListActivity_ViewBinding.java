/*
 * Binds GoodsListActivity to its layout with ButterKnife. The constructor looks up each view the
 * activity needs by id, stores it in the activity's field, and sends clicks on the back,
 * comprehensive, price and sales views to onViewClicked. The clickable views are also kept here,
 * so that unbind can remove their listeners and clear every field the constructor set.
 */
package com.elraren.beishe.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.FilterItem;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class GoodsListActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private GoodsListActivity target;

    /**
     * The four clickable views, kept only so that unbind can remove their listeners.
     */
    private View view2131230856;
    private View view2131230785;
    private View view2131231195;
    private View view2131231240;

    @UiThread
    public GoodsListActivity_ViewBinding(GoodsListActivity target) {
        // Searches the whole window from its decor view, so views anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of another type makes the lookup throw at once, with the field
        // named in the message, instead of leaving the field null.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.comprehensive, "field 'mComprehensive' and method 'onViewClicked'");
        target.mComprehensive = Utils.castView(view, R.id.comprehensive, "field 'mComprehensive'", FilterItem.class);
        view2131230856 = view;
        // The debouncing listener drops any further click that arrives before it re-enables
        // itself, so a quick double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.price, "field 'mPrice' and method 'onViewClicked'");
        target.mPrice = Utils.castView(view, R.id.price, "field 'mPrice'", FilterItem.class);
        view2131231195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sales, "field 'mSales' and method 'onViewClicked'");
        target.mSales = Utils.castView(view, R.id.sales, "field 'mSales'", FilterItem.class);
        view2131231240 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSwitchRv = Utils.findRequiredViewAsType(source, R.id.switch_rv, "field 'mSwitchRv'", ImageView.class);
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mActionButton'", FloatingActionButton.class);
        // The back view has no field in the activity; it is looked up only to attach its click
        // listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131230785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsListActivity target = this.target;
        // A second unbind throws here instead of failing on the null fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the references the constructor set in the activity.
        target.mTitleView = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mComprehensive = null;
        target.mPrice = null;
        target.mSales = null;
        target.mSwitchRv = null;
        target.mActionButton = null;

        // Removes each listener, since each one holds the activity, before dropping the view.
        view2131230856.setOnClickListener(null);
        view2131230856 = null;
        view2131231195.setOnClickListener(null);
        view2131231195 = null;
        view2131231240.setOnClickListener(null);
        view2131231240 = null;
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
    }
}
