/*
 * Drives the account screens against the in-process API server: each test starts MainActivity,
 * taps the fifth bottom-bar entry to reach RegisterActivity (or logs in first with logIn, so that
 * entry leads to the me tab and its settings), fills the top fragment's fields and clicks, then
 * waits on the main looper for the activity to finish, a toast, or a change in the server's
 * records. The private helpers look up views only in the last SupportFragment the activity holds,
 * so click and type act on whichever screen the previous click brought up. click idles afterwards,
 * so that fragment's push or pop is done before the next lookup. Tokens are read back from
 * SharedPreUtils and SMS codes from the server's record of what it sent.
 */
package com.elraren.beishe.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.entity.FootprintEntity;
import com.elraren.beishe.entity.UserInfo;
import com.elraren.beishe.fragments.HomeFragment;
import com.elraren.beishe.fragments.TabHomePagerFragment;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.fragments.login.LoginFragment;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.widget.SubTextView;
import com.songbai.shttp.SHttp;
import me.yokeyword.fragmentation.SupportFragment;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, SMS login, register, forgotten password, WeChat, log out. */
public class AccountTest extends AppTestCase {

    @Test
    public void passwordLoginShowsTheUserOnTheMeTab() {
        // A footprint stored before login must be gone afterwards (checked after the token), so
        // this also tests that login empties the local footprint table.
        FootprintEntity footprint = new FootprintEntity();
        footprint.setNum_iid("10001");
        footprint.setTitle("碎花连衣裙夏季新款");
        FootprintDao footprints = new FootprintDao(RuntimeEnvironment.getApplication());
        footprints.insert(footprint);
        MainActivity main = startMain();
        RegisterActivity login = openLogin(main);
        click(login, R.id.login);
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // isFinishing turns true when the form closes itself after the server accepts the login;
        // waitFor keeps running the main looper so the HTTP answer can arrive.
        waitFor(login::isFinishing);

        assertEquals("token-user-1", SharedPreUtils.getToken());
        // The token must also be set as the common Bearer header, or later calls would go out
        // unauthenticated.
        assertEquals("Bearer token-user-1", SHttp.getInstance().getCommonHeaders().get("Authorization"));
        assertTrue(footprints.selectAll().isEmpty());
        // tab looks among the children of MainActivity's fragments; after login the me tab must be
        // the one shown, filled from the server's profile.
        TabMeFragment me = tab(main, TabMeFragment.class);
        waitFor(() -> "小贝".equals(text(main, R.id.user_name)));
        assertFalse(me.isHidden());
        assertEquals("BS1001", text(main, R.id.invite_code));
    }

    @Test
    public void smsLoginCountsDownAndLogsIn() {
        RegisterActivity login = openLogin(startMain());
        click(login, R.id.login);
        click(login, R.id.code_login);
        type(login, R.id.et_mobile, "13800000002");
        click(login, R.id.get_code);
        TextView getCode = (TextView) view(login, R.id.get_code);
        // the countdown starts when the server has sent the code
        waitFor(() -> "60秒后重试".equals(getCode.getText().toString()));
        assertNotNull(server.smsCode("13800000002"));
        assertFalse(getCode.isEnabled());
        // Robolectric's paused looper lets virtual time be advanced: one second takes the label
        // from 60 to 59, and 60 more run the countdown past zero, where the label returns and the
        // button is enabled again.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重试", getCode.getText().toString());
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code typed is the one the server recorded for this mobile, so the login passes only
        // if the app asked for it for the same number.
        type(login, R.id.et_code, server.smsCode("13800000002"));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("token-user-2", SharedPreUtils.getToken());
    }

