/*
 * Starts the app's screens through one shared instance: each method builds an explicit Intent,
 * puts that screen's data under fixed string keys and calls startActivity on the given context.
 * The receiving activity must read the same keys, so renaming a key here breaks that screen. Only
 * startImageWatcherAct also needs the context to be an Activity, because it sets the transition
 * animation.
 */
package com.elraren.beishe.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.AgentActivity;
import com.elraren.beishe.activities.BannerActivity;
import com.elraren.beishe.activities.GoodsDetailActivity;
import com.elraren.beishe.activities.GoodsListActivity;
import com.elraren.beishe.activities.ImageWatcherActivity;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.activities.SearchActivity;
import com.elraren.beishe.activities.VideoPlayActivity;
import com.elraren.beishe.bean.GoodsDataBean;

public class ActUtils {
    /**
     * Private, so the instance in Holder is the only one.
     */
    private ActUtils() {
    }

    /**
     * The JVM's class initialization builds Holder.instance once, even if several threads call
     * this at the same time, without explicit locking.
     */
    public static ActUtils getInstance() {
        return Holder.instance;
    }

    /**
     * 静态内部类持有单例，首次调用 getInstance 时才初始化
     */
    private static class Holder {
        private static final ActUtils instance = new ActUtils();
    }


    /**
     * 启动搜索Activity
     *
     * @param context  上下文对象
     * @param flag     搜索类型
     * @param initText 初始搜索内容
     */
    public void startSearchAct(Context context, int flag, String initText) {
        Intent intent = new Intent();
        // SearchActivity reads flag and content; a null initText is stored as a null extra.
        intent.putExtra("flag", flag);
        intent.putExtra("content", initText);
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动视频播放页面
     */
    public void startVideoAct(Context context, String videoUrl) {
        Intent intent = new Intent();
        intent.putExtra("video_url", videoUrl);
        intent.setClass(context, VideoPlayActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动商品详情页面
     */
    public void startGoodsDetailAct(Context context, GoodsDataBean goodsDataBean, String goodsId) {
        Intent intent = new Intent();
        // GoodsDataBean has to be a type putExtra accepts, such as Parcelable or Serializable, to
        // travel in the Intent.
        intent.putExtra("goods_data", goodsDataBean);
        intent.putExtra("goods_id", goodsId);
        intent.setClass(context, GoodsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动注册页面页面
     */
    public void startRegisterAct(Context context, String qrCode) {
        Intent intent = new Intent();
        intent.putExtra("qr_code", qrCode);
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动商品列表页
     */

    public void startGoodsListAct(Context context, String id, String title) {
        Intent intent = new Intent();
        // The keys id and title are reused by other methods for other screens; each key only has
        // to match its own target activity.
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.setClass(context, GoodsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动轮播图详情页
     */
    public void startBannerAct(Context context, String title, String content, String imgUrl) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("imgUrl", imgUrl);
        intent.setClass(context, BannerActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动代理详情页
     */
    public void startAgentAct(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(context, AgentActivity.class);
        context.startActivity(intent);
    }

    /**
     * 图片查看大图
     */
    public void startImageWatcherAct(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ImageWatcherActivity.class);
        // The transition override has to come right after startActivity to apply to this launch,
        // and the cast throws ClassCastException if context is not an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.v_fragment_enter, R.anim.v_fragment_exit);
    }

}
