/*
 * Walks the goods screens end to end against the test server. It covers the classification tab
 * leading to a goods list, with the list's sorting, filter menu, paging, grid switch and
 * back-to-top button, then the detail page with its collection, coupon, video and picture viewer.
 * It also covers the share page that builds a picture with a QR code, the footprint table, and the
 * Taobao authorisation asked of a user who lacks it. Native graphics mode is on, so the bitmaps
 * the app draws hold real pixels that the QR decoder and the pixel checks can read. Most tests
 * reach a detail page through the detail helper, which opens a goods list and taps one of its
 * rows.
 */
package com.elraren.beishe.goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.activities.GoodsDetailActivity;
import com.elraren.beishe.activities.GoodsListActivity;
import com.elraren.beishe.activities.ImageWatcherActivity;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.activities.VideoPlayActivity;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.entity.FootprintEntity;
import com.elraren.beishe.fragments.TabClassificationFragment;
import com.elraren.beishe.fragments.TabCollectionFragment;
import com.elraren.beishe.fragments.goods.GoodsDetailShareFragment;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.widget.bottomdialog.BottomDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melnykov.fab.FloatingActionButton;
import com.songbai.banner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classification tab and goods list, the goods detail, sharing, the Taobao authorisation. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest extends AppTestCase {

    @Test
    public void classificationTabOpensACategorysGoodsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        View tab = find(main.getSupportFragmentManager(), TabClassificationFragment.class).getView();
        RecyclerView entries = tab.findViewById(R.id.entry_rv);
        // The tab shows four entries, the guide entry first and then the server's three
        // categories, and the guide layout stays visible until a category is picked.
        waitFor(() -> entries.getAdapter().getItemCount() == 4);
        assertEquals("新手教程 女装 美食 数码", rowTexts(entries, R.id.entry_title));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.guide_layout).getVisibility());

        // Row 1 is 女装, the first real category; picking it hides the guide and lists its two child
        // categories.
        row(entries, 1).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.guide_layout).getVisibility());
        assertEquals("女装", text(tab, R.id.goods_title));
        RecyclerView children = tab.findViewById(R.id.goods_child_rv);
        assertEquals("连衣裙 T恤", rowTexts(children, R.id.title));
        row(children, 0).performClick();
        // next() gives the intent of the activity the click started, and that intent is then used
        // to build the activity itself.
        Intent intent = next();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());

        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        assertEquals("连衣裙", text(list.getWindow().getDecorView(), R.id.title));
        RecyclerView goods = list.findViewById(R.id.recycler);
        // The goods first arrive as 10001 10002; the first price tap reverses that order and the
        // second tap restores it, so the price sort switches direction on each tap.
        waitFor(() -> ids(goods).equals("10001 10002"));
        list.findViewById(R.id.price).performClick();
        waitFor(() -> ids(goods).equals("10002 10001"));
        list.findViewById(R.id.price).performClick();
        waitFor(() -> ids(goods).equals("10001 10002"));
        // the filter pop-up: commission low to high
        list.findViewById(R.id.comprehensive).performClick();
        idle(500);
        topLayer(list).findViewById(R.id.commission_low_high).performClick();
        waitFor(() -> ids(goods).equals("10002 10001"));

        // Switching to the grid swaps the layout manager but keeps the commission order, so grid
        // row 1 is 10001, the goods the detail intent carries as goods_data.
        list.findViewById(R.id.switch_rv).performClick();
        assertTrue(goods.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("10002 10001", ids(goods));
        row(goods, 1).performClick();
        intent = next();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10001", ((GoodsDataBean) intent.getParcelableExtra("goods_data")).getNum_iid());
    }

    @Test
    public void classificationTabListsEachCategoryOnceWhenTheServerSendsOtherThanItsCache() {
        // a first start keeps the categories; by the next start the server has one more
        RecyclerView first = entries(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> first.getAdapter().getItemCount() == 4);
        // The server's category list is reached by reflection through its array method and grown
        // by one entry before the second start.
        JsonArray categories = ReflectionHelpers.callInstanceMethod(server, "array",
                ReflectionHelpers.ClassParameter.from(String.class, "categories"));
        categories.add(JsonParser.parseString("{\"name\": \"家居\", \"children\": []}"));
        RecyclerView entries = entries(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Waiting for at least five and then asserting exactly five catches a list that adds the
        // server's four after the kept three, which would give eight with the guide.
        waitFor(() -> entries.getAdapter().getItemCount() >= 5);
        // the guide, then the server's four in place of the three kept
        assertEquals(5, entries.getAdapter().getItemCount());
    }

    @Test
    public void goodsListPagesKeepsItsRowsAcrossTheSwitchAndScrollsBackToTop() {
        // Fourteen copies of 10001 join the category's two goods, 16 in all, so the list holds 10
        // rows after page 1 and 16 after the shorter page 2.
        server.copyGoods("10001", 14);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("id", "101").putExtra("title", "连衣裙");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler);
        FloatingActionButton top = list.findViewById(R.id.floating);
        waitFor(() -> goods.getAdapter().getItemCount() == 10);
        idle(500);
        // Near the top of the list the floating button stays hidden; it shows only once the first
        // visible row is far enough down.
        assertFalse(top.isVisible());

        // the end of page 1 loads page 2, a short one: the end of the list
        goods.scrollBy(0, 100000);
        waitFor(() -> goods.getAdapter().getItemCount() == 16);
        // The second scroll to the end must add no rows, since the short page 2 was the last one.
        goods.scrollBy(0, 100000);
        idle(500);
        assertEquals(16, goods.getAdapter().getItemCount());
        assertTrue(((LinearLayoutManager) goods.getLayoutManager()).findFirstVisibleItemPosition() >= 6);
        assertTrue(top.isVisible());
        assertEquals(View.VISIBLE, top.getVisibility());

        // both pages stay through the switch to the grid and back
        list.findViewById(R.id.switch_rv).performClick();
        assertEquals(16, goods.getAdapter().getItemCount());
        list.findViewById(R.id.switch_rv).performClick();
        assertEquals(16, goods.getAdapter().getItemCount());
        // After the switch to the grid and back, the list still ends with the last copy followed
        // by 10002, so neither page was dropped or put in a different order.
        assertTrue(ids(goods).endsWith("10001-14 10002"));

        goods.scrollBy(0, 100000);
        idle(500);
        // idle(2000) leaves time for the scroll back to the top to finish before the first visible
        // position is read, after which the button hides again.
        top.performClick();
        idle(2000);
        assertEquals(0, ((LinearLayoutManager) goods.getLayoutManager()).findFirstVisibleItemPosition());
        assertFalse(top.isVisible());
    }

    @Test
    public void sortMenuClosedUnchosenKeepsPagingAndItsCheckedOptionStillSorts() {
        // Twenty-four copies plus the two goods make 26 rows, which arrive as pages of 10, 10 and
        // 6.
        server.copyGoods("10001", 24);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("id", "101");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler);
        waitFor(() -> goods.getAdapter().getItemCount() == 10);
        goods.scrollBy(0, 100000);
        waitFor(() -> goods.getAdapter().getItemCount() == 20);
        // the menu opens and is closed by a tap outside it: the next page is page 3
        list.findViewById(R.id.comprehensive).performClick();
        idle(500);
        // Clicking the menu's top layer itself, not an option in it, is the tap outside; the next
        // scroll must then fetch page 3 and reach 26 rows, not begin again at page 1.
        topLayer(list).performClick();
        idle(500);
        goods.scrollBy(0, 100000);
        waitFor(() -> goods.getAdapter().getItemCount() >= 26);
        idle(500);
        assertEquals(26, goods.getAdapter().getItemCount());

        // after a price sort the menu's checked 综合 sorts again and closes the menu
        list.findViewById(R.id.price).performClick();
        // A price tap puts 10002 first; choosing 综合 from the menu, though it is already checked,
        // must still reload the list with 10001 first.
        waitFor(() -> ids(goods).startsWith("10002 "));
        list.findViewById(R.id.comprehensive).performClick();
        idle(500);
        topLayer(list).findViewById(R.id.comprehensive_sort).performClick();
        waitFor(() -> ids(goods).startsWith("10001 10002 "));
        idle(500);
        // radio_group is found only while the menu is open, so its absence shows the menu closed
        // after the choice.
        assertNull(list.findViewById(R.id.radio_group));
    }

    @Test
    public void goodsListShowsSalesInTenThousands() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("id", "102");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler);
        waitFor(() -> ids(goods).equals("10003"));
        // Goods 10003 must show its monthly sales as 月销 1.3万, that is, counted in units of ten
        // thousand.
        assertEquals("月销 1.3万", text(row(goods, 0), R.id.volume));
    }

    @Test
    public void closingAScreenOverTheListLeavesTheListsPageComing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("id", "101");
        GoodsListActivity list;
        // The block holds the server object's monitor while the list starts and a
        // VideoPlayActivity is created and destroyed, and the list's rows are checked only after
        // the block is left.
        synchronized (server) {
            // the server holds its answers: the list's first page is on its way as its video screen closes
            list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
            // idle(50) lets the list send its first request before the video screen is built.
            idle(50);
            Intent video = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                    .putExtra("video_url", server.baseUrl() + "video/10001.mp4");
            Robolectric.buildActivity(VideoPlayActivity.class, video).setup().pause().stop().destroy();
        }
        RecyclerView goods = list.findViewById(R.id.recycler);
        // The list must still fill with its first page, so destroying the other screen did not
        // cancel the list's request.
        waitFor(() -> ids(goods).equals("10001 10002"));
    }

    @Test
    public void goodsDetailShowsCollectsRecordsAndOpensTheCoupon() {
        logIn("token-user-1");
        GoodsDetailActivity detail = detail("101", 0);
        View page = detail.getWindow().getDecorView();
        RecyclerView rv = page.findViewById(R.id.recycler);
        // the header, then the 7 other goods, those of 女装 first
        waitFor(() -> ids(rv).equals("10002 10003 10004 10005 10006 10007 10008"));
        View header = row(rv, 0);
        assertTrue(text(header, R.id.title).endsWith("碎花连衣裙夏季新款"));
        assertEquals("天猫价：￥129.00", text(header, R.id.zk_final_price));
        assertEquals("30元优惠券", text(header, R.id.coupon_amount));
        // The banner holds two pictures and the play button is visible; opening the detail also
        // writes a footprint row for 10001.
        assertEquals(2, ((XBanner) header.findViewById(R.id.banner)).getRealCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.play).getVisibility());
        waitFor(() -> new FootprintDao(RuntimeEnvironment.getApplication()).selectById("10001") != null);

        // describe_ll is waited on because its two children appear only some time after the tap.
        press(header.findViewById(R.id.show_describe));
        ViewGroup describe = header.findViewById(R.id.describe_ll);
        waitFor(() -> describe.getChildCount() == 2);

        press(header.findViewById(R.id.collection));
        waitFor(() -> "收藏成功".equals(latestToastText()));
        assertTrue(((CheckBox) page.findViewById(R.id.collection)).isChecked());
        // The collection tab of a fresh MainActivity, child 3 of the bottom bar, must list the new
        // 10001 before 10003, which this user had already collected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        bar.getChildAt(3).performClick();
        RecyclerView collected = find(main.getSupportFragmentManager(), TabCollectionFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> ids(collected).equals("10001 10003"));
        // the tab reloads as it shows, and that reload may still be on its way
        long shown = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - shown > 500);
        // The un-collect goes through the check box found from the page root, and the header's box
        // must then read unchecked.
        press(page.findViewById(R.id.collection));
        waitFor(() -> "已取消收藏".equals(latestToastText()));
        assertFalse(((CheckBox) header.findViewById(R.id.collection)).isChecked());
        // Leaving for tab 0 and coming back makes the collection tab reload, and it must now list
        // only 10003.
        bar.getChildAt(0).performClick();
        bar.getChildAt(3).performClick();
        waitFor(() -> ids(collected).equals("10003"));

        page.findViewById(R.id.coupons_record).performClick();
        waitFor(() -> (server.baseUrl() + "coupon?num_iid=10001").equals(AlibcTrade.getLastUrl()));
        // Row 1 of the recycler is the first of the other goods, 10002, and tapping it opens that
        // goods' detail.
        row(rv, 1).performClick();
        assertEquals("10002", ((GoodsDataBean) next().getParcelableExtra("goods_data")).getNum_iid());
    }

    @Test
    public void detailVideoPlaysFullScreenAndItsPicturesPageAndSave() throws Exception {
        // Storage permissions are granted first so that the viewer's save can write under the
        // public Pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoodsDetailActivity detail = detail("101", 0);
        RecyclerView rv = detail.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        View header = row(rv, 0);

        header.findViewById(R.id.play).performClick();
        Intent intent = next();
        assertEquals(server.baseUrl() + "video/10001.mp4", intent.getStringExtra("video_url"));
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView view = video.findViewById(R.id.video_view);
        idle(100);
        // a video of 65 minutes 30 seconds
        shadowOf(view).setDuration(3930000);
        // Firing the prepared listener directly starts playback and fills the total time: 3930000
        // ms is 3930 s, or 65 minutes and 30 seconds, shown as 65:30, and the loading progress is
        // hidden.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        assertEquals("65:30", text(video.getWindow().getDecorView(), R.id.total_time));
        assertEquals(View.GONE, video.findViewById(R.id.progress).getVisibility());
        // the manifest's portrait, which the platform applies at launch and Robolectric doesn't
        video.setRequestedOrientation(video.getPackageManager().getActivityInfo(video.getComponentName(), 0).screenOrientation);
        // Full screen switches to landscape; the first back tap only returns to portrait and keeps
        // the activity open.
        click(video.findViewById(R.id.fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // back leaves full screen first, then the page
        click(video.findViewById(R.id.back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        // an error keeps the back button and hides the controls
        shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.error).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.back_layout).getVisibility());
        assertEquals(View.INVISIBLE, video.findViewById(R.id.bottom_layout).getVisibility());
        // This back tap, no longer in full screen, finishes the activity.
        click(video.findViewById(R.id.back));
        assertTrue(video.isFinishing());

        // The banner's first child is its ViewPager, whose first page opens the picture viewer at
        // 1/2, and paging to item 1 shows 2/2.
        ViewPager banner = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        ImageWatcherActivity watcher = Robolectric.buildActivity(ImageWatcherActivity.class, next()).setup().get();
        assertEquals("1/2", text(watcher.getWindow().getDecorView(), R.id.index));
        ((ViewPager) watcher.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", text(watcher.getWindow().getDecorView(), R.id.index));
        // Saving the shown picture must leave exactly one file in Pictures/guiyuan.
        watcher.findViewById(R.id.save_img).performClick();
        assertEquals("保存成功", latestToastText());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "guiyuan");
        assertEquals(1, saved.list().length);
    }

    @Test
    public void sharePagePicksImagesMakesThePictureCopiesAndShares() throws Exception {
        logIn("token-user-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoodsDetailActivity detail = detail("101", 0);
        click(detail.findViewById(R.id.share));
        waitFor(() -> find(detail.getSupportFragmentManager(), GoodsDetailShareFragment.class) != null);
        GoodsDetailShareFragment fragment = find(detail.getSupportFragmentManager(), GoodsDetailShareFragment.class);
        View share = fragment.getView();
        // The tbk_pwd text starts with 复制这条信息￥ only once the share data has arrived, so it marks
        // the page as filled.
        waitFor(() -> text(share, R.id.tbk_pwd).startsWith("复制这条信息￥"));
        assertEquals("碎花连衣裙夏季新款", text(share, R.id.goods_title));
        assertEquals("【券后价】99.00元", text(share, R.id.coupon_price));
        // two pictures of the goods: the 3rd and 4th places are hidden
        assertEquals(View.VISIBLE, share.findViewById(R.id.check_goods_img_2).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.check_goods_img_3).getVisibility());
        // the share picture: the goods picture above the panel with prices and the QR code
        ImageView picture = share.findViewById(R.id.goods_main_img);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shared = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The share picture is 1350 pixels high: the 800-pixel goods picture plus the 550-pixel
        // panel under it.
        assertEquals(800 + 550, shared.getHeight());
        // The QR code is read from a 220-pixel square at the panel's left edge, 330 pixels into
        // the panel (y 1130), and must encode the server's item URL for 10001.
        assertEquals(server.baseUrl() + "item?id=10001", qrText(shared, 0, 800 + 330, 220));
        // the red coupon badge, not the white panel, lies under the start of its white "￥30"
        assertTrue(Color.green(shared.getPixel(800 - 12 - 145, 800 + 170)) < 0x80);
        // the viewer shows it before the two pictures, and saves it
        click(picture);
        ImageWatcherActivity watcher = Robolectric.buildActivity(ImageWatcherActivity.class, next()).setup().get();
        assertEquals("1/3", text(watcher.getWindow().getDecorView(), R.id.index));
        watcher.findViewById(R.id.save_img).performClick();
        assertEquals("保存成功", latestToastText());

        // The copied text has the title as its first line and ends with the tbk_pwd text shown on
        // the page.
        click(share.findViewById(R.id.copy));
        assertEquals("复制成功", latestToastText());
        String copied = ClipboardUtils.getText().toString();
        assertTrue(copied.startsWith("碎花连衣裙夏季新款\n"));
        assertTrue(copied.endsWith(text(share, R.id.tbk_pwd)));

        // picking a picture unpicks the others; with none picked there is nothing to share
        CheckBox first = share.findViewById(R.id.check_goods_img_1);
        // The first tap on img_1 checks it and unchecks the main picture, and the second tap
        // unchecks it, leaving no picture picked.
        first.performClick();
        assertFalse(((CheckBox) share.findViewById(R.id.check_goods_main)).isChecked());
        first.performClick();
        click(share.findViewById(R.id.share));
        assertEquals("您还没有选择图片", latestToastText());
        first.performClick();
        click(share.findViewById(R.id.share));
        // The share sheet is a BottomDialog child fragment tagged share_dialog; choosing WeChat
        // must show the success toast and remove the sheet.
        BottomDialog sheet = (BottomDialog) fragment.getChildFragmentManager().findFragmentByTag("share_dialog");
        sheet.getView().findViewById(R.id.we_chat).performClick();
        idle(100);
        assertEquals("分享成功", latestToastText());
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("share_dialog"));
    }

    @Test
    public void sharePageTappedBeforeItsDataArrivesOpensNothing() throws Exception {
        logIn("token-user-1");
        GoodsDetailActivity detail = detail("101", 0);
        detail.findViewById(R.id.share).performClick();
        // one main-looper task at a time until the share page is made: its own answer is not yet handled
        long end = System.currentTimeMillis() + 10000;
        GoodsDetailShareFragment fragment;
        // Each pass runs one queued main-looper task, or sleeps 1 ms when the queue is empty, and
        // fails after 10 seconds; the loop stops as soon as the share fragment has a view, before
        // the later tasks run.
        while ((fragment = find(detail.getSupportFragmentManager(), GoodsDetailShareFragment.class)) == null || fragment.getView() == null) {
            assertTrue(System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        View share = fragment.getView();
        // Neither this early tap on the picture nor the wait until the data arrives may start an
        // activity, so no viewer intent is queued.
        share.findViewById(R.id.goods_main_img).performClick();
        waitFor(() -> text(share, R.id.tbk_pwd).startsWith("复制这条信息￥"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void detailWhoseLoadFailsStaysUsable() {
        // a goods the server no longer has, opened by its id alone as a banner opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", "10099");
        GoodsDetailActivity gone = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // Goods 10099 is not on the server, so the page shows 商品不存在, and a long press on the
        // header's title must not throw after that.
        waitFor(() -> "商品不存在".equals(latestToastText()));
        row(gone.findViewById(R.id.recycler), 0).findViewById(R.id.title).performLongClick();

        // a reload that fails keeps the goods shown, and they still open
        GoodsDetailActivity detail = detail("101", 0);
        RecyclerView rv = detail.findViewById(R.id.recycler);
        waitFor(() -> ids(rv).equals("10002 10003 10004 10005 10006 10007 10008"));
        failedRefresh(detail.findViewById(R.id.refreshLayout));
        // Row 1 after the failed refresh is still 10002, the same goods as before it.
        row(rv, 1).performClick();
        assertEquals("10002", ((GoodsDataBean) next().getParcelableExtra("goods_data")).getNum_iid());
    }

    @Test
    public void footprintKeepsOneRowPerGoodsNewestFirst() {
        // Each visit adds a footprint row, newest first, and revisiting 10001 moves it to the
        // front without adding a second row, leaving two rows in all.
        FootprintDao dao = new FootprintDao(RuntimeEnvironment.getApplication());
        detail("101", 0);
        waitFor(() -> footprint(dao).equals("10001"));
        detail("101", 1);
        waitFor(() -> footprint(dao).equals("10002 10001"));
        detail("101", 0);
        waitFor(() -> footprint(dao).equals("10001 10002"));
    }

    @Test
    public void unauthorisedUserIsAskedToAuthoriseTaobao() {
        // token-user-2 is the user asked to authorise, and the share page must not be created
        // while the dialog is up.
        logIn("token-user-2");
        GoodsDetailActivity detail = detail("101", 0);
        // share and coupon both answer 406: the dialog; its close button only closes it
        click(detail.findViewById(R.id.share));
        waitFor(() -> detail.findViewById(R.id.btn_dialog_close) != null);
        assertNull(find(detail.getSupportFragmentManager(), GoodsDetailShareFragment.class));
        click(detail.findViewById(R.id.btn_dialog_close));
        // Once the close button has been tapped, no btn_ok is left, so the dialog is gone.
        idle(500);
        assertNull(detail.findViewById(R.id.btn_ok));

        click(detail.findViewById(R.id.coupons_record));
        waitFor(() -> detail.findViewById(R.id.btn_ok) != null);
        // btn_ok starts AuthorizationActivity, whose url extra is the server's auth page carrying
        // the user's token.
        click(detail.findViewById(R.id.btn_ok));
        Intent intent = next();
        assertEquals(AuthorizationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "auth?token=token-user-2", intent.getStringExtra("url"));
        AuthorizationActivity auth = Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
        // The WebView sits two levels down inside agent_web_layout, and its last loaded URL shows
        // the activity opened the url extra unchanged.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) auth.findViewById(R.id.agent_web_layout)).getChildAt(0)).getChildAt(0);
        assertEquals(server.baseUrl() + "auth?token=token-user-2", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers ----

    static String footprint(FootprintDao dao) {
        // Collects the num_iid of each footprint row in selectAll order, joined by single spaces,
        // so that the whole sequence can be compared at once.
        List<String> out = new ArrayList<>();
        for (FootprintEntity entity : dao.selectAll()) {
            out.add(entity.getNum_iid());
        }
        return String.join(" ", out);
    }

    /** The text of the QR code in the square of the bitmap at left, top. */
    static String qrText(Bitmap bitmap, int left, int top, int size) throws Exception {
        // getPixels with a stride of size copies the size-by-size square at left, top into a
        // packed ARGB array; the luminance source, binarizer and QRCodeReader turn that array into
        // text, and decode throws when it finds no code.
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, left, top, size, size);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)))).getText();
    }

    /** The detail of the goods list's row, opened as the list opens it, the footprint db made first. */
    static GoodsDetailActivity detail(String category, int position) {
        new FootprintDao(RuntimeEnvironment.getApplication()).selectAll();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("id", category);
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler);
        // The adapter's data must hold more than position items before row(goods, position) is
        // tapped, or the row would not exist yet.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size() > position);
        // The tap starts the detail, and next() supplies that intent to build the
        // GoodsDetailActivity returned.
        row(goods, position).performClick();
        return Robolectric.buildActivity(GoodsDetailActivity.class, next()).setup().get();
    }

    /** A click, then the main looper runs (ButterKnife takes one click a frame). */
    static void click(View view) {
        view.performClick();
        idle(50);
    }

    /** A user's tap on a check box (the code acts only on pressed ones). */
    static void press(View box) {
        // The pressed state is set only around performClick, so the control sees a user tap and is
        // left unpressed afterwards.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /**
     * Returns the category RecyclerView of a MainActivity's classification tab, so that two
     * separate starts can be compared.
     */
    private static RecyclerView entries(MainActivity main) {
        return find(main.getSupportFragmentManager(), TabClassificationFragment.class).getView().findViewById(R.id.entry_rv);
    }
}
