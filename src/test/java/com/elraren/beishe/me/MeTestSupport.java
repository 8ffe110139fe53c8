package com.elraren.beishe.me;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.fragments.TabMeFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.songbai.shttp.SHttpSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;

/**
 * Shared steps of the Me-tab tests: the logged-in main screen on the 我的 tab, the fragment the
 * app pushed last, taps, typing and the toast shown.
 */
abstract class MeTestSupport extends AppTestCase {
    MainActivity mActivity;

    /** Logs in, starts the main screen, taps 我的 and waits for the user's data. */
    TabMeFragment openMeTab(String token) {
        logIn(token);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> mActivity.findViewById(R.id.bottom_bar) != null);
        ((ViewGroup) mActivity.findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        TabMeFragment me = shown(TabMeFragment.class);
        waitFor(() -> text(me, R.id.invite_code).startsWith("BS"));
        return me;
    }

    /** The fragment of this class, once it is added and shown. */
    <T extends Fragment> T shown(Class<T> type) {
        waitFor(() -> find(type) != null && find(type).isResumed() && !find(type).isHidden()
                && find(type).getView() != null);
        return find(type);
    }

    <T extends Fragment> T find(Class<T> type) {
        Fragment f = mActivity.getSupportFragmentManager().findFragmentByTag(type.getName());
        if (f == null) {
            for (Fragment home : mActivity.getSupportFragmentManager().getFragments()) {
                Fragment child = home.getChildFragmentManager().findFragmentByTag(type.getName());
                if (child != null) f = child;
            }
        }
        return type.cast(f);
    }

    boolean gone(Class<? extends Fragment> type) {
        return find(type) == null || !find(type).isAdded();
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        waitFor(() -> true);
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    /** A picture in the app's files, as the system picker hands it back. */
    static Uri picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The server's envelope for a form POST made outside the app, to read its store. */
    static JsonObject api(String path, String token, String... form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Whether every API call made has been answered. */
    static boolean callsDone() {
        return ReflectionHelpers.<Set<?>>getStaticField(SHttpSDK.class, "CALLS").isEmpty();
    }

    /** The user as the server keeps it now. */
    static JsonObject serverUser(String token) throws IOException {
        return api("getDetail", token).getAsJsonObject("data");
    }
}
