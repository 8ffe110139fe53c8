/*
 * Stand-in for the marquee library's MarqueeView (com.gongwen.marqueen.MarqueeView), which no
 * registry serves. Written from this app's callers: a ViewFlipper of the views its MarqueeFactory
 * made, flipping upwards (out at the top, in from the bottom), with a click listener told the
 * shown item and its data.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

public class MarqueeView<T extends View, E> extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final long ANIM_DURATION = 500L;

    private MarqueeFactory<T, E> mFactory;
    private OnItemClickListener<T, E> mOnItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(verticalAnim(1F, 0F));
        setOutAnimation(verticalAnim(0F, -1F));
    }

    private static Animation verticalAnim(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        mFactory = factory;
        factory.mMarqueeView = this;
        removeAllViews();
        for (T view : factory.mViews) {
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        mOnItemClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                if (mFactory == null || getChildCount() == 0) {
                    return;
                }
                int position = getDisplayedChild();
                mOnItemClickListener.onItemClickListener((T) getCurrentView(), mFactory.mDatas.get(position), position);
            }
        });
    }
}
