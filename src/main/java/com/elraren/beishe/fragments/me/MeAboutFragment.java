/*
 * Shows the app version, read from the package manager, under a back button; everything else comes
 * from the layout.
 */
package com.elraren.beishe.fragments.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;

/**
 * 关于我们: the app's logo, name and version.
 */
public class MeAboutFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_about;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mRootView.findViewById(R.id.back).setOnClickListener(v -> pop());
    }

    @Override
    protected void initData() {
        // Reads versionName for this app's own package with no flags; the label becomes 版本
        // followed by that name.
        try {
            String versionName = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            ((TextView) mRootView.findViewById(R.id.version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the label keeps its
            // layout text.
            e.printStackTrace();
        }
    }
}
