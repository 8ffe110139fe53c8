/*
 * Shows a static customer service page from its layout; the code only wires the back button and
 * moves the action bar below the status bar.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;

/**
 * 联系客服: how to reach customer service.
 */
public class MeCustomerFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_customer;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mRootView.findViewById(R.id.back).setOnClickListener(v -> pop());
    }

    /**
     * Nothing to load; all content is in the layout.
     */
    @Override
    protected void initData() {
    }
}
