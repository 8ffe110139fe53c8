/*
 * Tests the fans pages for token-user-1: the 全部, 直邀 and 推荐 tabs, and a fan's own direct fans shown
 * in MeFansDirectChildActivity. It also tests paging of ten fans at a time, triggered by a pull-up
 * gesture on the refresh layout. For the paging test, extra direct fans are registered first by
 * posting the fake server's check-code and register forms over HTTP. That is done with the invite
 * code BS1001, before the page is opened.
 */
package com.elraren.beishe.me;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.MeFansDirectChildActivity;
import com.elraren.beishe.fragments.me.MeFansDetailsFragment;
import com.elraren.beishe.fragments.me.MeFansFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My fans: the all / direct / recommended tabs, a fan's own fans, and paging. */
public class FansTest extends MeListSupport {

    private MeFansFragment openFans() {
        click(openMeTab("token-user-1"), R.id.me_fans);
        return shown(MeFansFragment.class);
    }

    @Test
    public void fansOfEachTabAndTheDirectFansOfAFan() {
        MeFansFragment fans = openFans();
        MeFansDetailsFragment all = tab(fans, "全部", MeFansDetailsFragment.class);
        RecyclerView list = list(all, R.id.name, "阿社", "小绿", "小橙");
        // Phone numbers come back masked in the middle.
        assertEquals("138****0002", column(list, R.id.phone).get(0));
        assertEquals(Arrays.asList("超级会员", "运营商", "超级会员"), column(list, R.id.membership_level));
        // The count line sums the levels in the 全部 list: one 运营商 and two 超级会员.
        assertEquals("运营商：1位 超级会员：2位", text(all, R.id.count));
        list(tab(fans, "推荐", MeFansDetailsFragment.class), R.id.name, "小橙");
        MeFansDetailsFragment direct = tab(fans, "直邀", MeFansDetailsFragment.class);
        list = list(direct, R.id.name, "阿社", "小绿");

        View recommend = row(list, 0).findViewById(R.id.recommend);
        // 阿社's button shows one recommended fan, and the child page opened from it lists exactly
        // that fan, 小橙.
        assertEquals("推荐1位", ((TextView) recommend).getText().toString());
        recommend.performClick();
        // Robolectric records the started activity instead of launching it, so it is built here
        // from the captured intent.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MeFansDirectChildActivity.class.getName(), intent.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(MeFansDirectChildActivity.class, intent).setup().get();
        assertEquals("阿社", ((TextView) child.findViewById(R.id.title)).getText().toString());
        RecyclerView childList = child.findViewById(R.id.recycler);
        waitFor(() -> column(childList, R.id.name).equals(Arrays.asList("小橙")));
    }

    @Test
    public void fansComeTenAPageAndStopAtAShortPage() throws Exception {
        invite(10, 0);
        MeFansFragment fans = openFans();
        MeFansDetailsFragment direct = tab(fans, "直邀", MeFansDetailsFragment.class);
        List<String> names = new ArrayList<>(Arrays.asList("阿社", "小绿"));
        for (int i = 0; i < 10; i++) names.add(String.format("用户%04d", i));
        // Twelve direct fans now exist, and the first page shows the first ten: 阿社, 小绿 and 用户0000
        // to 用户0007.
        list(direct, R.id.name, names.subList(0, 10).toArray(new String[0]));

        // Pulling up fetches page 2, the remaining 用户0008 and 用户0009, for twelve in all.
        pullUp(direct.getView().findViewById(R.id.refreshLayout));
        list(direct, R.id.name, names.toArray(new String[0]));

        // a short page ends the paging: the fans invited since are not asked for
        invite(9, 10);
        pullUp(direct.getView().findViewById(R.id.refreshLayout));
        list(direct, R.id.name, names.toArray(new String[0]));
    }

    @Test
    public void aFailedRefreshLeavesTheShownFansToOpen() {
        MeFansDetailsFragment all = tab(openFans(), "全部", MeFansDetailsFragment.class);
        RecyclerView list = list(all, R.id.name, "阿社", "小绿", "小橙");
        failedRefresh(all.getView().findViewById(R.id.refreshLayout));
        row(list, 0).findViewById(R.id.recommend).performClick();
        // The recommend button passes the fan's name in the "name" extra.
        assertEquals("阿社", shadowOf(mActivity).getNextStartedActivity().getStringExtra("name"));
    }

    /** Drags the list up from its end and lets go, as a user asks for more. */
    private static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        // The finger goes down at y 600 and moves to 100 in 20 ms steps, dragging the content
        // upward; every event shares the down time t.
        float[] ys = {600, 500, 300, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, ys[i], 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 100, 0));
        // until the list is back in place, any loading done
        waitFor(() -> refreshLayout.findViewById(R.id.recycler).getTranslationY() == 0);
    }

    /** Registers count new users with 小贝's invite code, named 用户0000 on from first. */
    private static void invite(int count, int first) throws Exception {
        for (int i = first; i < first + count; i++) {
            // The phone is 1390000 plus the four-digit index, so calls with different first values
            // never reuse a number.
            String phone = String.format("1390000%04d", i);
            post("User/checkPhoneCode", "phone=" + phone + "&i_code=BS1001");
            // Registration is sent after checkPhoneCode for the same phone, using the code that
            // server.smsCode reports for it.
            post("User/register", "phone=" + phone + "&i_code=BS1001&code=" + server.smsCode(phone));
        }
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the form as its
        // UTF-8 body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response is what completes the exchange, and getInputStream throws on an
        // error status, which fails the test.
        c.getInputStream().close();
    }
}
