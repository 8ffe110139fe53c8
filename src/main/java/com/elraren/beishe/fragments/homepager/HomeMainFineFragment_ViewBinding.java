/*
 * Finds the three annotated views of HomeMainFineFragment in the given root by id, casts them to
 * the field types and stores them on the fragment. unbind clears them again.
 */
package com.elraren.beishe.fragments.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HomeMainFineFragment_ViewBinding implements Unbinder {
  private HomeMainFineFragment target;

  @UiThread
  public HomeMainFineFragment_ViewBinding(HomeMainFineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mActionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMainFineFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mActionButton = null;
  }
}
