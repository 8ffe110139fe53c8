/*
 * Tests the app's start-up path under Robolectric. SplashActivity starts GuideActivity on a first
 * run and MainActivity once skipping the guide has stored show_guide as false. MainActivity has a
 * five-tab bottom bar whose fragments live in HomeFragment's child fragment manager. The Me and
 * collection tabs open RegisterActivity when no one is signed in, a login event sent over RxBus
 * switches to the Me tab, and the bind_device_id preference tracks whether the device was bound to
 * the user. The helpers tab, tabTitles and shown read that bar and those fragments.
 */
package com.elraren.beishe.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.GuideActivity;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.activities.SplashActivity;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.fragments.HomeFragment;
import com.elraren.beishe.fragments.TabClassificationFragment;
import com.elraren.beishe.fragments.TabCollectionFragment;
import com.elraren.beishe.fragments.TabGroupFragment;
import com.elraren.beishe.fragments.TabHomePagerFragment;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.util.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, the guide, the main screen's five tabs and its login gate. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsTheGuideAndALaterStartTheMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at once; the next activity comes only after idle(1000).
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.in_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // The next button stays invisible until the last of the three pages, index 2, is current.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.bt_next).getVisibility());
        pages.setCurrentItem(2);
        assertEquals("立即下单", ((TextView) guide.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bt_next).getVisibility());
        guide.findViewById(R.id.skip).performClick();
        // The default passed is true, so reading false proves skipping actually wrote the flag;
        // that write is what sends the second splash below to MainActivity.
        assertFalse(SharedPreUtils.getBoolean("show_guide", true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The titles are read from the bar in order and joined with spaces.
        assertEquals("首页 分类 贝社 收藏 我的", tabTitles(main));
        assertTrue(shown(main, TabHomePagerFragment.class));
        tab(main, 1).performClick();
        waitFor(() -> shown(main, TabClassificationFragment.class));
        // Switching tabs hides the home fragment rather than just showing another one over it.
        assertFalse(shown(main, TabHomePagerFragment.class));
    }

    @Test
    public void tabsThatNeedALoginOpenItAndClosingItReturnsHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 opens without a login, while tabs 4 and 3 below open RegisterActivity instead.
        tab(main, 2).performClick();
        waitFor(() -> shown(main, TabGroupFragment.class));
        tab(main, 4).performClick();
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
        tab(main, 3).performClick();
        Intent login = next();
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        // Pending work gets a chance to run before the tab state is checked.
        waitFor(() -> true);
        assertTrue(shown(main, TabGroupFragment.class));
        // A gated tab does not take over: the group tab stays in front and the collection tab is
        // not shown.
        assertFalse(shown(main, TabCollectionFragment.class));

        // back on the login sends event -1; the tab before a login tab is the home tab
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, login).setup().get();
        register.onBackPressed();
        waitFor(() -> shown(main, TabHomePagerFragment.class) && tab(main, 0).isSelected());
        // Back finishes the login screen, and the group tab shown before is hidden in favour of
        // home.
        assertTrue(register.isFinishing());
        assertFalse(shown(main, TabGroupFragment.class));
    }

    @Test
    public void aLoginShowsTheMeTabAndBindsTheDevice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LoginFragment stores the token, then sends LOGIN_SUCCESSFUL
        logIn("token-user-1");
        // The event is sent by hand right after the token is stored, in the same order as a real
        // login.
        RxBus.getInstance().send(new Event(AppBuild.LOGIN_SUCCESSFUL, ""));
        // The login switches to tab 4 and selects it.
        waitFor(() -> shown(main, TabMeFragment.class) && tab(main, 4).isSelected());
        assertFalse(shown(main, TabHomePagerFragment.class));
        // The device bind runs after the login and sets the flag to true.
        waitFor(() -> SharedPreUtils.getBoolean("bind_device_id", false));
    }

    @Test
    public void aFailedDeviceBindIsTriedAgainOnTheNextStart() {
        logIn("token-expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The default is true, so the wait passes only once the failed bind with the expired token
        // has stored false.
        waitFor(() -> !SharedPreUtils.getBoolean("bind_device_id", true));
        logIn("token-user-1");
        Robolectric.buildActivity(MainActivity.class).setup();
        // A later start with a valid token tries the bind again and stores true; the default is
        // false, so only that write passes the wait.
        waitFor(() -> SharedPreUtils.getBoolean("bind_device_id", false));
    }

    private static View tab(MainActivity main, int position) {
        // Position counts the bar's children from 0; the tests use positions 0 to 4.
        return ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(position);
    }

    private static String tabTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab is a ViewGroup whose second child is its title TextView; any other layout
            // would throw here.
            titles.add(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return String.join(" ", titles);
    }

    /** Whether the tab's fragment is the one HomeFragment shows. */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // The tab fragments are children of the HomeFragment in home_container, not of the
        // activity's own manager.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // The first fragment of the type decides. Tabs that were switched away from are
            // hidden, so added and not hidden means the tab is in front.
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        // A tab whose fragment was never created counts as not shown.
        return false;
    }
}
