package com.elraren.beishe;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.ToastUtils;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.model.HttpHeaders;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the API server stand-in runs in-process (ApiServer.start
 * points SHttp at it), and goes back to its seed before each test.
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
        // ButterKnife's click debounce is re-enabled by a post to the last test's main looper
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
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
}
