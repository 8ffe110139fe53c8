/*
 * Shows a placeholder screen from fragment_message_child and sets its empty_text view to a fixed
 * message in initView. It reads no arguments and loads no data.
 */
package com.elraren.beishe.fragments.homepager;

import android.os.Bundle;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;

public class MessageChildFragment extends BaseFragment {

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_child;
    }

    @Override
    protected void initView() {
        TextView textView = mRootView.findViewById(R.id.empty_text);
        textView.setText("还没有收益消息呢！");
    }

    @Override
    protected void initData() {

    }
}
