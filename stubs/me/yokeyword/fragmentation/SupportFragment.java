/*
 * Stand-in for me.yokeyword.fragmentation.SupportFragment: a support Fragment that keeps a stack
 * of fragments on its FragmentManager. start() adds the new fragment to the same container, hides
 * this one and records the step on the back stack; pop() undoes the top step. A fragment started
 * for a result hands setFragmentResult's values to its caller's onFragmentResult when it is
 * popped. Its own child FragmentManager holds child stacks (loadMultipleRootFragment,
 * showHideFragment). onSupportVisible/onSupportInvisible follow what the user sees: resumed, not
 * hidden, current page of a pager, inside a visible parent. Transactions are committed without
 * transition animations and run when the main looper idles, so onEnterAnimationEnd follows the
 * fragment's creation at once.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;

    private boolean mSupportVisible;
    private boolean mEnterNotified;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    // ---------------------------------------------------------------- stack of this fragment's FM

    public void start(SupportFragment toFragment) {
        push(getFragmentManager(), getId(), toFragment, this);
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.setTargetFragment(this, requestCode);
        start(toFragment);
    }

    /** Pops this fragment, then starts toFragment over the one that is shown again. */
    public void startWithPop(final SupportFragment toFragment) {
        final FragmentManager fm = getFragmentManager();
        final int containerId = getId();
        pop();
        // Posted after the pop, so it runs once the pop is done.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                push(fm, containerId, toFragment, topShown(fm, containerId));
            }
        });
    }

    public void pop() {
        popStack(getFragmentManager());
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    // ---------------------------------------------------------------- child stack

    /** Adds all fragments to the container of this fragment's view; only showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            ft.add(containerId, toFragments[i], tag(toFragments[i]));
            if (i != showPosition) ft.hide(toFragments[i]);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows the child fragment and hides every other shown child. */
    public void showHideFragment(SupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        if (hideFragment == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != showFragment && f instanceof SupportFragment && !f.isHidden()) ft.hide(f);
            }
        } else if (hideFragment != showFragment) {
            ft.hide(hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass);
    }

    // ---------------------------------------------------------------- callbacks

    /** Return true when the back press was handled here; false lets the activity pop or finish. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        Activity activity = getActivity();
        return activity instanceof SupportActivity
                ? ((SupportActivity) activity).onCreateFragmentAnimator() : new DefaultHorizontalAnimator();
    }

    protected void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) return;
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------- lifecycle wiring

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mEnterNotified) {
            mEnterNotified = true;
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) onEnterAnimationEnd(savedInstanceState);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible(canBeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchSupportVisible(canBeVisible());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchSupportVisible(canBeVisible());
    }

    private boolean canBeVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible;
        return parentVisible && !isHidden() && getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mSupportVisible == visible) return;
        mSupportVisible = visible;
        if (visible) onSupportVisible();
        else onSupportInvisible();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isResumed()) {
                SupportFragment c = (SupportFragment) child;
                c.dispatchSupportVisible(visible && c.canBeVisible());
            }
        }
    }

    /** The innermost shown fragment gets the back press first, then its parents. */
    boolean dispatchBackPressed() {
        SupportFragment child = topActive(getChildFragmentManager());
        return (child != null && child.dispatchBackPressed()) || onBackPressedSupport();
    }

    // ---------------------------------------------------------------- shared by SupportActivity

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    static String tag(Fragment fragment) {
        return fragment.getClass().getName();
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment toFragment) {
        fm.beginTransaction().add(containerId, toFragment, tag(toFragment)).commitAllowingStateLoss();
    }

    static void push(FragmentManager fm, int containerId, SupportFragment toFragment, Fragment hide) {
        FragmentTransaction ft = fm.beginTransaction().add(containerId, toFragment, tag(toFragment));
        if (hide != null) ft.hide(hide);
        ft.addToBackStack(tag(toFragment)).commitAllowingStateLoss();
    }

    /** Pops the top step of fm; once it is done, a result set by the popped fragment reaches its caller. */
    static void popStack(FragmentManager fm) {
        int count = fm.getBackStackEntryCount();
        if (count == 0) return;
        final Fragment top = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
        fm.popBackStack();
        if (top instanceof SupportFragment && top.getTargetFragment() instanceof SupportFragment) {
            final SupportFragment from = (SupportFragment) top;
            final SupportFragment target = (SupportFragment) top.getTargetFragment();
            final int requestCode = top.getTargetRequestCode();
            from.setTargetFragment(null, 0);
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    target.onFragmentResult(requestCode, from.mResultCode, from.mResultData);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        return (T) fm.findFragmentByTag(fragmentClass.getName());
    }

    /** The last added fragment that is shown (not hidden, current pager page). */
    static SupportFragment topActive(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    private static Fragment topShown(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.getId() == containerId && !f.isHidden()) return f;
        }
        return null;
    }
}
