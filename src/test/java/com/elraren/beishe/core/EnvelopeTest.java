/*
 * Drives two screens against the test server and checks how each reacts when the server refuses a
 * request. A login with a wrong password must show the server's message while a ProgressDialog
 * covers the request, hide that dialog afterwards, store no token and leave the screen open. A
 * coupon tap sent with a token the server does not accept must empty the saved token, show the
 * token_failure text and never reach the trade page.
 */
package com.elraren.beishe.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.GoodsDetailActivity;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.util.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's envelope as the app's callers meet it: a refusal through the http/Api proxy (with its
 * loader), and the token failure that the screens checking mTokenFailure clear. Its success path is
 * the data every other test reads (e.g. ServicesTest's coupon URL).
 */
public class EnvelopeTest extends AppTestCase {

    @Test
    public void wrongPasswordShowsServersMessage() {
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The login button is tapped and the main looper run before the mobile and password fields
        // are filled and btn_login is found.
        activity.findViewById(R.id.login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("654321");
        activity.findViewById(R.id.btn_login).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof ProgressDialog && loader.isShowing());

        // The toast must carry the text the server sends for the refused password, and the dialog
        // and token are checked only once it has arrived.
        waitFor(() -> "账号或密码错误".equals(latestToastText()));
        assertFalse(loader.isShowing());
        assertEquals("", SharedPreUtils.getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownTokenIsCleared() {
        logIn("token-expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goods_id", "10001");
        Activity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        String before = AlibcTrade.getLastUrl();
        activity.findViewById(R.id.coupons_record).performClick();

        waitFor(() -> SharedPreUtils.getToken().isEmpty());
        assertTrue(latestToastText().contains(activity.getString(R.string.token_failure)));
        // The last trade URL, read before the tap, must be unchanged, so the refused request
        // opened no trade page.
        assertEquals(before, AlibcTrade.getLastUrl());
    }
}
