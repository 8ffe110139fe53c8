/*
 * Opens the growth page by tapping the growth number on the 我的 tab, as one of three seeded users.
 * A user who meets every operator requirement sees them met and applies, and the application is
 * read back from the server store. A user who falls short sees have/required counts and a disabled
 * button, and an operator sees the level badge and shares the power page.
 */
package com.elraren.beishe.me;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.elraren.beishe.R;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.fragments.me.MeGrowthFragment;
import com.elraren.beishe.fragments.me.MePowerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Growth with the operator check and application, and the operator page. */
public class GrowthTest extends MeTestSupport {

    /**
     * Each call starts a fresh MainActivity logged in with the given token, through openMeTab.
     */
    private MeGrowthFragment openGrowth(String token) {
        TabMeFragment me = openMeTab(token);
        click(me, R.id.user_growth_num_layout);
        return shown(MeGrowthFragment.class);
    }

    /**
     * Returns the drawable resource id that the shortcut icon inside the requirement row was
     * created from, as the Robolectric shadow records it, so a test can tell the met icon from the
     * unmet one.
     */
    private static int icon(MeGrowthFragment growth, int id) {
        ImageView icon = growth.getView().findViewById(id).findViewById(R.id.shortcut_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void qualifiedUserAppliesToBeOperator() throws Exception {
        MeGrowthFragment growth = openGrowth("token-user-5");
        assertEquals("超级会员(300)", text(growth, R.id.lv_num));
        View apply = growth.getView().findViewById(R.id.operator);
        // The apply button becomes enabled only after the requirement check arrives, so the test
        // waits for it.
        waitFor(apply::isEnabled);
        assertEquals(R.drawable.operator_user_head_ok, icon(growth, R.id.operator_user_head));
        assertEquals(R.drawable.operator_zfb_ok, icon(growth, R.id.operator_zfb));
        // A met requirement shows its count alone, while an unmet one shows have/required, as in
        // "1/2" in the next test.
        assertNotNull(withText(growth.getView(), "订单数量(2)"));
        assertNotNull(withText(growth.getView(), "直邀粉丝（1）,二级粉丝（1）"));

        apply.performClick();
        waitFor(() -> gone(MeGrowthFragment.class));
        assertEquals("申请成功", latestToastText());
        // A fresh operator/check call made outside the app now reports status true for this user,
        // so the application reached the server.
        assertTrue(api("operator/check", "token-user-5").getAsJsonObject("data").get("status").getAsBoolean());
    }

    @Test
    public void unqualifiedUserSeesWhatIsMissingAndCannotApply() {
        MeGrowthFragment growth = openGrowth("token-user-2");
        assertEquals("超级会员(20)", text(growth, R.id.lv_num));
        waitFor(() -> withText(growth.getView(), "订单数量(1/2)") != null);
        assertNotNull(withText(growth.getView(), "直邀粉丝（1/1）,二级粉丝（0/1）"));
        assertEquals(R.drawable.operator_name_ok, icon(growth, R.id.operator_name));
        // The Alipay requirement's icon is not the met variant, so it counts as missing.
        assertFalse(icon(growth, R.id.operator_zfb) == R.drawable.operator_zfb_ok);
        assertFalse(growth.getView().findViewById(R.id.operator).isEnabled());
    }

    @Test
    public void operatorSeesLevelBadgeAndSharesThePowerPage() {
        MeGrowthFragment growth = openGrowth("token-user-1");
        assertEquals(View.VISIBLE, growth.getView().findViewById(R.id.user_level).getVisibility());
        // An operator gets the level badge, and the application block is made invisible.
        assertEquals(View.INVISIBLE, growth.getView().findViewById(R.id.operator_layout).getVisibility());

        click(growth, R.id.power);
        MePowerFragment power = shown(MePowerFragment.class);
        click(power, R.id.share);
        // The first entry of the share dialog is picked, and since sharing ends asynchronously the
        // test waits for its toast.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> "分享成功".equals(latestToastText()));
    }
}
