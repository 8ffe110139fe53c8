/*
 * Stand-in for me.yokeyword.fragmentation.SupportActivity: an AppCompatActivity holding the root
 * of a SupportFragment stack on its support FragmentManager. Back goes first to the shown
 * fragment (innermost child first, then its parents); if none handles it, the top step of the
 * stack is popped, and with nothing left to pop the activity finishes.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /** Runs the action on the main thread after the work already queued there. */
    public void post(Runnable runnable) {
        SupportFragment.mainHandler().post(runnable);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment active = SupportFragment.topActive(fm);
        if (active != null && active.dispatchBackPressed()) return;
        if (fm.getBackStackEntryCount() > 0) {
            SupportFragment.popStack(fm);
        } else {
            finish();
        }
    }
}
