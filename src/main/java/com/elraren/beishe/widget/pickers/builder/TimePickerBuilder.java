package com.elraren.beishe.widget.pickers.builder;

import android.content.Context;

import com.elraren.beishe.widget.pickers.listener.OnTimeSelectListener;
import com.elraren.beishe.widget.pickers.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the settings of a TimePickerView: which columns show, the range, and who hears the
 * choice.
 */
public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private boolean[] mType = new boolean[]{true, true, true, false, false, false};
    private Calendar mStartDate;
    private Calendar mEndDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Columns shown, in the order year, month, day, hour, minute, second.
     */
    public TimePickerBuilder setType(boolean[] type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mType, mStartDate, mEndDate);
    }
}
