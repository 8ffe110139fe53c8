/*
 * Builds its two children in code, with sizes converted from dp and sp, and relies on the view's
 * selected state. BottomBar calls setSelected, and the ViewGroup passes that state on to the icon
 * so its selector drawable changes. The title colour is set here.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.beishe.R;

/**
 * One tab of the bottom bar: an icon from a state selector above its title. Selecting the tab
 * switches the icon to its selected state and colours the title.
 */
public class BottomBarTab extends LinearLayout {

    private ImageView mIcon;
    private TextView mTitle;
    /**
     * Stays -1 until BottomBar.addItem assigns the tab's index.
     */
    private int mTabPosition = -1;

    public BottomBarTab(Context context, @DrawableRes int icon, CharSequence title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        float density = getResources().getDisplayMetrics().density;
        mIcon = new ImageView(context);
        // Converts 24dp to pixels, for example 72 at a density of 3; the cast drops any fraction.
        int size = (int) (24 * density);
        mIcon.setLayoutParams(new LayoutParams(size, size));
        mIcon.setImageResource(icon);
        addView(mIcon);

        mTitle = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (2 * density);
        mTitle.setLayoutParams(titleParams);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTitle.setText(title);
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        addView(mTitle);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A selected title takes color_fd2e55 and an unselected one color_999999, the same colour
        // the constructor starts with.
        mTitle.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.color_fd2e55 : R.color.color_999999));
    }

    public void setTabPosition(int position) {
        mTabPosition = position;
    }

    public int getTabPosition() {
        return mTabPosition;
    }
}
