/*
 * Follows three outside services from the control a user touches to the effect a test can observe.
 * The coupon tap must hand the server's coupon URL to AlibcTrade, and sharing from the power page
 * must end in the success toast. An opened order notification must bring up MainActivity with the
 * order fragment shown; this is checked once with the app paused in the background and once with
 * MainActivity.mForeground cleared. The shown helper decides when each fragment has really
 * appeared.
 */
package com.elraren.beishe.core;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.GoodsDetailActivity;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.fragments.me.MeGrowthFragment;
import com.elraren.beishe.fragments.me.MeOrderFragment;
import com.elraren.beishe.fragments.me.MePowerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stand-ins of outside services as the app's screens reach them: trade, share, push
 * (the WeChat sign-in to User/userSyncLogin is in account/AccountTest). */
public class ServicesTest extends AppTestCase {

    @Test
    public void goodsCouponOpensTradeWithCouponUrl() {
        logIn("token-user-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goods_id", "10001");
        Activity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.coupons_record).performClick();

        // The expected URL is the server's base URL plus coupon?num_iid=10001, the goods id passed
        // as goods_id above.
        waitFor(() -> (server.baseUrl() + "coupon?num_iid=10001").equals(AlibcTrade.getLastUrl()));
    }

    @Test
    public void sharingThePowerPageShowsSuccess() {
        logIn("token-user-1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        ((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        // Child 4 of the bottom bar opens the page holding user_growth_num_layout, and the wait
        // lets that view exist before it is tapped.
        waitFor(() -> activity.findViewById(R.id.user_growth_num_layout) != null);
        activity.findViewById(R.id.user_growth_num_layout).performClick();
        waitFor(() -> shown(activity, MeGrowthFragment.class));
        activity.findFragment(MeGrowthFragment.class).getView().findViewById(R.id.power).performClick();
        waitFor(() -> shown(activity, MePowerFragment.class));
        activity.findFragment(MePowerFragment.class).getView().findViewById(R.id.share).performClick();

        // the platform list of ShareAction.open; the user picks WeChat
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "分享成功".equals(latestToastText()));
    }

    @Test
    public void openedOrderNotificationShowsOrders() {
        logIn("token-user-1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        waitFor(() -> true);
        // the app is in the background: the receiver brings the main screen back
        main.pause();
        // The broadcast carries the notification-opened action, the app's package as its category,
        // and an extra whose JSON names an order.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(activity.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"order\":\"20190301\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitFor(() -> true);

        // The receiver must have asked for MainActivity to start, and the orders must be shown
        // once the paused screen is resumed.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        main.resume();
        waitFor(() -> shown(activity, MeOrderFragment.class));
    }

    @Test
    public void orderNotificationTappedWhileTheAppIsNotRunningShowsOrders() {
        logIn("token-user-1");
        // mForeground is a static flag; clearing it before the broadcast puts the receiver in the
        // not-running case, and the intent it starts is then used to build a new MainActivity.
        MainActivity.mForeground = false;
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"order\":\"20190301\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitFor(() -> true);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        waitFor(() -> shown(activity, MeOrderFragment.class));
    }

    /**
     * A fragment counts as shown only when it exists, is resumed and is not hidden, so a fragment
     * that is added but paused or hidden does not end a wait.
     */
    private static boolean shown(MainActivity activity, Class<? extends SupportFragment> type) {
        SupportFragment fragment = activity.findFragment(type);
        return fragment != null && fragment.isResumed() && !fragment.isHidden();
    }
}
