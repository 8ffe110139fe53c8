/*
 * Shows a paged list of group posts, each carrying goods, and turns a tapped post into shareable
 * image cards. Pull-to-refresh and load-more both call groupGoods, which fetches five posts per
 * page and keeps mGroupGoodsBeans in step with the adapter. A share tap first checks storage
 * permission and the stored token, then collects the post's in-stock goods ids. It probes the
 * share endpoint once with the first id, then fetches one share card per id in parallel, composes
 * bitmaps into mShareBitmap, and opens a bottom sheet once every card has arrived. The chosen
 * channel gets the images either as gallery URIs through ShareUtils or through a UMeng
 * ShareAction; either way shareSuccessful credits the row saved in mPos.
 */
package com.elraren.beishe.fragments.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import butterknife.BindView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.adapter.GroupGoodsAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.bean.GroupGoodsBean;
import com.elraren.beishe.bean.GroupGoodsDetailsBean;
import com.elraren.beishe.bean.ShareBean;
import com.elraren.beishe.http.model.CustomResult;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.ImageUtils;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.ShareCreateBitmapUtils;
import com.elraren.beishe.util.ShareUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.bottomdialog.BottomDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.ProgressDialogLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

/**
 * The fragment is its own refresh and load-more listener, so the refresh layout's gestures drive
 * the paging state in mPage.
 */
