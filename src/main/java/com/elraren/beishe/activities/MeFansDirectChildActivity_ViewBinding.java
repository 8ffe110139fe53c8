/*
 * Binds MeFansDirectChildActivity's title, refresh layout and recycler view fields by id,
 * searching the decor view when given only the activity, and nulls them on unbind. The activity
 * uses these fields right after binding, so each lookup must succeed.
 */
package com.elraren.beishe.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MeFansDirectChildActivity_ViewBinding implements Unbinder {
  private MeFansDirectChildActivity target;

  @UiThread
  public MeFansDirectChildActivity_ViewBinding(MeFansDirectChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeFansDirectChildActivity_ViewBinding(MeFansDirectChildActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // RefreshLayout is an interface, so the view with id refreshLayout must implement it, or the
    // typed lookup throws.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFansDirectChildActivity target = this.target;
    // Unbinding twice throws instead of nulling fields on a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
