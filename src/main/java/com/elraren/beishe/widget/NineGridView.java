/*
 * Shows up to nine adapter cells in a three-column grid of equal squares spaced 4dp apart.
 * setAdapter matches the current children to the adapter's count, lets the adapter reuse or
 * replace each cell, binds it and attaches a click listener that reports its index. onMeasure
 * sizes every cell from the width alone, and onLayout places child i at column i % 3 and row i /
 * 3.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A grid of up to nine square cells, three to a row. The adapter makes and binds the cells and is
 * told which one was tapped.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private NineGridAdapter<?> mAdapter;
    private int mSpacing;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp is converted to pixels once using the screen density.
        mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridAdapter<?> adapter) {
        mAdapter = adapter;
        // Items past the ninth are never shown, and a null list counts as zero, which empties the
        // grid.
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        // Cells already present are handed back to the adapter for reuse; extra ones are removed.
        while (getChildCount() > count) {
            // Removing from the end keeps the indices of the remaining cells unchanged.
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            // After trimming, a child exists at each index below the old child count; beyond that
            // the adapter gets null and must create the view.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View item = adapter.initViewHolder(old, this);
            // When the adapter returns a different view, the old one is replaced at the same
            // index, so later cells keep their order.
            if (item != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(item, i, generateDefaultLayoutParams());
            }
            // The index is copied into a final local so each listener reports its own position;
            // the listener reads mAdapter when tapped, so it reaches the adapter set last.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onClick(position);
                }
            });
            adapter.bindData(item, i);
        }
        // Layout is requested even when the set of children is unchanged, for example when only
        // the bound data differs.
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Cells are measured with exact specs in onMeasure, so these params do not decide their
        // size.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 330px with no padding and 12px spacing gives (330 - 24) / 3 = 102px per
        // cell; integer division drops any remainder.
        int cell = (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS;
        int count = getChildCount();
        // The row count rounds up: 4 cells make 2 rows and 9 make 3.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Height is the rows of cells plus the gaps between them, for example 2 rows of 102 with
        // 12 spacing give 216; the width spec's size is taken whatever its mode.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every cell has the same measured width, so together with the spacing it gives the
            // stride for both column and row.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * Makes and binds the cells of a NineGridView from a list; only the first nine items show.
     */
    public static abstract class NineGridAdapter<T> {
        protected Context context;
        private List<T> list;

        public NineGridAdapter(Context context, List<T> list) {
            this.context = context;
            this.list = list;
        }

        int getCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Returns the cell view, reusing item when it is not null.
         */
        protected abstract View initViewHolder(View item, ViewGroup parentView);

        protected abstract void bindData(View item, int position);

        protected abstract void onClick(int position);
    }
}
