package com.elraren.beishe.h7scratch;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.*;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.fragments.HomeFragment;
import com.elraren.beishe.fragments.TabClassificationFragment;
import com.elraren.beishe.fragments.goods.GoodsDetailFragment2;
import com.elraren.beishe.fragments.goods.GoodsDetailShareFragment;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.SharedPreUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchH7Test {
    @BeforeClass
    public static void server() {
        apiserver.ApiServer.start();
    }

    static void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.call()) return;
            Thread.sleep(50);
        }
        fail("timeout");
    }

    @Test
    public void classification() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = a.findFragment(HomeFragment.class);
        TabClassificationFragment f = null;
        for (Fragment x : home.getChildFragmentManager().getFragments()) if (x instanceof TabClassificationFragment) f = (TabClassificationFragment) x;
        View v = f.getView();
        RecyclerView entry = v.findViewById(R.id.entry_rv);
        waitFor(() -> entry.getAdapter().getItemCount() > 1);
        System.out.println("entries " + entry.getAdapter().getItemCount());
        entry.measure(0, 0); entry.layout(0, 0, 300, 2000);
        RecyclerView child = v.findViewById(R.id.goods_child_rv);
        child.measure(0, 0); child.layout(0, 0, 600, 2000);
        entry.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("children " + child.getAdapter().getItemCount() + " title " + ((TextView) v.findViewById(R.id.goods_title)).getText());
        child.measure(0, 0); child.layout(0, 0, 600, 2000);
        child.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("started " + next.getComponent() + " " + next.getStringExtra("id"));
    }

    @Test
    public void goodsList() throws Exception {
        Intent in = new Intent().putExtra("id", "101").putExtra("title", "连衣裙");
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, in).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        System.out.println("rows " + rv.getAdapter().getItemCount());
        a.findViewById(R.id.switch_rv).performClick();
        System.out.println("grid rows " + rv.getAdapter().getItemCount());
        a.findViewById(R.id.price).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        a.findViewById(R.id.comprehensive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detail() throws Exception {
        SharedPreUtils.putToken("token-user-1");
        Intent in = new Intent().putExtra("goods_id", "10001");
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, in).setup().get();
        GoodsDetailFragment2 f = a.findFragment(GoodsDetailFragment2.class);
        View v = f.getView();
        RecyclerView rv = v.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        System.out.println("rows " + rv.getAdapter().getItemCount());
        Thread.sleep(1000);
        waitFor(() -> new FootprintDao(a).selectById("10001") != null);
        CheckBox col = v.findViewById(R.id.collection);
        col.setPressed(true); col.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        v.findViewById(R.id.coupons_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after coupon toast " + ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.share).performClick();
        waitFor(() -> a.findFragment(GoodsDetailShareFragment.class) != null && a.findFragment(GoodsDetailShareFragment.class).getView() != null);
        View s = a.findFragment(GoodsDetailShareFragment.class).getView();
        waitFor(() -> ((TextView) s.findViewById(R.id.tbk_pwd)).getText().length() > 0);
        System.out.println("share " + ((TextView) s.findViewById(R.id.tbk_pwd)).getText());
        s.findViewById(R.id.copy).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorise() throws Exception {
        SharedPreUtils.putToken("token-user-2");
        Intent in = new Intent().putExtra("goods_id", "10001");
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, in).setup().get();
        View v = a.findFragment(GoodsDetailFragment2.class).getView();
        View rv2 = v.findViewById(R.id.recycler);
        waitFor(() -> ((RecyclerView) rv2).getAdapter().getItemCount() > 1);
        v.findViewById(R.id.share).performClick();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("406 toast " + ShadowToast.getTextOfLatestToast() + " btn " + a.findViewById(R.id.btn_ok) + " ldr " + a.getWindow().getDecorView().findViewById(R.id.btn_ok));
        waitFor(() -> a.findViewById(R.id.btn_ok) != null);
        a.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("auth " + next.getComponent() + " " + next.getStringExtra("url"));
        AuthorizationActivity auth = Robolectric.buildActivity(AuthorizationActivity.class, next).setup().get();
        auth.findViewById(R.id.back).performClick();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void viewer() throws Exception {
        ImgWatcherTransfer.getInstance().setIndex(1);
        ImgWatcherTransfer.getInstance().setBitmaps(Arrays.asList(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        ImgWatcherTransfer.getInstance().setUrls(Arrays.asList("http://localhost/x.png"));
        ImageWatcherActivity a = Robolectric.buildActivity(ImageWatcherActivity.class).setup().get();
        System.out.println("index " + ((TextView) a.findViewById(R.id.index)).getText());
        VideoPlayActivity vp = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("video_url", "http://localhost/v.mp4")).setup().get();
        vp.findViewById(R.id.fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        vp.findViewById(R.id.fullscreen).performClick();
        System.out.println("orientation " + vp.getRequestedOrientation());
    }
}