    @Test
    public void registerWithInviteCodeLogsTheNewUserIn() {
        MainActivity main = startMain();
        RegisterActivity register = openLogin(main);
        click(register, R.id.register);
        // BS1001 is the first seeded user's invite code, the one the password login test reads on
        // the me tab.
        type(register, R.id.et_invite_code, "BS1001");
        type(register, R.id.et_mobile, "13900000009");
        click(register, R.id.get_code);
        waitFor(() -> server.smsCode("13900000009") != null);
        type(register, R.id.et_code, server.smsCode("13900000009"));
        click(register, R.id.btn_register);
        waitFor(register::isFinishing);

        assertFalse(SharedPreUtils.getToken().isEmpty());
        // The expected name ends in the mobile's last four digits, 0009, as the WeChat test
        // expects 0008 for its mobile.
        waitFor(() -> "用户0009".equals(text(main, R.id.user_name)));
        assertFalse(tab(main, TabMeFragment.class).isHidden());
        RecyclerView menu = tab(main, TabMeFragment.class).getView().findViewById(R.id.recyclerView);
        // The menu list fills after its own server answer, so its count of five is waited for
        // rather than read at once.
        waitFor(() -> menu.getAdapter().getItemCount() == 5);
    }

    @Test
    public void forgottenPasswordIsReplacedWithAnSmsCode() {
        RegisterActivity login = openLogin(startMain());
        click(login, R.id.login);
        click(login, R.id.forget_password);
        type(login, R.id.et_mobile, "13800000002");
        click(login, R.id.get_code);
        waitFor(() -> server.smsCode("13800000002") != null);
        type(login, R.id.et_code, server.smsCode("13800000002"));
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.save_pwd);
        // After saving, the app returns to the login form; top gives the last SupportFragment, so
        // this waits for that pop.
        waitFor(() -> top(login) instanceof LoginFragment);
        assertEquals("修改密码成功", latestToastText());

        type(login, R.id.et_mobile, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // The old password is refused with the server's error toast, which shows the change
        // reached the server and not only the form.
        waitFor(() -> "账号或密码错误".equals(latestToastText()));
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("token-user-2", SharedPreUtils.getToken());
    }

    @Test
    public void weChatWithoutAccountRegistersBindsThenLogsIn() {
        RegisterActivity login = openLogin(startMain());
        click(login, R.id.we_chat);
        // The dialog comes only after the server answers that no account is bound, so the wait
        // checks both its type and that it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有注册或绑定微信哦！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to the register form in the same activity, where the fields
        // below are typed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(login, R.id.et_invite_code, "BS1002");
        type(login, R.id.et_mobile, "13900000008");
        click(login, R.id.get_code);
        waitFor(() -> server.smsCode("13900000008") != null);
        type(login, R.id.et_code, server.smsCode("13900000008"));
        click(login, R.id.btn_register);
        waitFor(login::isFinishing);
        String token = SharedPreUtils.getToken();
        assertFalse(token.isEmpty());

        // logged out again, the WeChat login now finds the new account
        SharedPreUtils.putToken("");
        // A fresh MainActivity reads the emptied token, so the me tab leads to login again; the
        // second WeChat login must give back the token the registration stored.
        MainActivity main = startMain();
        RegisterActivity again = openLogin(main);
        click(again, R.id.we_chat);
        waitFor(again::isFinishing);
        assertEquals(token, SharedPreUtils.getToken());
        waitFor(() -> "用户0008".equals(text(main, R.id.user_name)));
    }

    @Test
    public void weChatIsUnboundAndBoundAgainInSettings() {
        logIn("token-user-1");
        MainActivity main = startMain();
        // openSettings returns the WeChat row, whose sub text shows the seeded user's binding.
        SubTextView weChat = openSettings(main);
        assertEquals("已绑定", weChat.getSubText());
        weChat.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "未绑定".equals(weChat.getSubText()));
        waitFor(() -> !UserInfoManager.getInstance().getUserInfo().isIs_wechat());

