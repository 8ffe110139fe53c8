/*
 * Robolectric tests that drive the group tab's hot-picks and promotion-post pages and the
 * collection tab of MainActivity against the shared test server, with native graphics so share
 * pictures are really drawn and written to files. Each test builds a MainActivity, keeps it in
 * mMain, and then reaches its fragments through a depth-first search of the fragment managers.
 * Loading is asynchronous, so every step that depends on the server waits with waitFor before
 * asserting. Permission requests are answered by handing the captured request intent back as a
 * result, and rows are read after a forced layout at a fixed size.
 */
package com.elraren.beishe.group;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.activities.GoodsDetailActivity;
import com.elraren.beishe.activities.ImageWatcherActivity;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.adapter.GroupGoodsAdapter;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.bean.GroupGoodsBean;
import com.elraren.beishe.fragments.TabCollectionFragment;
import com.elraren.beishe.fragments.TabGroupFragment;
import com.elraren.beishe.fragments.group.GroupHotFragment;
import com.elraren.beishe.fragments.group.GroupPropagandaFragment;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.ClipboardUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot picks and promotion posts of the 贝社 tab, the 收藏 tab. Pictures are drawn and saved. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupTest extends AppTestCase {
    /**
     * Activity of the running test, replaced by each hotPicks call or assigned directly; find,
     * waitForShareSheet and answerPermission all read it, so it must be set before any of them
     * runs.
     */
    private MainActivity mMain;

    /**
     * Row 0 is a post with one goods, so its price shows; row 1 has two goods, so the grid is
     * visible and the single-picture frame is gone. The order is newest first.
     */
    @Test
    public void hotPicksListCopyAndShareTheirGoodsPictures() {
        logIn("token-user-1");
        RecyclerView list = hotPicks();
        // The tab strip's first child holds one view per category, and texts joins their labels
        // with spaces, so exactly two category tabs exist.
        assertEquals("每日爆款 宣传素材", texts((ViewGroup) ((ViewGroup) find(TabGroupFragment.class).getView().findViewById(R.id.slid_tab)).getChildAt(0)));
        // newest first; one goods: its picture with the price; two goods: the grid
        assertEquals("￥49.00", text(row(list, 0), R.id.tv_price));
        View first = row(list, 1);
        assertEquals("贝社小编", text(first, R.id.user_name));
        assertEquals("碎花裙今日券后99元！", text(first, R.id.tvTWork));
        assertEquals("12", text(first, R.id.share));
        assertEquals(View.VISIBLE, first.findViewById(R.id.nine_view).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.flt).getVisibility());

        first.findViewById(R.id.copy).performClick();
        assertEquals("碎花裙今日券后99元！", ClipboardUtils.getText().toString());
        assertEquals("复制成功", latestToastText());

        // WeChat is installed; sharing asks for the storage permission, then makes a picture of each goods
        installWeChat();
        // answerPermission consumes the permission request from the started-activity queue, so it
        // must come straight after the click and before the share intent is read.
        first.findViewById(R.id.share).performClick();
        answerPermission(true);
        View sheet = waitForShareSheet();
        sheet.findViewById(R.id.we_chat).performClick();
        // The share goes straight to the installed package, with one stream Uri per goods of row 1
        // (two here); a non-empty file shows each picture was drawn and saved.
        Intent share = shadowOf(mMain).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        ArrayList<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pictures.size());
        for (Uri picture : pictures) {
            assertTrue(new File(picture.getPath()).length() > 0);
        }
        // the share is counted
        waitFor(() -> "13".equals(text(row(list, 1), R.id.share)));
    }

    @Test
    public void aCategoryOfAnotherTypeGetsNeitherTabNorPage() {
        // The server's private array method is called by reflection to get the live category list,
        // and a category of type 3 is appended before the activity loads it; the strip still shows
        // the same two tabs.
        JsonArray cates = ReflectionHelpers.callInstanceMethod(server, "array", ReflectionHelpers.ClassParameter.from(String.class, "article_cates"));
        cates.add(JsonParser.parseString("{\"id\": 3, \"name\": \"直播\", \"type\": 3}"));
        hotPicks();
        assertEquals("每日爆款 宣传素材", texts((ViewGroup) ((ViewGroup) find(TabGroupFragment.class).getView().findViewById(R.id.slid_tab)).getChildAt(0)));
    }

    @Test
    public void theShareButtonAsksForThePermissionALoginAndTheTaobaoAuthorisation() {
        // No logIn here, so there is no token; the permission check comes before the login check,
        // which is why the first denial shows the missing-permission dialog and only the granted
        // retry opens the login.
        RecyclerView list = hotPicks();
        row(list, 1).findViewById(R.id.share).performClick();
        answerPermission(false);
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertTrue(((TextView) tips.findViewById(android.R.id.message)).getText().toString().contains("缺少必要权限"));
        tips.dismiss();

        // without a token the login opens; closing it comes back to this tab
        row(list, 1).findViewById(R.id.share).performClick();
        answerPermission(true);
        Intent login = shadowOf(mMain).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(RegisterActivity.class, login).setup().get().onBackPressed();
        // waitFor polls until its condition holds, so this simply lets about 300 ms of wall-clock
        // time pass while posted work runs. Then it checks that bottom-bar child 2, the group tab,
        // is selected again.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(((ViewGroup) mMain.findViewById(R.id.bottom_bar)).getChildAt(2).isSelected());
        assertFalse(find(TabGroupFragment.class).isHidden());

        // Logging in mid-test changes only the token; the list is not reloaded, so rows 0 and 1
        // keep their positions.
        logIn("token-user-2");
        // the tea is sold out (status 0): nothing to share
        row(list, 0).findViewById(R.id.share).performClick();
        assertEquals("已抢完", latestToastText());
        // user 2 has not authorised Taobao: 406, the dialog, then the authorisation page
        row(list, 1).findViewById(R.id.share).performClick();
        // The server answers 406 for user 2, and the app shows a dialog in the activity's top
        // layer; its OK button starts the authorisation page.
        waitFor(() -> topLayer(mMain).findViewById(R.id.btn_ok) != null);
        topLayer(mMain).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        Intent auth = shadowOf(mMain).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), auth.getComponent().getClassName());
        // The authorisation URL is the server's base URL plus the current token as a query
        // parameter.
        assertEquals(server.baseUrl() + "auth?token=token-user-2", auth.getStringExtra("url"));
    }

    @Test
    public void pagingStopsOnAShortPage() {
        RecyclerView list = hotPicks();
        View refresh = find(GroupHotFragment.class).getView().findViewById(R.id.refreshLayout);
        // pulling down reloads; pulling up after a page of less than 5 loads no more
        assertTrue(pull(refresh, 400) > 0);
        // Translation back at 0 means the refresh animation has ended, and a count of 2 means the
        // reload replaced the rows rather than adding to them.
        waitFor(() -> list.getTranslationY() == 0 && list.getAdapter().getItemCount() == 2);
        // Compared as doubles with zero tolerance: an upward pull after the short page must not
        // move the list at all.
        assertEquals(0, pull(refresh, -400), 0);
        // An always-true wait gives posted work one pass, so a load that had started would already
        // be in the count checked next.
        waitFor(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aHotPickWithoutGoodsShowsItsPost() {
        RecyclerView list = hotPicks();
        // A post with an empty goods list is appended locally through the adapter; it lands at
        // position 2, after the two server rows.
        GroupGoodsBean post = new GroupGoodsBean();
        post.setAuthor_name("贝社小编");
        post.setContent("<p>明日上新</p>");
        post.setGoods_info(new ArrayList<GoodsDataBean>());
        ((GroupGoodsAdapter) list.getAdapter()).addData(Arrays.asList(post));
        View row = row(list, 2);
        assertEquals("贝社小编", text(row, R.id.user_name));
        assertEquals(View.GONE, row.findViewById(R.id.estimate_commission).getVisibility());
        // no picture to tap
        assertEquals(View.GONE, row.findViewById(R.id.flt).getVisibility());
    }

    @Test
    public void promotionPostsCopyShareAndOpenTheirPicture() {
        logIn("token-user-1");
        hotPicks();
        // withText finds the tab labelled with that text inside the strip. The promotion fragment
        // and its view only exist after the switch, so both are waited for before use.
        withText(find(TabGroupFragment.class).getView().findViewById(R.id.slid_tab), "宣传素材").performClick();
        waitFor(() -> find(GroupPropagandaFragment.class) != null && find(GroupPropagandaFragment.class).getView() != null);
        View page = find(GroupPropagandaFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View post = row(list, 0);
        assertEquals("邀请好友一起省钱", text(post, R.id.content).trim());
        assertEquals("7", text(post, R.id.share));

        // A long click on the post's text, not a copy button, puts it on the clipboard; the text
        // is trimmed because the content view may add surrounding whitespace.
        post.findViewById(R.id.content).performLongClick();
        assertEquals("邀请好友一起省钱", ClipboardUtils.getText().toString().trim());
        assertEquals("复制成功", latestToastText());

        post.findViewById(R.id.share).performClick();
        answerPermission(true);
        waitForShareSheet().findViewById(R.id.we_chat_friend).performClick();
        // The share count goes from 7 to 8 together with the success toast; the reload after it
        // proves the server stored the new count too.
        waitFor(() -> "分享成功".equals(latestToastText()) && "8".equals(text(row(list, 0), R.id.share)));
        // the server counted it: a reload shows the same
        pull(page.findViewById(R.id.refreshLayout), 400);
        waitFor(() -> list.getTranslationY() == 0);
        assertEquals("8", text(row(list, 0), R.id.share));

        // the picture opens in the viewer, which saves it
        row(list, 0).findViewById(R.id.img).performClick();
        Intent viewer = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ImageWatcherActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer reads its URLs from the ImgWatcherTransfer singleton that the click filled,
        // rather than from the intent.
        assertEquals(server.baseUrl() + "img/post1.png", ImgWatcherTransfer.getInstance().getUrls().get(0));
        Activity watcher = Robolectric.buildActivity(ImageWatcherActivity.class, viewer).setup().get();
        // An index of 1/1 means exactly one picture was handed over.
        assertEquals("1/1", ((TextView) watcher.findViewById(R.id.index)).getText().toString());
        watcher.findViewById(R.id.save_img).performClick();
        assertEquals("保存成功", latestToastText());
    }

    @Test
    public void aFailedReloadKeepsTheRowsShownUsable() {
        RecyclerView list = hotPicks();
        // After a refresh that fails, the rows already shown must still respond. This is checked
        // on both pages: the copy button here, and the long-click copy on the promotion page.
        failedRefresh(find(GroupHotFragment.class).getView().findViewById(R.id.refreshLayout));
        row(list, 1).findViewById(R.id.copy).performClick();
        assertEquals("碎花裙今日券后99元！", ClipboardUtils.getText().toString());

        withText(find(TabGroupFragment.class).getView().findViewById(R.id.slid_tab), "宣传素材").performClick();
        waitFor(() -> find(GroupPropagandaFragment.class) != null && find(GroupPropagandaFragment.class).getView() != null);
        View page = find(GroupPropagandaFragment.class).getView();
        RecyclerView posts = page.findViewById(R.id.recycler);
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
        failedRefresh(page.findViewById(R.id.refreshLayout));
        row(posts, 0).findViewById(R.id.content).performLongClick();
        assertEquals("邀请好友一起省钱", ClipboardUtils.getText().toString().trim());
    }

    @Test
    public void collectedGoodsOpenTheirDetailAndFollowItsCollectButton() {
        logIn("token-user-1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = controller.get();
        ((ViewGroup) mMain.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        waitFor(() -> find(TabCollectionFragment.class) != null && !find(TabCollectionFragment.class).isHidden());
        RecyclerView list = find(TabCollectionFragment.class).getView().findViewById(R.id.recycler);
        // refreshed compares the list's ids joined by spaces: first the one collected goods, then
        // the empty string after it is removed.
        refreshed(list, "10003");

        row(list, 0).performClick();
        Intent detail = shadowOf(mMain).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10003", ((GoodsDataBean) detail.getParcelableExtra("goods_data")).getNum_iid());

        // on the detail page the user takes it out of the collection, then goes back
        collectOnDetail(controller, detail, "已取消收藏");
        refreshed(list, "");
        assertTrue(withText(list, "您还没有收藏商品！").isShown());

        // a goods of the 贝社 tab is collected on its detail page
        ((ViewGroup) mMain.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        waitFor(() -> find(GroupHotFragment.class) != null && find(GroupHotFragment.class).getView() != null);
        RecyclerView hot = find(GroupHotFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> hot.getAdapter().getItemCount() == 2);
        ((ViewGroup) row(hot, 1).findViewById(R.id.nine_view)).getChildAt(0).performClick();
        collectOnDetail(controller, shadowOf(mMain).getNextStartedActivity(), "收藏成功");
        ((ViewGroup) mMain.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        refreshed(list, "10001");
    }

    @Test
    public void aFailedRefreshKeepsTheCollectedGoodsShownAndOpening() {
        logIn("token-user-1");
        // Same start as the previous test, but the controller is not kept, because nothing here
        // leaves the main screen.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) mMain.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        waitFor(() -> find(TabCollectionFragment.class) != null && !find(TabCollectionFragment.class).isHidden());
        RecyclerView list = find(TabCollectionFragment.class).getView().findViewById(R.id.recycler);
        refreshed(list, "10003");
        failedRefresh(find(TabCollectionFragment.class).getView().findViewById(R.id.refreshLayout));
        row(list, 0).performClick();
        assertEquals("10003", ((GoodsDataBean) shadowOf(mMain).getNextStartedActivity().getParcelableExtra("goods_data")).getNum_iid());
    }

    /** Opens the detail over the main screen, taps its collect box, waits for the answer, goes back. */
    private static void collectOnDetail(ActivityController<MainActivity> main, Intent intent, String answer) {
        // MainActivity is paused and stopped as if the detail screen covered it, and it is
        // restarted and resumed only after the detail is destroyed, so it goes through the same
        // lifecycle as a real return.
        main.pause().stop();
        ActivityController<GoodsDetailActivity> detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        View box = detail.get().findViewById(R.id.collection);
        // The box must first show the state the detail loaded: checked when the goods is to be
        // removed, unchecked when it is to be collected.
        waitFor(() -> ((android.widget.CheckBox) box).isChecked() == answer.equals("已取消收藏"));
        // The box is held pressed during the click, as a finger's tap would leave it, and released
        // afterwards.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        waitFor(() -> answer.equals(latestToastText()));
        detail.pause().stop().destroy();
        main.restart().resume();
    }

    /** Waits until the list's refresh is over and it shows these goods. */
    private static void refreshed(RecyclerView list, String ids) {
        // A first always-true wait lets already-posted work run. Only then does the real check
        // require no leftover pull offset and the expected ids.
        waitFor(() -> true);
        waitFor(() -> list.getTranslationY() == 0 && ids(list).equals(ids));
    }

    /**
     * Each call builds a fresh MainActivity, overwriting mMain, and opens bottom-bar child 2. It
     * returns once the server's two hot picks are in the list.
     */
    private RecyclerView hotPicks() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) mMain.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        waitFor(() -> find(GroupHotFragment.class) != null && find(GroupHotFragment.class).getView() != null);
        RecyclerView list = find(GroupHotFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    private void installWeChat() {
        // The package manager of the shadow application gets a fake activity in that package that
        // takes multiple images, so the app's lookup for an installed share target finds it.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wx, filter);
    }

    /** The user's answer, through the system's permission screen, to the storage permission the app asked for. */
    private void answerPermission(boolean grant) {
        // The request arrives as a started-activity intent carrying the permission names; the
        // storage permission must be among them.
        Intent asked = shadowOf(mMain).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(names).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        int[] results = new int[names.length];
        // One result per requested name, all granted or all denied.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also marks the permissions in the shadow application, so later permission
            // checks by the app report them as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Returning the captured request intent as its own result delivers the answer to the
        // activity's permission callback.
        shadowOf(mMain).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    private View waitForShareSheet() {
        waitFor(() -> {
            // The share sheet is found by its fragment tag, and it is only usable once its view
            // exists.
            Fragment sheet = find("share_dialog");
            return sheet != null && sheet.getView() != null;
        });
        return find("share_dialog").getView();
    }

    private Fragment find(String tag) {
        return find(mMain.getSupportFragmentManager(), null, tag);
    }

    private <T extends Fragment> T find(Class<T> type) {
        return type.cast(find(mMain.getSupportFragmentManager(), type, null));
    }

    /**
     * Depth-first over each manager's fragments, descending only into added fragments' child
     * managers, and returning the first match. A non-null type matches by class; otherwise the tag
     * is compared, so the tag must then be non-null.
     */
    private static Fragment find(FragmentManager fm, Class<?> type, String tag) {
        for (Fragment f : fm.getFragments()) {
            if (type != null ? type.isInstance(f) : tag.equals(f.getTag())) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type, tag) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The laid-out row of the adapter position, at a fixed size (hides AppTestCase.row, which scrolls to it). */
    public static View row(RecyclerView list, int position) {
        // The list is measured and laid out at exactly 720 by 4000 pixels, so the first rows get
        // view holders without scrolling; a position outside that area has no holder and fails
        // with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
