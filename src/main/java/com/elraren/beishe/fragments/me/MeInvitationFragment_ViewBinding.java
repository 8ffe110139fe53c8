/*
 * Binds MeInvitationFragment to its layout. The constructor puts the banner view into the
 * fragment's mXBanner field and sends clicks on the back, copy and share views to the fragment's
 * onViewClicked. unbind reverses both steps, and the three view fields keep the clicked views so
 * that unbind can detach their listeners.
 */
package com.elraren.beishe.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.songbai.banner.XBanner;

public class MeInvitationFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value means the bindings are already
     * cleared, so a second unbind call throws.
     */
    private MeInvitationFragment target;

    private View view2131230785;
    private View view2131230866;
    private View view2131231287;

    @UiThread
    public MeInvitationFragment_ViewBinding(final MeInvitationFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the layout has no view with this id, or if that view is
        // not an XBanner.
        target.mXBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mXBanner'", XBanner.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131230785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each listener passes the clicked view through, so onViewClicked tells back, copy
                // and share apart by the view's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
        view2131230866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
        view2131231287 = view;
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
        MeInvitationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else is released, so a repeated unbind call fails
        // at the null check above.
        this.target = null;

        target.mXBanner = null;

        // Removing each listener drops the anonymous listener's reference to the fragment.
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
        view2131230866.setOnClickListener(null);
        view2131230866 = null;
        view2131231287.setOnClickListener(null);
        view2131231287 = null;
    }
}
