/*
 * A screen with a back button that pops it and a share button that opens a share panel for one
 * bundled image, offering the five platforms listed in setDisplayList.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;
import android.view.View;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.callback.CustomUMShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MePowerFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_power;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mRootView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable me_power2 serves as both the shared image and its own thumbnail.
                // Share results go to CustomUMShareListener.
                UMImage image = new UMImage(mContext, R.drawable.me_power2);
                image.setThumb(image);
                new ShareAction(mContext)
                        .withMedia(image)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                        .setCallback(new CustomUMShareListener(mContext))
                        .open();
            }
        });

    }

    @Override
    protected void initData() {

    }
}
