/*
 * Drives the Me tab's settings page end to end under Robolectric. Each test signs in with a seeded
 * token through openSettings, taps views by id, and then checks two things: what the app shows
 * (toasts, opened or closed fragments, the sub-text of SubTextView rows) and what the server
 * stored, read back through serverUser or api. The seeded users differ. token-user-1 is named 小贝,
 * has phone 13800000001 and has Alipay and WeChat bound. token-user-2 is named 阿社, has phone
 * 13800000002 and has neither bound. Tests that need an SMS code call sendCode before they read
 * server.smsCode for the phone.
 */
package com.elraren.beishe.me;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.elraren.beishe.R;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.fragments.me.BindPayFragment;
import com.elraren.beishe.fragments.me.EditorPasswordFragment;
import com.elraren.beishe.fragments.me.EditorPhoneFragment;
import com.elraren.beishe.fragments.me.EditorUserInfoFragment;
import com.elraren.beishe.fragments.me.MeProvePhoneFragment;
import com.elraren.beishe.fragments.me.MeSettingsFragment;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.widget.SubTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: avatar, nickname, phone, password, Alipay, WeChat, cache. */
public class SettingsTest extends MeTestSupport {

    /**
     * Returns the settings fragment opened from the Me tab signed in with token; every test below
     * starts from this page.
     */
    private MeSettingsFragment openSettings(String token) {
        TabMeFragment me = openMeTab(token);
        click(me, R.id.settings);
        return shown(MeSettingsFragment.class);
    }

    /** Asks for the SMS code and waits, as the user does, for its countdown to start. */
    private static void sendCode(Fragment f) {
        click(f, R.id.get_code);
        // Tests read server.smsCode only after this returns, so the lookup follows the tap that
        // asked for the code.
        waitFor(() -> !f.getView().findViewById(R.id.get_code).isEnabled());
    }

    /**
     * Reads the secondary text of a SubTextView row, such as the nickname or the "已绑定"/"未绑定"
     * (bound/unbound) state.
     */
    private static String sub(MeSettingsFragment settings, int id) {
        return ((SubTextView) settings.getView().findViewById(id)).getSubText();
    }

