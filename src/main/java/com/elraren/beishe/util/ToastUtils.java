/*
 * Shows a toast with a custom layout through one lazily created instance that keeps the Context it
 * was first given. Each show call cancels the toast it showed before, builds a new one from the
 * toast_view layout and shows it, so quick calls replace rather than queue. cancel() dismisses the
 * current toast and drops the instance, so the next getInstance call builds one with whatever
 * Context it receives.
 */
package com.elraren.beishe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elraren.beishe.R;

public class ToastUtils {

    //单例持有Context，忽略StaticFieldLeak警告
    @SuppressLint("StaticFieldLeak")
    private static ToastUtils mToastUtils= null;

    /**
     * Later getInstance calls with another Context still use this one until cancel() clears the
     * instance. An activity passed here stays referenced until then.
     */
    private Context mContext;
    private Toast mToast;


    @SuppressLint("ShowToast")
    private ToastUtils(Context context) {
        mContext = context;
    }

    /**
     * 获取ToastUtil实例
     */
    public static synchronized ToastUtils getInstance(Context context) {
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils(context);
        }
        return mToastUtils;
    }

    /**
     * 显示短时间的自定义Toast
     *
     * @param info 提示内容
     */

    public void showToastShort(String info) {
        try {
            if (mToast != null) {
                mToast.cancel();
            }
            // makeText with null text only sets the context and duration; the message goes into
            // the inflated view below.
            mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//调用LayoutInflater加载我们自定义的xml文件
            View view = inflater.inflate(R.layout.toast_view, null);

            TextView textView = view.findViewById(R.id.tv_toast);//将值传递给自定义的xml的组建，以便赋值
            textView.setText(info);
            mToast.setView(view);
            mToast.show();//Toast弹出显示
        } catch (Exception e) {
            // A failure, for example from inflation or a missing view id, is only printed, and no
            // toast is shown.
            e.printStackTrace();
        }

    }

    /**
     * 显示长时间的自定义Toast
     * @param info 提示内容
     */

    public void showToastLong(String info) {
        try {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//调用LayoutInflater加载我们自定义的xml文件
            View view = inflater.inflate(R.layout.toast_view, null);
            TextView textView = view.findViewById(R.id.tv_toast);//将值传递给自定义的xml的组建，以便赋值
            textView.setText(info);
            mToast.setView(view);
            mToast.show();//Toast弹出显示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消Toast并释放实例
     */
    public void cancel() {
        if (null != mToast) {
            mToast.cancel();
            mToast = null;
        }
        // Clears the singleton even when no toast exists.
        mToastUtils = null;
    }

}
