/*
 * Shows a three-page image guide with a dot indicator and a title and summary for each page, then
 * opens MainActivity. addView fills the pager with one image per entry of images, and addPoint
 * adds one dot per entry, so both follow that array. On each page change, monitorPoint moves the
 * selected dot and shows the next button only on the last page. Skip and next both store
 * show_guide as false, start MainActivity and finish this activity.
 */
package com.elraren.beishe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GuideViewPagerAdapter;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.widget.RoundButton;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * Guide images in page order; their count sets the number of pages and dots.
     */
    private int[] images = {R.drawable.guide_img_1, R.drawable.guide_img_2, R.drawable.guide_img_3};

    private RoundButton mBtn_next;
    private LinearLayout ll_dot;
    private ViewPager mViewPager;
    private TextView mTitle;
    private TextView mSummery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mViewPager = findViewById(R.id.in_viewpager);
        mBtn_next = findViewById(R.id.bt_next);
        ll_dot = findViewById(R.id.ll_dot);
        mTitle = findViewById(R.id.title);
        mSummery = findViewById(R.id.summery);

        // Skip works from any page and does the same as the next button.
        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreUtils.putBoolean("show_guide", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });

        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreUtils.putBoolean("show_guide", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title and summary for page 0 are set here only when the user comes back to
                // it; before any page change, the views show what the layout gives them.
                monitorPoint(position);
                switch (position) {
                    case 0:
                        mTitle.setText("全网搜券");
                        mSummery.setText("网罗全网优惠券，帮您省更多");
                        break;
                    case 1:
                        mTitle.setText("先领券，后买单");
                        mSummery.setText("买得多，花得少，还赚钱");
                        break;
                    case 2:
                        mTitle.setText("立即下单");
                        mSummery.setText("无门槛优惠券，下单立减");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        addView();
        addPoint();
    }

    private void addView() {
        List<View> views = new ArrayList<>();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(images[i]);
            views.add(imageView);
        }
        mViewPager.setAdapter(new GuideViewPagerAdapter(views));
    }

    private void addPoint() {
        for (int i = 0; i < images.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first dot has no left margin and each later dot has 30 px, so the spacing falls
            // only between dots.
            if (i < 1) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(30, 0, 0, 0);
            }
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.guide_indicator_un_selected);//初始化为未选中样式
            ll_dot.addView(imageView);
        }
        // Page 0 is shown first, so its dot starts selected; this needs images to have at least
        // one entry.
        ll_dot.getChildAt(0).setBackgroundResource(R.drawable.guide_indicator_selected); //第一个点设为选中

    }

    /**
     * Marks the dot at position as selected and the rest as unselected. For example, position 2 of
     * 3 selects the last dot and shows the next button, since 2 equals images.length - 1. Any
     * earlier page hides the button but keeps its space.
     */
    private void monitorPoint(int position) {

        for (int i = 0; i < images.length; i++) {
            if (i == position) {
                //设置选中点的样式
                ll_dot.getChildAt(position).setBackgroundResource(R.drawable.guide_indicator_selected);
            } else {
                //设置未选中点样式
                ll_dot.getChildAt(i).setBackgroundResource(R.drawable.guide_indicator_un_selected);
            }
        }

        if (position == images.length - 1) {
            mBtn_next.setVisibility(View.VISIBLE);
        } else {
            mBtn_next.setVisibility(View.INVISIBLE);
        }
    }
}
