/*
 * Connects MeFootprintFragment to its layout by looking up the bottom bar, list, select-all
 * checkbox and the close and delete buttons, and storing them in the fragment's fields. Every
 * lookup is required. unbind clears those five fields and the target, and throws if called a
 * second time.
 */
package com.elraren.beishe.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.RoundButton;

public class MeFootprintFragment_ViewBinding implements Unbinder {
  private MeFootprintFragment target;

  @UiThread
  public MeFootprintFragment_ViewBinding(MeFootprintFragment target, View source) {
    this.target = target;

    target.mDelLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mDelLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mAllSelect = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'mAllSelect'", CheckBox.class);
    target.close_footprint = Utils.findRequiredViewAsType(source, R.id.close_footprint, "field 'close_footprint'", RoundButton.class);
    target.del_footprint = Utils.findRequiredViewAsType(source, R.id.del_footprint, "field 'del_footprint'", RoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFootprintFragment target = this.target;
    // target is set to null first, so a repeated unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelLayout = null;
    target.mRecyclerView = null;
    target.mAllSelect = null;
    target.close_footprint = null;
    target.del_footprint = null;
  }
}
