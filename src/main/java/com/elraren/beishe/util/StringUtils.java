package com.elraren.beishe.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.VerticalImageSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isEmpty(String string) {
        // Returns true for null, whitespace-only input, and any casing of "null".
        return string == null ||"".equalsIgnoreCase(string.trim()) || "null".equalsIgnoreCase(string.trim());
    }

    /**
     * Inserts a comma every three digits from the right, for example "1234567" becomes
     * "1,234,567". With isNeedDot, the last comma, if any, is removed instead.
     */
    public static String addComma( String str, boolean isNeedDot){
        String reversed =  new StringBuilder( str).reverse().toString();//取反
        if (reversed.equals("0")){
            return str;
        }
        String grouped = "";
        for(int i = 0; i < reversed.length(); i++){
            int start = i * 3;
            int end = start + 3;
            if (end > reversed.length()){
                grouped += reversed.substring(start,reversed.length());
                break;
            }
            grouped += reversed.substring(start, end) + ",";
        }

        if (grouped.endsWith(",")){
            grouped = grouped.substring(0,grouped.length() - 1);
        }
        String result = new StringBuilder(grouped).reverse().toString();

        if (isNeedDot && result.contains(",")){
            result = result.substring(0,result.lastIndexOf(",")) + result.substring(result.lastIndexOf(",")+1, result.length());
        }

        return result;
    }

    /**
     * Truncates to one decimal place without grouping, for example 3.99 becomes "3.9" and 2.0
     * becomes "2".
     */
    public static String formatDoublePointOne(float value) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(1);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        // The float's decimal form, e.g. 2.3 for 2.3f, whose binary value lies just below 2.3.
        return df.format(new BigDecimal(Float.toString(value)));
    }

    /**
     * Keeps only the ASCII digits, for example "¥12.50" becomes "1250".
     */
    public static String getStringNumber(String str) {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                number.append(str.charAt(i));
            }
        }
        return number.toString();
    }

    public static SpannableString setImageSpan(Context context, int platform, String title) {
        // The two leading spaces hold the spot for the icon span on the first character. An
        // unknown platform returns just the padded title.
        SpannableString builder = new SpannableString("  " + title);
        Drawable d = null;
        if (platform == 0) {
            d = context.getResources().getDrawable(R.drawable.ic_taobao);
        } else if (1 == platform) {
            d = context.getResources().getDrawable(R.drawable.ic_tianmao);
        }

        if (d == null) {
            return builder;
        }
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        builder.setSpan(new VerticalImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
