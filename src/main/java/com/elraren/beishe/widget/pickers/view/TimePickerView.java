package com.elraren.beishe.widget.pickers.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.pickers.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A year-and-month picker in a dialog at the bottom of the screen. Only the year and month
 * columns of the type array are honoured. The months offered follow the range: in the first year
 * of the range they start at its month, in the last year they end at its month. It opens on the
 * end of the range; the confirm button reports the first day of the chosen month.
 */
public class TimePickerView {
    private final Dialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final Calendar mStartDate;
    private final Calendar mEndDate;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type,
                          Calendar startDate, Calendar endDate) {
        mStartDate = startDate != null ? startDate : calendar(1900, 0);
        mEndDate = endDate != null ? endDate : calendar(2100, 11);
        View root = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        mYear = root.findViewById(R.id.options_year);
        mMonth = root.findViewById(R.id.options_month);
        mYear.setVisibility(type[0] ? View.VISIBLE : View.GONE);
        mMonth.setVisibility(type[1] ? View.VISIBLE : View.GONE);

        mYear.setMinValue(mStartDate.get(Calendar.YEAR));
        mYear.setMaxValue(mEndDate.get(Calendar.YEAR));
        mYear.setValue(mEndDate.get(Calendar.YEAR));
        mYear.setWrapSelectorWheel(false);
        mYear.setOnValueChangedListener((picker, oldVal, newVal) -> updateMonths());
        updateMonths();
        mMonth.setValue(mEndDate.get(Calendar.MONTH) + 1);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> mDialog.dismiss());
        root.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            Calendar chosen = calendar(mYear.getValue(), mMonth.getValue() - 1);
            mDialog.dismiss();
            if (listener != null) {
                listener.onTimeSelect(chosen.getTime(), v);
            }
        });
    }

    private void updateMonths() {
        int year = mYear.getValue();
        int min = year == mStartDate.get(Calendar.YEAR) ? mStartDate.get(Calendar.MONTH) + 1 : 1;
        int max = year == mEndDate.get(Calendar.YEAR) ? mEndDate.get(Calendar.MONTH) + 1 : 12;
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mMonth.setMinValue(min);
        mMonth.setMaxValue(max);
        mMonth.setWrapSelectorWheel(false);
    }

    private static Calendar calendar(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar;
    }

    public void show() {
        mDialog.show();
    }
}