        // Binding again takes a single click here, with no dialog to confirm.
        weChat.performClick();
        waitFor(() -> "已绑定".equals(weChat.getSubText()));
        waitFor(() -> UserInfoManager.getInstance().getUserInfo().isIs_wechat());
    }

    @Test
    public void logOutClearsTheAccountAndShowsHome() {
        logIn("token-user-1");
        MainActivity main = startMain();
        openSettings(main);
        click(main, R.id.exit_login);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> SharedPreUtils.getToken().isEmpty());

        // Logging out also drops the cached user and brings back the home fragment with the home
        // pager tab shown.
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertTrue(top(main) instanceof HomeFragment);
        assertFalse(tab(main, TabHomePagerFragment.class).isHidden());
        assertTrue(tab(main, TabMeFragment.class).isHidden());
        // the server no longer takes the old token
        ApiException[] refused = new ApiException[1];
        SHttp.get("getDetail").execute(new SimpleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
            }

            @Override
            public void onError(ApiException e) {
                refused[0] = e;
            }
        });
        waitFor(() -> refused[0] != null);
    }

    @Test
    public void refusalsOfTheLoginAndRegisterForms() {
        RegisterActivity login = openLogin(startMain());
        click(login, R.id.login);
        // Ten digits, one short of the eleven in the valid numbers used elsewhere, so the form
        // refuses it before any call.
        type(login, R.id.et_mobile, "1380000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", latestToastText());
        type(login, R.id.et_mobile, "13800000001");
        // Five characters are refused, while the six of 123456 pass in the password login test.
        type(login, R.id.et_password, "12345");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的密码", latestToastText());
        // characters other than letters, digits and _ are dropped as typed
        type(login, R.id.et_password, "abc!");
        assertEquals("abc", ((EditText) view(login, R.id.et_password)).getText().toString());

        // Closing the login form leaves the screen beneath it on top, where the register entry is
        // found.
        click(login, R.id.close);
        click(login, R.id.register);
        type(login, R.id.et_mobile, "13900000007");
        click(login, R.id.get_code);
        assertEquals("请输入邀请码", latestToastText());
        click(login, R.id.btn_register);
        assertEquals("请填写邀请码", latestToastText());
        // Idling lets any call that did go out be answered, so a null SMS code proves no code was
        // sent for this mobile.
        idle();
        assertNull(server.smsCode("13900000007"));
        assertTrue(SharedPreUtils.getToken().isEmpty());
        assertFalse(login.isFinishing());
    }

    // ---- helpers

    private static MainActivity startMain() {
        // setup takes the activity through create, start and resume; idle then lets its first
        // posted work and server answers settle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps 我的 without a token: RegisterActivity opens, as the app starts it. */
    private static RegisterActivity openLogin(MainActivity main) {
        ViewGroup bottomBar = main.findViewById(R.id.bottom_bar);
        // Index 4 is the fifth bar entry; without a token the tap starts an activity, which
        // Robolectric only records, so the test takes the intent from the shadow and builds the
        // activity itself.
        bottomBar.getChildAt(4).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** With a token: 我的, wait for the user, then the settings icon. Returns the WeChat row. */
    private static SubTextView openSettings(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        idle();
        // Waiting for the name means the profile answer has arrived, so settings opens with the
        // user's data loaded.
        waitFor(() -> "小贝".equals(text(main, R.id.user_name)));
        click(main, R.id.settings);
        return (SubTextView) view(main, R.id.editor_we_chat);
    }

    /**
     * Searches only one level down, the activity's fragments and each one's children, unlike
     * AppTestCase.find which recurses; it throws rather than returning null.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The screen pushed last (Glide's headless fragment left aside). */
    private static Fragment top(FragmentActivity activity) {
        // Keeps the last SupportFragment in getFragments order; other fragments in the list are
        // passed over.
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment) {
                top = f;
            }
        }
        return top;
    }

    /** The view of the top screen (fragment) with this id. */
    private static View view(FragmentActivity activity, int id) {
        View view = top(activity).getView().findViewById(id);
        // The resource entry name makes a missing id readable in the failure message.
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
        // Idling after the click lets fragment transactions and posted work finish before the next
        // lookup.
        idle();
    }

    /**
     * setText runs the EditText's input filters, which the refusal test relies on to drop
     * characters.
     */
    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private static void idle() {
        // A condition that is true at once makes waitFor idle the main looper a single time.
        waitFor(() -> true);
    }
}