    @Test
    public void avatarFromGalleryAndNicknameAreSaved() throws Exception {
        // Storage permissions are granted before the page opens, so picking from the gallery does
        // not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MeSettingsFragment settings = openSettings("token-user-2");

        click(settings, R.id.user_head);
        // The avatar row opens a chooser dialog, and its "相册" (album) entry is tapped through the
        // latest dialog's decor view.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        // The album choice must start an activity for a result with ACTION_GET_CONTENT;
        // receiveResult then hands back a picture URI as if the user had picked it.
        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("picked.png")));
        // The upload runs in the background, so the success toast is awaited before the server is
        // checked.
        waitFor(() -> "上传成功".equals(latestToastText()));
        // The stored avatar is a URL under the server's upload/ path, which shows the picked file
        // actually reached the server.
        assertTrue(serverUser("token-user-2").get("avatar").getAsString().startsWith(server.baseUrl() + "upload/"));

        click(settings, R.id.user_info);
        EditorUserInfoFragment editor = shown(EditorUserInfoFragment.class);
        // The editor opens filled with the user's current nickname.
        assertEquals("阿社", text(editor, R.id.et_nickname));
        type(editor, R.id.et_nickname, "新昵称");
        click(editor, R.id.save);
        // Saving must both close the editor and update the settings row; both are awaited in one
        // condition because they may land in either order.
        waitFor(() -> gone(EditorUserInfoFragment.class) && "新昵称".equals(sub(settings, R.id.user_info)));
        assertEquals("新昵称", serverUser("token-user-2").get("name").getAsString());
        // The Me tab behind the settings page also shows the new name, so the change spreads
        // beyond the page that made it.
        waitFor(() -> "新昵称".equals(text(find(TabMeFragment.class), R.id.user_name)));
    }

    @Test
    public void phoneChangesWithOldThenNewCode() throws Exception {
        MeSettingsFragment settings = openSettings("token-user-1");
        click(settings, R.id.editor_phone);
        MeProvePhoneFragment prove = shown(MeProvePhoneFragment.class);
        // The number is shown masked: 13800000001 keeps its first three and last four digits,
        // giving 138****0001.
        assertEquals("138****0001", text(prove, R.id.phone_number));
        click(prove, R.id.change_phone);
        // Without a code, the step to the new number is refused and the page stays.
        assertEquals("请输入正确的验证码", latestToastText());

        sendCode(prove);
        type(prove, R.id.et_code, server.smsCode("13800000001"));
        click(prove, R.id.change_phone);
        EditorPhoneFragment editor = shown(EditorPhoneFragment.class);
        // A correct code for the old number replaces the proof page with the editor rather than
        // stacking on it.
        assertTrue(gone(MeProvePhoneFragment.class));

        type(editor, R.id.et_mobile, "13900000009");
        // The new number needs its own code, so sendCode runs again after the new number is typed.
        sendCode(editor);
        type(editor, R.id.et_code, server.smsCode("13900000009"));
        click(editor, R.id.save);
        waitFor(() -> gone(EditorPhoneFragment.class));
        assertEquals("修改成功", latestToastText());
        // The server now holds the new number for the same token.
        assertEquals("13900000009", serverUser("token-user-1").get("phone").getAsString());
    }

    @Test
    public void passwordRefusalsThenChangeWithSmsCode() throws Exception {
        MeSettingsFragment settings = openSettings("token-user-1");
        click(settings, R.id.editor_password);
        EditorPasswordFragment editor = shown(EditorPasswordFragment.class);
        assertEquals("138****0001", text(editor, R.id.phone_number));

        // A code typed before any was requested is refused.
        type(editor, R.id.et_code, "12345");
        click(editor, R.id.save);
        assertEquals("验证码错误", latestToastText());
        sendCode(editor);
        type(editor, R.id.et_code, server.smsCode("13800000001"));
        // The refusals come one at a time in this order: the code first, then an empty password,
        // then a weak one.
        click(editor, R.id.save);
        assertEquals("您还没有输入密码", latestToastText());
        // The five-digit password "12345" counts as too simple, while "abc12345" below is
        // accepted.
        type(editor, R.id.et_password, "12345");
        click(editor, R.id.save);
        assertEquals("您的密码太简单了", latestToastText());

        type(editor, R.id.et_password, "abc12345");
        click(editor, R.id.save);
        waitFor(() -> gone(EditorPasswordFragment.class));
        assertEquals("修改密码成功", latestToastText());
        // Logging in with the new password returning code 0 proves the server stored it.
        assertEquals(0, api("User/userLogin", null, "phone", "13800000001", "password", "abc12345").get("code").getAsInt());
    }

    @Test
    public void alipayRefusesEmptyFieldsThenBinds() throws Exception {
        MeSettingsFragment settings = openSettings("token-user-2");
        // token-user-2 starts unbound, so the page opens in bind mode.
        assertEquals("未绑定", sub(settings, R.id.editor_pay));
        click(settings, R.id.editor_pay);
        BindPayFragment bind = shown(BindPayFragment.class);

        // Even the code button checks the name first, so no code can be requested with an empty
        // name.
        click(bind, R.id.get_code);
        assertEquals("姓名不能为空", latestToastText());
        type(bind, R.id.et_pay_name, "李四");
        click(bind, R.id.bind_pay);
        assertEquals("账号不能为空", latestToastText());
        type(bind, R.id.et_pay_account, "lisi@mail.example");
        click(bind, R.id.bind_pay);
        // The fields are checked in the order name, account, code, and the first empty one names
        // the toast.
        assertEquals("验证码不能为空", latestToastText());

        sendCode(bind);
        type(bind, R.id.et_code, server.smsCode("13800000002"));
        click(bind, R.id.bind_pay);
        // A bind closes the page and flips the row to "已绑定", both awaited together.
        waitFor(() -> gone(BindPayFragment.class) && "已绑定".equals(sub(settings, R.id.editor_pay)));
        assertEquals("lisi@mail.example", serverUser("token-user-2").get("ali_account").getAsString());

        // opened again, the page edits the bound account
        click(settings, R.id.editor_pay);
        BindPayFragment edit = shown(BindPayFragment.class);
        // The same fragment reopens in edit mode, with the edit title, the stored name filled in
        // and the button text changed.
        assertEquals("修改支付宝", text(edit, R.id.title));
        assertEquals("李四", text(edit, R.id.et_pay_name));
        assertEquals("立即修改", text(edit, R.id.bind_pay));
    }

    @Test
    public void weChatBindsAndUnbinds() throws Exception {
        MeSettingsFragment settings = openSettings("token-user-2");
        assertEquals("未绑定", sub(settings, R.id.editor_we_chat));
        // While unbound, one tap binds at once, with no dialog.
        click(settings, R.id.editor_we_chat);
        waitFor(() -> "绑定成功".equals(latestToastText()));
        assertEquals("已绑定", sub(settings, R.id.editor_we_chat));
        assertTrue(serverUser("token-user-2").get("is_wechat").getAsBoolean());

        click(settings, R.id.editor_we_chat);
        // While bound, the tap asks for confirmation in an AlertDialog instead, and only its
        // positive button unbinds.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "解除绑定成功".equals(latestToastText()));
        assertEquals("未绑定", sub(settings, R.id.editor_we_chat));
        assertFalse(serverUser("token-user-2").get("is_wechat").getAsBoolean());
    }

    @Test
    public void boundRowsAndCacheClearing() throws Exception {
        // A 4096-byte file is written into the cache directory before the page opens, so the size
        // it shows cannot be empty.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MeSettingsFragment settings = openSettings("token-user-1");
        assertEquals("小贝", sub(settings, R.id.user_info));
        assertEquals("已绑定", sub(settings, R.id.editor_pay));
        assertEquals("已绑定", sub(settings, R.id.editor_we_chat));
        assertNotEquals("", text(settings, R.id.cache_size));

        click(settings, R.id.clean_cache);
        assertEquals("清除成功", latestToastText());
        // After clearing, the size text is empty and the written file is gone from disk.
        assertEquals("", text(settings, R.id.cache_size));
        assertFalse(cached.exists());
    }

    @Test
    public void aFailedLogOutKeepsTheUserSignedIn() {
        MeSettingsFragment settings = openSettings("token-user-1");
        // The server is made unreachable before the log-out request, so that request fails.
        serverDown(true);
        click(settings, R.id.exit_login);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits until the failed request has finished, and only then restores the server
        // and checks local state.
        waitFor(() -> callsDone());
        // The server comes back before the assertions, so a failing assertion cannot leave it
        // down.
        serverDown(false);
        // The failure keeps the stored token, the open page and the cached user info.
        assertEquals("token-user-1", SharedPreUtils.getToken());
        assertTrue(settings.isResumed());
        assertEquals("小贝", UserInfoManager.getInstance().getUserInfo().getName());
    }
}
