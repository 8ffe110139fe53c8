/*
 * Abstract base for fragments. onCreateView caches resources and a token-failure message, hands
 * any arguments to getBundleExtras, and inflates and binds the layout only once, returning the
 * cached mRootView on later calls. Subclasses supply the layout id and the initView and initData
 * steps, which run in that order right after ButterKnife binding. When the fragment becomes
 * visible the status bar turns white, and when it is hidden the soft keyboard closes. Pause
 * dismisses the loading dialog and cancels the toast, and destroy unregisters mDisposable from
 * RxBus.
 */
package com.elraren.beishe.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elraren.beishe.R;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.lifecyele.RxLifecycle;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.StatusBarUtils;
import com.elraren.beishe.util.ToastUtils;
import com.elraren.beishe.util.ViewUtils;

import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseFragment extends SupportFragment {
    /**
     * Kept across onCreateView calls; a non-null value means the layout was already inflated,
     * bound and initialised.
     */
    protected View mRootView;
    /**
     * Set in onAttach, so it is non-null in onCreateView and later callbacks; the cast throws
     * ClassCastException if the host is not an AppCompatActivity.
     */
    protected AppCompatActivity mContext;
    protected Resources mResources;
    /**
     * Refilled from R.string.token_failure on every onCreateView, for subclasses to use.
     */
    protected String mTokenFailure;
    /**
     * Subclasses store their RxBus subscription here so that onDestroy can unregister it; it holds
     * one subscription only.
     */
    protected Disposable mDisposable;
    private AlertDialog mAlertDialog;
    private boolean mOutside = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = (AppCompatActivity)activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mResources = mContext.getResources();
        mTokenFailure = mResources.getString(R.string.token_failure);
        //获取上一个页面传递的参数
        if (getArguments() != null) getBundleExtras(getArguments());

        //防止fragment重复加载
        if (mRootView != null) {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned again; otherwise adding it back would throw
            // IllegalStateException.
            ViewGroup group = (ViewGroup) mRootView.getParent();
            if (group != null) group.removeView(mRootView);
        } else {
            //加载布局
            mRootView = inflater.inflate(getLayoutId(),container,false);
            //绑定ButterKnife
            ButterKnife.bind(this, mRootView);
            //初始化控件
            initView();
            //初始化数据
            initData();
        }

        //绑定当前fragment的生命周期
        RxLifecycle.with(this);


        return mRootView;
    }

    /**
     * 获取bundle
     * @param extras 传入的参数
     */
    protected abstract void getBundleExtras(Bundle extras);
    /**
     * 获取布局Id
     * @return 布局文件id
     */

    protected abstract int getLayoutId();

    /**
     * 初始化布局,点击事件的绑定
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Pushes the given view below the status bar by setting its top margin to the status bar
     * height, passing 0 for the other margins. It uses mRootView, so it can run only after
     * inflation, from initView or later.
     */
    protected void marginTopStatusBar(@IdRes int layoutViewId) {
        ViewUtils.setMargins(mRootView.findViewById(layoutViewId), 0, DensityUtils.getStatusBarHeight(mContext), 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销RxBus订阅
        RxBus.getInstance().unregister(mDisposable);
    }

    protected void showToastShort(String msg) {
        ToastUtils.getInstance(mContext).showToastShort(msg);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        //使用默认的Fragment动画
        return super.onCreateFragmentAnimator();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs every time the fragment becomes visible, so it resets the status bar to white after
        // whatever the previous fragment set.
        StatusBarUtils.setStatusBarColor(mContext, R.color.white);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the keyboard when the fragment leaves view, for example when another fragment
        // covers it.
        hideSoftInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the loading dialog on pause so that it does not stay up over another screen.
        hideLoadingDialog();
        ToastUtils.getInstance(mContext).cancel();
    }



    public void setDialogOnTouchOutside(boolean outside) {
        mOutside = outside;
    }

    public void showLoadingDialog() {
        // The first call builds the dialog and later calls reshow it, so hideLoadingDialog
        // dismisses the one shown; mOutside is read on every call.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        mAlertDialog.setCanceledOnTouchOutside(mOutside);
        mAlertDialog.show();
        // Set after show() because the AlertDialog builds its own layout when first shown, which
        // would replace a content view set earlier.
        mAlertDialog.setContentView(R.layout.loading_layout);
    }

    public void hideLoadingDialog() {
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
