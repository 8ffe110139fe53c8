/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer.AnyLayer), which no registry serves.
 * Written from this app's callers: a layer laid over the activity's content view (or, with
 * target(), over the area below a target view) holding a content layout, with a background
 * colour, gravity, cancel on outside touch and on the back key, in/out animations, click
 * listeners by id and a data binder.
 */
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AnyLayer {

    public enum Direction {
        BOTTOM
    }

    public interface IAnim {
        /** Starts the in animation on the content and returns its length in ms. */
        long inAnim(View target);

        /** Starts the out animation on the content and returns its length in ms. */
        long outAnim(View target);
    }

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    public interface OnVisibleChangeListener {
        void onShow(AnyLayer anyLayer);

        void onDismiss(AnyLayer anyLayer);
    }

    private final Activity mActivity;
    private final View mTargetView;
    private Direction mDirection = Direction.BOTTOM;
    private int mContentLayoutId;
    private int mGravity = Gravity.CENTER;
    private int mBackgroundColor;
    private boolean mCancelableOnTouchOutside = true;
    private boolean mCancelableOnClickKeyBack = true;
    private IAnim mContentAnim;
    private IDataBinder mDataBinder;
    private OnVisibleChangeListener mOnVisibleChangeListener;
    private final SparseArray<OnLayerClickListener> mClickListeners = new SparseArray<>();

    private ViewGroup mParent;
    private FrameLayout mLayerView;
    private View mContentView;
    private boolean mShowing;
    private boolean mDismissing;

    private AnyLayer(Activity activity, View targetView) {
        mActivity = activity;
        mTargetView = targetView;
    }

    /** A layer over the whole content of the activity the context belongs to. */
    public static AnyLayer with(Context context) {
        return new AnyLayer(findActivity(context), null);
    }

    /** A layer placed next to the target view (below it for Direction.BOTTOM). */
    public static AnyLayer target(View targetView) {
        return new AnyLayer(findActivity(targetView.getContext()), targetView);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public AnyLayer direction(Direction direction) {
        mDirection = direction;
        return this;
    }

    public AnyLayer contentView(int layoutId) {
        mContentLayoutId = layoutId;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public AnyLayer backgroundColorRes(int colorRes) {
        mBackgroundColor = ContextCompat.getColor(mActivity, colorRes);
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        mCancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer contentAnim(IAnim anim) {
        mContentAnim = anim;
        return this;
    }

    public AnyLayer bindData(IDataBinder dataBinder) {
        mDataBinder = dataBinder;
        return this;
    }

    public AnyLayer onVisibleChangeListener(OnVisibleChangeListener listener) {
        mOnVisibleChangeListener = listener;
        return this;
    }

    public AnyLayer onClick(int viewId, OnLayerClickListener listener) {
        mClickListeners.put(viewId, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId) {
        return onClick(viewId, new OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                anyLayer.dismiss();
            }
        });
    }

    public <V extends View> V getView(int viewId) {
        return mContentView == null ? null : mContentView.findViewById(viewId);
    }

    public void show() {
        if (mShowing) {
            return;
        }
        mParent = mActivity.findViewById(android.R.id.content);
        mLayerView = new FrameLayout(mActivity);
        mLayerView.setBackgroundColor(mBackgroundColor);
        // The layer takes every touch; one that reaches it outside the content cancels it.
        mLayerView.setClickable(true);
        mLayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelableOnTouchOutside) {
                    dismiss();
                }
            }
        });
        // The back key reaches the focused layer before the activity.
        mLayerView.setFocusable(true);
        mLayerView.setFocusableInTouchMode(true);
        mLayerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || !mCancelableOnClickKeyBack) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

        mContentView = LayoutInflater.from(mActivity).inflate(mContentLayoutId, mLayerView, false);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        contentParams.gravity = mGravity;
        // Touches on the content itself must not count as outside touches.
        mContentView.setClickable(true);
        mLayerView.addView(mContentView, contentParams);
        for (int i = 0; i < mClickListeners.size(); i++) {
            final OnLayerClickListener listener = mClickListeners.valueAt(i);
            View view = mContentView.findViewById(mClickListeners.keyAt(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(AnyLayer.this, v);
                }
            });
        }

        FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mTargetView != null && mDirection == Direction.BOTTOM) {
            int[] targetLocation = new int[2];
            int[] parentLocation = new int[2];
            mTargetView.getLocationInWindow(targetLocation);
            mParent.getLocationInWindow(parentLocation);
            layerParams.topMargin = targetLocation[1] + mTargetView.getHeight() - parentLocation[1];
        }
        mParent.addView(mLayerView, layerParams);
        mLayerView.requestFocus();
        mShowing = true;
        mDismissing = false;

        if (mDataBinder != null) {
            mDataBinder.bind(this);
        }
        if (mOnVisibleChangeListener != null) {
            mOnVisibleChangeListener.onShow(this);
        }
        if (mContentAnim != null) {
            mContentAnim.inAnim(mContentView);
        }
    }

    /** Runs the out animation, then removes the layer once the time it reported is over. */
    public void dismiss() {
        if (!mShowing || mDismissing) {
            return;
        }
        mDismissing = true;
        long duration = mContentAnim != null ? mContentAnim.outAnim(mContentView) : 0;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.removeView(mLayerView);
                mShowing = false;
                mDismissing = false;
                if (mOnVisibleChangeListener != null) {
                    mOnVisibleChangeListener.onDismiss(AnyLayer.this);
                }
            }
        }, duration);
    }
}
