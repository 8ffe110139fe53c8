/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout: a ViewGroup around its single
 * content child (from the layout) with a spinner above and below it. Pulling down while the
 * content is at its top, past the spinner's height, refreshes (onRefresh); pulling up at the end,
 * or scrolling a RecyclerView to its end, loads more (onLoadMore) unless no-more-data is set. A
 * refresh clears no-more-data. While refreshing or loading no other one starts; the finish calls
 * end them. The content is shifted by translationY to uncover the spinner.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library, which draws a configurable refresh header and footer and reads its own
 * layout attributes, this stub uses two plain ProgressBars of fixed size and reads no attributes
 * beyond those of an ordinary ViewGroup.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final int mTouchSlop;
    private final int mSpinnerSize;
    private View mContent;
    private View mTarget;
    private ProgressBar mHeader;
    private ProgressBar mFooter;

    private OnRefreshLoadMoreListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;

    private float mDownY;
    private int mDragDirection; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpinnerSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mTarget = findScrollable(mContent);
        if (mTarget == null) mTarget = mContent;
        if (mTarget instanceof RecyclerView) {
            ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) startLoadMore();
                }
            });
        }
        mHeader = new ProgressBar(getContext());
        mFooter = new ProgressBar(getContext());
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        addView(mHeader);
        addView(mFooter);
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spinnerSpec = MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY);
        int width = 0;
        int height = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            width = mContent.getMeasuredWidth();
            height = mContent.getMeasuredHeight();
        }
        if (mHeader != null) {
            mHeader.measure(spinnerSpec, spinnerSpec);
            mFooter.measure(spinnerSpec, spinnerSpec);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent == null) return;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        int spinnerLeft = (r - l - mSpinnerSize) / 2;
        mHeader.layout(spinnerLeft, top - mSpinnerSize, spinnerLeft + mSpinnerSize, top);
        int bottom = top + mContent.getMeasuredHeight();
        mFooter.layout(spinnerLeft, bottom, spinnerLeft + mSpinnerSize, bottom + mSpinnerSize);
    }

    private void moveContent(float offset) {
        mContent.setTranslationY(offset);
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
        mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : GONE);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragStart(ev.getY() - mDownY);
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0) checkDragStart(dy);
                if (mDragDirection != 0) {
                    // Half the finger's travel, and only in the direction the drag began.
                    moveContent(mDragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    float offset = mContent.getTranslationY();
                    mDragDirection = 0;
                    if (offset >= mSpinnerSize) {
                        startRefresh();
                    } else if (offset <= -mSpinnerSize && canLoadMore()) {
                        startLoadMore();
                    } else {
                        moveContent(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void checkDragStart(float dy) {
        if (mRefreshing || mLoading) return;
        if (dy > mTouchSlop && !mTarget.canScrollVertically(-1) && mListener != null) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && !mTarget.canScrollVertically(1) && canLoadMore()) {
            mDragDirection = -1;
        }
    }

    // ---------------------------------------------------------------- states

    private boolean canLoadMore() {
        return mListener != null && !mNoMoreData && !mRefreshing && !mLoading;
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        moveContent(mSpinnerSize);
        if (mListener != null) mListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        moveContent(-mSpinnerSize);
        mListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        mRefreshing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        // The success flag is ignored here, whereas the library passes it to its header's finish
        // step so the header can show a success or failure state.
        later(delayed, new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) return;
                mRefreshing = false;
                moveContent(0);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, mNoMoreData);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        later(delayed, new Runnable() {
            @Override
            public void run() {
                mNoMoreData = noMoreData;
                if (!mLoading) return;
                mLoading = false;
                moveContent(0);
            }
        });
        return this;
    }

    /** Runs the action now, or after delayed ms on the main thread. */
    private void later(int delayed, Runnable action) {
        if (delayed > 0) {
            mHandler.postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }
}
