package com.elraren.beishe;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.ToastUtils;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.SHttpSDK;
import com.songbai.shttp.model.HttpHeaders;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the API server stand-in runs in-process (ApiServer.start
 * points SHttp at it), and goes back to its seed before each test. Also the steps several tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    @Before
    public void resetServer() {
        server.reset();
        // Each test has a new App; the app's static caches still hold the last test's.
        ReflectionHelpers.setStaticField(SharedPreUtils.class, "mSharedPreferences", null);
        ReflectionHelpers.setStaticField(ToastUtils.class, "mToastUtils", null);
        UserInfoManager.getInstance().clear();
        // A call still on its way when the last test ended would answer on that test's main
        // looper, which is gone, and stay counted as pending (MeTestSupport.callsDone)
        SHttpSDK.cancelAll();
        // ButterKnife's click debounce is re-enabled by a post to the last test's main looper
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        serverDown(false);
    }

    /** While down, the server refuses every API call, as a lost connection fails them. */
    public static void serverDown(boolean down) {
        System.setProperty(SHttp.BASE_URL_PROPERTY, server.baseUrl() + (down ? "down/" : ""));
    }

    /** Runs the main looper, as the HTTP answers arrive on it, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list to refresh while every API call fails, and waits until the spinner is put away. */
    public static void failedRefresh(View refreshLayout) {
        serverDown(true);
        assertTrue(pull(refreshLayout, 400) > 0);
        waitFor(() -> {
            idle(100);
            return ((ViewGroup) refreshLayout).getChildAt(0).getTranslationY() == 0;
        });
        serverDown(false);
    }

    /** A finger pulling the list by dy pixels; returns how far the list moved before it lets go. */
    public static float pull(View refresh, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        float moved = ((ViewGroup) refresh).getChildAt(0).getTranslationY();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        return moved;
    }

    /** The text of the last toast that ToastUtils showed. */
    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** A seeded user's login, stored as LoginFragment stores it. */
    public static void logIn(String token) {
        SharedPreUtils.putToken(token);
        SHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + token));
    }

    /** The fragment of this class in the manager or in an added fragment's children, or null. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The row of adapter position (headers counted), laid out. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle(50);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The num_iids of the goods a list shows, in order. */
    public static String ids(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(((GoodsDataBean) item).getNum_iid());
        }
        return String.join(" ", out);
    }

    public static String rowTexts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), id));
        }
        return String.join(" ", out);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return String.join(" ", out);
    }

    /** The TextView under the view that shows exactly this text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The last layer (dialog or pop-up) laid over the activity's content. */
    public static View topLayer(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The activity the app started last (through any of its screens). */
    public static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