public class GroupHotFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Displays the rows. Its data must stay index-aligned with mGroupGoodsBeans, because the click
     * handlers look up positions in that list.
     */
    private GroupGoodsAdapter mGroupGoodsAdapter;

    /**
     * Post category id read from the arguments and sent as "id" to getArticlenew. Bundle.getInt
     * yields 0 when the key is absent.
     */
    private int mId;
    /**
     * One-based page number. onLoadMore raises it before requesting, and a failed request lowers
     * it again so the next attempt asks for the same page.
     */
    private int mPage = 1;
    /**
     * Row whose share button was tapped, or -1 before any tap. The asynchronous share steps and
     * shareSuccessful read it later instead of receiving the position.
     */
    private int mPos = -1;
    /**
     * Glide options with automatic disk caching, applied when createShareBitmaps downloads product
     * pictures.
     */
    private RequestOptions mRequestOptions;
    private List<GroupGoodsBean> mGroupGoodsBeans = new ArrayList<>();
    /**
     * Cleared in onPause and set in onResume. A card batch that finishes while the fragment is
     * paused hides the loader but does not open the share sheet.
     */
    private boolean mShowShareDialog = true;

    /**
     * Composed cards for the current share. Each createShareBitmaps call clears it, and its size
     * is compared with the id count to detect that the batch is complete.
     */
    private ArrayList<Bitmap> mShareBitmap = new ArrayList<>();

    /**
     * Used only by umMoreImg. The loader is shown from share start until a result, error or cancel
     * arrives.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideLoadingDialog();
            showToastShort("分享成功");
            // Only a confirmed UMeng success reports the share to the server. Errors and cancels
            // only show a toast.
            shareSuccessful();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideLoadingDialog();
            showToastShort("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideLoadingDialog();
            showToastShort("已取消分享");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_hot;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Runs before initView and initData, so mId is set before the first request.
        mId = extras.getInt("id");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        // Must be registered before initData calls autoRefresh, otherwise the first page would
        // never be requested.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mGroupGoodsAdapter = new GroupGoodsAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mGroupGoodsAdapter);
        mRequestOptions = new RequestOptions();
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which loads page 1. This is the fragment's only initial
        // load.
        mRefreshLayout.autoRefresh();
        mGroupGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.share:
                        // Saved before the permission request because the grant callback may run
                        // later. goodsDetails and shareSuccessful both read this saved value.
                        mPos = position;
                        // Storage permissions are needed because some share channels first write
                        // the cards to the gallery in saveImg.
                        MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                new MPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // An empty stored token means no signed-in user, so the
                                        // register screen opens instead of starting the share.
                                        if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                                            ActUtils.getInstance().startRegisterAct(mContext, null);
                                        } else {
                                            goodsDetails(mPos);
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        MPermissionUtils.showTipsDialog(mContext);
                                    }
                                });
                        break;
                    case R.id.copy:
                        // Copies the post's comment text. The position indexes the accumulated
                        // list, which mirrors the adapter.
                        ClipboardUtils.copyText(mGroupGoodsBeans.get(position).getComment());
                        showToastShort("复制成功");
                        break;
                    case R.id.iv_img:
                        // Only the post's first goods entry backs the image tap. The details
                        // screen opens only when that item's status is 1; otherwise the tap does
                        // nothing.
                        GoodsDataBean goodsDataBean = mGroupGoodsAdapter.getData().get(position).getGoods_info().get(0);
                        if (goodsDataBean.getStatus() == 1) {
                            ActUtils.getInstance().startGoodsDetailAct(mContext, goodsDataBean, null);
                        }
                        break;
                }
            }
        });
        mGroupGoodsAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Html.fromHtml turns the post's HTML content into styled text before copying.
                // Returning false reports the long click as not consumed.
                ClipboardUtils.copyText(Html.fromHtml(mGroupGoodsBeans.get(position).getContent()));
                showToastShort("复制成功");
                return false;
            }
        });
    }

    private void groupGoods() {
        // Page size 5 here is also the threshold below for deciding that no more pages exist.
        SHttp.post("getArticlenew")
                .params("id", mId)
                .params("page_no", mPage)
                .params("page_size", 5)
                .execute(new SimpleCallBack<List<GroupGoodsBean>>() {
                    @Override
                    public void onSuccess(List<GroupGoodsBean> groupGoodsBeans) throws Throwable {
                        // The accumulated list backs position lookups in the click handlers, so it
                        // must mirror the adapter: page 1 replaces both the list and the adapter
                        // data, later pages append only the new items.
                        if (mPage == 1) {
                            mGroupGoodsBeans.clear();
                        }
                        mGroupGoodsBeans.addAll(groupGoodsBeans);
                        if (mPage == 1) {
                            mGroupGoodsAdapter.replaceData(mGroupGoodsBeans);
                        } else {
                            mGroupGoodsAdapter.addData(groupGoodsBeans);
                        }
                        // Both finish calls run on every success because either a refresh or a
                        // load-more may have started the request.
                        mRefreshLayout.finishRefresh(true);
                        // Ends load-more with no delay, success true and noMoreData false.
                        mRefreshLayout.finishLoadMore(0, true,false);
                        // A short page marks the end of the list. For example, page 3 returning 2
                        // posts stops further load-more, while a full page of 5 keeps it enabled
                        // even if it was the last.
                        if (groupGoodsBeans.size() < 5){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        // Undoes the increment from onLoadMore. Page 1 is left as is, so mPage
                        // never drops below 1.
                        if (mPage > 1)
                            mPage--;
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // groupGoods reads mPage, so the increment must come before the call.
        mPage++;
        groupGoods();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes groupGoods replace, rather than append to, the list when the
        // response arrives.
        mPage = 1;
        // The list is cleared only when page 1 arrives, so a failed refresh keeps the rows shown.
        groupGoods();
    }

    private void goodsDetails(int position) {
        try {
            // Only goods with status 1 are shared. For example, a post with three goods where one
            // has another status yields two ids.
            int size = mGroupGoodsBeans.get(position).getGoods_info().size();
            List<String> goodsIds = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (mGroupGoodsBeans.get(position).getGoods_info().get(i).getStatus() == 1){
                    goodsIds.add(mGroupGoodsBeans.get(position).getGoods_info().get(i).getNum_iid());
                }
            }
            // When no goods remain in stock, a toast is shown and no network request is made.
            if (goodsIds.size() == 0){
                showToastShort("已抢完");
                return;
            }
            shareData(goodsIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void createShareBitmaps(final List<String> goodsIds) {
        // Clearing first makes the size check below count only this batch. The loading dialog
        // stays up until the batch completes or one request fails.
        mShareBitmap.clear();
        showLoadingDialog();
        for (int i = 0; i < goodsIds.size(); i++) {
            // One request per goods id, each with a 5000 ms timeout. The callbacks run off the
            // main thread.
            SHttp.get("goods/share")
                    .timeOut(5000)
                    .params("para", goodsIds.get(i))
                    .syncRequest(false)
                    .onMainThread(false)
                    .execute(new SimpleCallBack<GroupGoodsDetailsBean>() {
                        @Override
                        public void onSuccess(GroupGoodsDetailsBean data) throws Throwable {
                            // Glide's get() blocks until the picture loads, which is why these
                            // callbacks are kept off the main thread. The picture is sized as a
                            // square, screen width by screen width.
                            Bitmap bitmap = Glide.with(mContext).asBitmap().apply(mRequestOptions)
                                    .load(data.getPict_url())
                                    .into(DensityUtils.getScreenWidth(mContext),
                                            DensityUtils.getScreenWidth(mContext))
                                    .get();
                            // Draws the final card from the picture, share text, coupon and final
                            // prices, QR code and user type.
                            Bitmap shareBitmap = ShareCreateBitmapUtils.createBitmap(mResources, bitmap,
                                    data.getShare_content(), data.getCoupon_price(), data.getCoupon_amount(),
                                    data.getZk_final_price(), data.getQrcode_url(), data.getUser_type());
                            // Requests run concurrently, so bitmaps are appended in completion
                            // order, not in the order of the item ids, one thread at a time.
                            synchronized (mShareBitmap) {
                                mShareBitmap.add(shareBitmap);
                                // The arrival that brings the count up to the number of ids
                                // finishes the batch. With 3 ids, the third card to arrive opens
                                // the dialog.
                                if (mShareBitmap.size() == goodsIds.size()) {
                                    hideLoadingDialog();
                                    if (mShowShareDialog) {
                                        shareDialog();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // After a failure the count can no longer reach the id count, so this
                            // batch never opens the share sheet.
                            hideLoadingDialog();
                            // A token-failure message clears the stored token so the next share
                            // tap sends the user to register.
                            if (e.getDetailMessage().contains(mTokenFailure)) {
                                SharedPreUtils.putToken("");
                                showToastShort("登录过期，请重新登录");
                            } else {
                                showToastShort("创建分享失败");
                            }
                        }
                    });
        }
    }

    @SuppressLint("SetTextI18n")
    private void shareData(final List<String> goodsIds) {
        // Probes with the first id only; the returned ShareBean is not read. Success starts the
        // full per-id batch, and the progress dialog comes from ProgressDialogLoader.
        SHttp.get("goods/share")
                .timeOut(5000)
                .params("para", goodsIds.get(0))
                .execute(new ProgressLoadingCallBack<ShareBean>(new ProgressDialogLoader(mContext)
                        , true, true) {
                    @Override
                    public void onSuccess(ShareBean data) throws Throwable {
                        createShareBitmaps(goodsIds);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The base callback's error handling runs first, then this token and 406
                        // handling.
                        super.onError(e);
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            SharedPreUtils.putToken("");
                            ActUtils.getInstance().startRegisterAct(mContext, "");
                        } else if (e.getCode() == 406) {
                            showDialog(e.getMessage());
                        }
                    }
                });
    }

    private void showDialog(final String url) {
        // Outside touches do not dismiss the dialog; the close button does. The OK button
        // dismisses it and then starts login with the url.
        AnyLayer.with(mContext)
                .contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        layer.dismiss();
                        tbLogin(url);
                    }
                }).cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.btn_dialog_close)
                .backgroundColorRes(R.color.dialog_bg)
                .show();
    }

    public void tbLogin(final String url) {
        // The loader stays up until the login callback reports success or failure.
        showLoadingDialog();
        //通过login方法调起登录授权页面，使用login方法需要传入一个callback，告知用户登录的结果
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                hideLoadingDialog();
                // After login succeeds, the url travels under the "url" extra to
                // AuthorizationActivity.
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(mContext, AuthorizationActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToastShort("登录失败");
                hideLoadingDialog();
            }
        });
    }

    private void shareSuccessful() {
        // Credits the share to the post at mPos. Server errors are ignored, so the local count
        // stays unchanged.
        SHttp.post("share")
                .params("article_id", mGroupGoodsBeans.get(mPos).getId())
                .execute(new StringCallBack<CustomResult>() {
                    @Override
                    public void onSuccess(CustomResult data) throws Throwable {
                        // Raises the local click count and redraws only that row instead of
                        // reloading the page.
                        mGroupGoodsBeans.get(mPos).setClick(mGroupGoodsBeans.get(mPos).getClick() + 1);
                        mGroupGoodsAdapter.notifyItemChanged(mPos);
                        L.d("shareSuccessful");
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 分享Dialog
     */
    private void shareDialog() {
        // The "share_dialog" tag is how hideBottomDialog finds this sheet again.
        BottomDialog.create(getChildFragmentManager())
                .setCancelOutside(true)
                .setLayoutRes(R.layout.goods_share_layout)
                .setTag("share_dialog")
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        v.findViewById(R.id.we_chat)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideBottomDialog();
                                        // Cards are saved to the gallery and their URIs handed to
                                        // ShareUtils. The share is credited right away because
                                        // this path gets no completion callback.
                                        ShareUtils.shareWXSomeImg(mContext, saveImg());
                                        shareSuccessful();
                                    }
                                });
                        v.findViewById(R.id.we_chat_friend)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideBottomDialog();
                                        // A single card for moments goes through UMeng and is
                                        // credited by mUMShareListener. Several cards are saved to
                                        // the gallery and credited immediately.
                                        if (mShareBitmap.size() == 1) {
                                            umMoreImg(mShareBitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                                        } else {
                                            ShareUtils.shareWXSomeCircle(mContext, saveImg());
                                            shareSuccessful();
                                        }
                                    }
                                });
                        v.findViewById(R.id.qq)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideBottomDialog();
                                        ShareUtils.shareQQSomeImg(mContext, saveImg());
                                        shareSuccessful();
                                    }
                                });
                        v.findViewById(R.id.qq_space)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideBottomDialog();
                                        // Qzone and Weibo always go through UMeng, so credit
                                        // depends on the listener's success callback.
                                        umMoreImg(mShareBitmap, SHARE_MEDIA.QZONE);
                                    }
                                });
                        v.findViewById(R.id.wei_bo)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideBottomDialog();
                                        umMoreImg(mShareBitmap, SHARE_MEDIA.SINA);
                                    }
                                });
                        v.findViewById(R.id.cancel)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideBottomDialog();
                                    }
                                });
                    }
                }).show();
    }

    private void hideBottomDialog() {
        // Looks up the sheet by the tag set in shareDialog.
        BottomDialog bottomDialog = (BottomDialog) getChildFragmentManager().findFragmentByTag("share_dialog");
        bottomDialog.dismiss();
    }

    /**
     * 保存图片至相册
     */
    private ArrayList<Uri> saveImg() {
        // Writes the cards to the gallery in list order. An exception ends the loop, and only the
        // URIs saved so far are returned.
        showLoadingDialog();
        ArrayList<Uri> uris = new ArrayList<>();
        try {
            for (int i = 0; i < mShareBitmap.size(); i++) {
                uris.add(ImageUtils.saveImageToGallery(mContext, mShareBitmap.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoadingDialog();
        return uris;
    }

    /**
     * UMENG多图分享
     */
    private void umMoreImg(ArrayList<Bitmap> bitmaps, SHARE_MEDIA shareMedia) {
        // Wraps each bitmap as a UMeng image in the same order as mShareBitmap.
        List<UMImage> list = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            UMImage image = new UMImage(mContext, bitmaps.get(i));
            list.add(image);
        }
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.setPlatform(shareMedia)
                .withText("贝社");
        // withMedias takes varargs, and each case passes from 1 to 9 images. With 0 or more than 9
        // cards, no media is attached and only the text is shared.
        switch (list.size()) {
            case 1:
                shareAction.withMedias(list.get(0));
                break;
            case 2:
                shareAction.withMedias(list.get(0), list.get(1));
                break;
            case 3:
                shareAction.withMedias(list.get(0), list.get(1), list.get(2));
                break;
            case 4:
                shareAction.withMedias(list.get(0), list.get(1), list.get(2), list.get(3));
                break;
            case 5:
                shareAction.withMedias(list.get(0), list.get(1), list.get(2), list.get(3)
                        , list.get(4));
                break;
            case 6:
                shareAction.withMedias(list.get(0), list.get(1), list.get(2), list.get(3)
                        , list.get(4), list.get(5));
                break;
            case 7:
                shareAction.withMedias(list.get(0), list.get(1), list.get(2), list.get(3)
                        , list.get(4), list.get(5), list.get(6));
                break;
            case 8:
                shareAction.withMedias(list.get(0), list.get(1), list.get(2), list.get(3)
                        , list.get(4), list.get(5), list.get(6), list.get(7));
                break;
            case 9:
                shareAction.withMedias(list.get(0), list.get(1), list.get(2), list.get(3)
                        , list.get(4), list.get(5), list.get(6), list.get(7), list.get(8));
                break;
        }
        // Result callbacks go to mUMShareListener, which credits the share only on success.
        shareAction.setCallback(mUMShareListener);
        shareAction.share();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the share sheet for batches that finish after the fragment returns to the
        // foreground.
        mShowShareDialog = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loader left by an unfinished request and blocks the share sheet while paused.
        hideLoadingDialog();
        mShowShareDialog = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMeng share resources held for this context.
        UMShareAPI.get(mContext).release();
    }
}
