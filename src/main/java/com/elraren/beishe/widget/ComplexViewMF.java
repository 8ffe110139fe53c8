/*
 * The marquee library calls generateMarqueeItemView for each headline to get the view it scrolls.
 * Each view is a FrameLayout holding one TextView with the headline's title.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.bean.HomeMainHeaderDataBean;
import com.gongwen.marqueen.MarqueeFactory;

/**
 * Makes one line of the 头条 marquee from a headline: its title, on one line.
 */
public class ComplexViewMF extends MarqueeFactory<FrameLayout, HomeMainHeaderDataBean.ToutiaoBean> {

    public ComplexViewMF(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout generateMarqueeItemView(HomeMainHeaderDataBean.ToutiaoBean data) {
        FrameLayout layout = new FrameLayout(mContext);
        TextView title = new TextView(mContext);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        // A single line with an ellipsis at the end keeps a long title from making its item taller
        // than one line.
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(data.getTitle());
        // The title fills the full width and is centred vertically in the frame.
        layout.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        return layout;
    }
}
