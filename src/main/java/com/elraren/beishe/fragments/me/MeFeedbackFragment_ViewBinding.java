/*
 * Connects MeFeedbackFragment to its layout. It looks up the image button, text field, counter and
 * list, and stores them in the fragment's fields. Clicks on add_img, back and submit are routed to
 * onViewClicked through debouncing listeners. unbind reverses this by clearing the fragment's
 * fields and the three click listeners, and it can run only once.
 */
package com.elraren.beishe.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

public class MeFeedbackFragment_ViewBinding implements Unbinder {
  private MeFeedbackFragment target;

  /**
   * Held so unbind can detach the add_img click listener; the next two fields do the same for back
   * and submit.
   */
  private View view2131230768;

  private View view2131230785;

  private View view2131231320;

  @UiThread
  public MeFeedbackFragment_ViewBinding(final MeFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // add_img is looked up once and serves both as the mAddImg field and as a click source; the
    // description string names the field and method in the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.add_img, "field 'mAddImg' and method 'onViewClicked'");
    target.mAddImg = Utils.castView(view, R.id.add_img, "field 'mAddImg'", ImageView.class);
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
    target.mEtCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'mEtCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view2131231320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFeedbackFragment target = this.target;
    // A second call throws here, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddImg = null;
    target.mEt = null;
    target.mEtCount = null;
    target.mRecyclerView = null;

    // Listeners are removed from the held views so they no longer call into the fragment.
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231320.setOnClickListener(null);
    view2131231320 = null;
  }
}
