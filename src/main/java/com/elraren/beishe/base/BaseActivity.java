/*
 * Base activity that screens can extend for shared behaviour. onCreate stores the activity as its
 * own context, darkens the status bar, caches resources and attaches RxLifecycle. getResources is
 * overridden, so every lookup goes through a reset to a default Configuration, including the one
 * cached in onCreate. Touch dispatch hides the soft keyboard when a press lands outside the
 * focused EditText. On each resume, except on SplashActivity and GuideActivity, the clipboard is
 * read after a short delay, and any text is offered in a search dialog and then cleared. The class
 * also provides one lazily built loading dialog, cancels toasts on pause and forwards permission
 * results.
 */
package com.elraren.beishe.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.GuideActivity;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.activities.SplashActivity;
import com.elraren.beishe.lifecyele.RxLifecycle;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.StatusBarUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.util.ToastUtils;
import com.songbai.shttp.SHttpSDK;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

@SuppressLint("Registered")
public class BaseActivity extends SupportActivity {
    /**
     * Always this activity once onCreate has run; the instanceof checks in onResume test the
     * concrete subclass through it.
     */
    private Context mContext;
    protected Resources mResources;
    /**
     * Built by the first showLoadingDialog call and reused after that for the rest of the
     * activity's life.
     */
    private AlertDialog mAlertDialog = null;
    /**
     * Defaults to false, so a touch outside the loading dialog does not dismiss it unless
     * setDialogOnTouchOutside says otherwise.
     */
    private boolean mOutside = false;
    /**
     * Written by the delayed clipboard check and read later by the dialog's text binder and its
     * search button, so it holds the last clipboard text seen.
     */
    private String clipContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        StatusBarUtils.setStatusBarDarkMode(this);
        mResources = getResources();
        RxLifecycle.injectRxLifecycle(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag or a lift never hides the keyboard; the
        // event is always passed to super afterwards, so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus can return null; isShouldHideKeyboard returns false for null because
            // null is not an EditText, so getWindowToken below is never called on null.
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the press lies outside its
     * bounds, and it clears that field's focus as a side effect. Example: an EditText at (20, 100)
     * sized 300x50 spans x 20..320 and y 100..150; a press at (10, 120) fails x > 20, so focus is
     * cleared and true is returned. The comparisons are strict, so a press exactly on an edge
     * counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            if (isInEt) {
                return false;
            } else {
                v.clearFocus();
                return true;
            }

        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // getWindowToken returns null when the view is not attached to a window, and then there is
        // nothing to hide.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        //默认横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public Resources getResources() {
        //设置默认字体，不随系统字体变化而变化
        Resources resources = super.getResources();
        // A Configuration reset by setToDefaults has a font scale of 1, so pushing it into the
        // resources on every call keeps text sizes fixed at their defaults.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * onPause cancels through the same ToastUtils.getInstance call, so a pending short toast does
     * not outlive the screen.
     */
    protected void showToastShort(String msg) {
        ToastUtils.getInstance(mContext).showToastShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //主页关闭时(应用退出)才取消所有http请求, 其它页面关闭不影响下层页面的请求
        if (mContext instanceof MainActivity) SHttpSDK.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Splash and guide screens are skipped, so the clipboard prompt only appears once a
        // regular screen is resumed.
        if (!(mContext instanceof SplashActivity) && !(mContext instanceof GuideActivity)) {
            // new Handler binds to the looper of the calling thread, which is the main thread for
            // onResume, so the check and the dialog run on the UI thread 200 ms after resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ClipboardUtils.getText() != null) {
                        clipContent = ClipboardUtils.getText().toString();

                        if (!StringUtils.isEmpty(clipContent)) {
                            // The clipboard is cleared right after the dialog opens, so the same
                            // text is not offered again on the next resume; empty text leaves the
                            // clipboard untouched.
                            showClipDialog();
                            ClipboardUtils.clearClipboard();
                        }
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消Toast
        ToastUtils.getInstance(mContext).cancel();
    }

    /**
     * 打开搜索剪贴板内容的弹窗
     */
    private void showClipDialog() {
        // The layer slides in from the bottom over the dialog_bg colour and closes on an outside
        // touch or the back key. Both buttons dismiss it, and search also opens the search screen
        // with the clipboard text.
        AnyLayer.with(this)
                .contentView(R.layout.clip_dialog_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        // Each callback returns the same 300 ms it starts its animation with,
                        // which reports the duration to AnyLayer.
                        AnimHelper.startBottomInAnim(target, 300);
                        return 300;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 300);
                        return 300;
                    }
                })
                .onClick(R.id.cancel,new AnyLayer.OnLayerClickListener(){
                    @Override
                    public void onClick(AnyLayer layer, View view) {
                        layer.dismiss();
                    }
                })
                .onClick(R.id.search,new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View view) {
                        layer.dismiss();
                        // The 2 is passed unchanged to ActUtils, and clipContent is the text shown
                        // in the dialog when it was bound.
                        ActUtils.getInstance().startSearchAct(mContext, 2, clipContent);
                    }
                })
                .bindData(new AnyLayer.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        ((TextView)layer.getView(R.id.tv_dialog_content)).setText(clipContent);
                    }
                })
                .show();
    }

    /**
     * Takes effect only before the first showLoadingDialog call, because the flag is copied into
     * the dialog only when the dialog is built.
     */
    public void setDialogOnTouchOutside(boolean outside) {
        mOutside = outside;
    }

    public void showLoadingDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.setCanceledOnTouchOutside(mOutside);
        }
        // Repeated calls reshow the same dialog. setContentView comes after show() because the
        // AlertDialog installs its own layout when first shown, which would replace a content view
        // set earlier.
        mAlertDialog.show();
        mAlertDialog.setContentView(R.layout.loading_layout);
    }

    public void hideLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }

    /**
     * 权限申请结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission helper gets the result before the superclass, so its callbacks run first.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
