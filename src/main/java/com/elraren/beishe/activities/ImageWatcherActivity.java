/*
 * Shows a swipeable full-screen gallery of images handed over through the ImgWatcherTransfer
 * singleton, with a "current/total" counter and a button that saves the shown picture to the
 * gallery. onCreate reads the start index, bitmaps and URLs from that singleton, then initData
 * builds one page per image, bitmaps first and URLs after, so pager positions follow that combined
 * order. The activity is its own page-change listener and keeps mIndex and the counter text in
 * step with the selected page. Leaving plays a custom exit animation.
 */
package com.elraren.beishe.activities;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsDetailViewPagerAdapter;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcherActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.index)
    TextView mIndexTv;
    @BindView(R.id.save_img)
    ImageView mSaveImg;

    /**
     * Pages handed to the adapter; a page's index here is its pager position, which both the
     * counter and the save button rely on.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * mIndex is the zero-based current page; mViewPagerSize is the page count shown after the
     * slash.
     */
    private int mIndex, mViewPagerSize;
    private List<Bitmap> mBitmaps;
    private List<String> mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iamge_wather);
        ButterKnife.bind(this);
        mViewPager.addOnPageChangeListener(this);
        // The transfer holder must be read before initData, which builds every page from these
        // three fields.
        mIndex = ImgWatcherTransfer.getInstance().getIndex();
        mBitmaps = ImgWatcherTransfer.getInstance().getBitmaps();
        mUrls = ImgWatcherTransfer.getInstance().getUrls();
        initData();
    }


    public void initData() {
        // A null or empty list simply adds no pages; with both lists empty the adapter gets no
        // pages and the counter shows mIndex+1 over 0.
        if (mBitmaps != null && mBitmaps.size() > 0) {
            for (int i = 0; i < mBitmaps.size(); i++) {
                View view = View.inflate(ImageWatcherActivity.this, R.layout.item_goods_detail_img_view, null);
                ImageView imageView = view.findViewById(R.id.image);
                imageView.setImageBitmap(mBitmaps.get(i));
                mViews.add(view);
            }
        }

        if (mUrls != null && mUrls.size() > 0) {
            for (int i = 0; i < mUrls.size(); i++) {
                View view = View.inflate(ImageWatcherActivity.this, R.layout.item_goods_detail_img_view, null);
                ImageView imageView = view.findViewById(R.id.image);
                // Glide loads each URL asynchronously into its ImageView, tied to this activity's
                // lifecycle, so pages can appear before their image arrives.
                Glide.with(this).load(mUrls.get(i)).into(imageView);
                mViews.add(imageView);
            }
        }



        mViewPager.setAdapter(new GoodsDetailViewPagerAdapter(mViews));

        // false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(mIndex, false);
        mViewPagerSize = mViews.size();
        // The counter is one-based, e.g. mIndex 2 with 5 pages shows "3/5".
        mIndexTv.setText((mIndex + 1) + "/" + mViewPagerSize);

        mSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving writes to shared storage, so both storage permissions are requested
                // before anything is written; request code 1 tags this request.
                MPermissionUtils.requestPermissionsResult(ImageWatcherActivity.this, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The page to save is looked up by the pager's current item, the
                                // same position it has in mViews.
                                ImageView imageView = (ImageView) mViews.get(mViewPager.getCurrentItem());
                                if (imageView != null) {
                                    imageView.setDrawingCacheEnabled(true); // 开启getDrawCache功能
                                    Bitmap bitmap = imageView.getDrawingCache();   // 此bitmap就是的imageView对应的bitmap
                                    // The drawing cache holds what the view currently renders, so
                                    // the saved picture is the on-screen image rather than the
                                    // source bitmap or URL.
                                    ImageUtils.saveImageToGallery(ImageWatcherActivity.this, bitmap);
                                    showToastShort("保存成功");
                                    imageView.setDrawingCacheEnabled(false); // 记得关闭getDrawCache功能
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                // On refusal nothing is saved and MPermissionUtils shows its tips
                                // dialog instead.
                                MPermissionUtils.showTipsDialog(ImageWatcherActivity.this);
                            }
                        });

            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // Swipes update mIndex and the counter, e.g. moving to position 4 of 5 shows "5/5".
        mIndex = position;
        mIndexTv.setText((mIndex + 1) + "/" + mViewPagerSize);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default transition; 0 means
        // no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.v_fragment_exit);
    }
}
