/*
 * Shows a paged list of shareable articles for the id passed in the arguments, with
 * pull-to-refresh and load-more in pages of five. onRefresh and onLoadMore set mPage and call
 * groupShare, whose callback either replaces or extends both mGroupShareBeans and the adapter.
 * Tapping a row's image opens the image viewer, and long-pressing copies its text. Tapping share
 * asks for storage permission, sends users without a token to registration, and otherwise opens a
 * platform picker. A successful share bumps the row's click count locally and reports it to the
 * server, with mPos carrying the row across these asynchronous steps.
 */
package com.elraren.beishe.fragments.group;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GroupShareAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GroupShareBean;
import com.elraren.beishe.http.model.CustomResult;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.bottomdialog.BottomDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class GroupPropagandaFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Sent as "id" in every getArticle request; it is 0 if the arguments hold no "id" entry.
     */
    private int mId;
    /**
     * One-based number of the last page requested; onLoadMore raises it before the request and
     * onError lowers it again on failure.
     */
    private int mPage = 1;
    /**
     * Adapter position of the last tapped share button, read later by the permission callback and
     * the share listener. Tapping another row's share before a result arrives moves those updates
     * to that row.
     */
    private int mPos;
    private GroupShareAdapter mGroupShareAdapter;
    /**
     * Kept in step with the adapter's data so click handlers can index it by adapter position.
     */
    private List<GroupShareBean> mGroupShareBeans = new ArrayList<GroupShareBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_hot;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mId = extras.getInt("id");
    }

    @Override
    protected void initView() {
        // With this listener set, autoRefresh in initData goes through onRefresh and loads page 1.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mGroupShareAdapter = new GroupShareAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mGroupShareAdapter);
    }

    @Override
    protected void initData() {
        // Starts the first load through the refresh header, so groupShare's finishRefresh has a
        // pending refresh to close.
        mRefreshLayout.autoRefresh();

        mGroupShareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img:
                        ArrayList<String> urlList = new ArrayList<>();
                        // The viewer gets a one-element list and index 0; clearing the bitmaps
                        // keeps values from an earlier viewing from being shown instead of this
                        // URL.
                        urlList.add(mGroupShareBeans.get(position).getImage());
                        ImgWatcherTransfer.getInstance().setIndex(0);
                        ImgWatcherTransfer.getInstance().setBitmaps(null);
                        ImgWatcherTransfer.getInstance().setUrls(urlList);
                        ActUtils.getInstance().startImageWatcherAct(mContext);
                        break;
                    case R.id.share:
                        // Saved in a field because the permission result and the share result
                        // arrive after this call returns.
                        mPos = position;
                        MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        }, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Without a stored token the user goes to registration and nothing
                                // is shared.
                                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                                    ActUtils.getInstance().startRegisterAct(mContext,"");
                                } else {
                                    // The image is built from the row's URL and serves as its own
                                    // thumbnail.
                                    final UMImage image = new UMImage(mContext, mGroupShareBeans.get(mPos).getImage());
                                    image.setThumb(image);
                                    shareDialog(image);
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(mContext);
                            }
                        });
                        break;
                }
            }
        });
        mGroupShareAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Html.fromHtml turns the stored markup into styled text before copying. Returning
                // true consumes the long press.
                ClipboardUtils.copyText(Html.fromHtml(mGroupShareBeans.get(position).getContent()));
                showToastShort("复制成功");
                return true;
            }
        });
    }

    /**
     * Shared by all five platform buttons. Every outcome hides the loading dialog that onStart
     * shows.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideLoadingDialog();
            showToastShort("分享成功");
            // The count is raised and the row redrawn locally without reloading the page, and then
            // the server is told through shareSuccessful.
            mGroupShareBeans.get(mPos).setClick(mGroupShareBeans.get(mPos).getClick() + 1);
            mGroupShareAdapter.notifyItemChanged(mPos);
            shareSuccessful(mGroupShareBeans.get(mPos).getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideLoadingDialog();
            showToastShort("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideLoadingDialog();
            showToastShort("已取消分享");
        }
    };

    /**
     * The dialog is registered under the tag "share_dialog", which hideBottomDialog looks up, so
     * the two strings must match. Each platform button closes the dialog before starting its
     * share, and they all pass the same image and listener.
     */
    private void shareDialog(final UMImage image) {
        BottomDialog.create(getChildFragmentManager())
                .setCancelOutside(true)
                .setLayoutRes(R.layout.goods_share_layout)
                .setTag("share_dialog")
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        v.findViewById(R.id.we_chat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                new ShareAction(mContext).withMedia(image)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(mUMShareListener).share();
                            }
                        });

                        v.findViewById(R.id.we_chat_friend).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                new ShareAction(mContext).withMedia(image)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(mUMShareListener).share();
                            }
                        });

                        v.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                new ShareAction(mContext).withMedia(image)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(mUMShareListener).share();
                            }
                        });

                        v.findViewById(R.id.qq_space).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                new ShareAction(mContext).withMedia(image)
                                        .setPlatform(SHARE_MEDIA.QZONE)
                                        .setCallback(mUMShareListener).share();
                            }
                        });

                        v.findViewById(R.id.wei_bo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                new ShareAction(mContext).withMedia(image)
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(mUMShareListener).share();
                            }
                        });

                        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                            }
                        });
                    }
                })
                .show();
    }

    //隐藏弹框
    private void hideBottomDialog() {
        // Finds the dialog by the tag that shareDialog set.
        BottomDialog dialog = (BottomDialog) getChildFragmentManager().findFragmentByTag("share_dialog");
        dialog.dismiss();
    }

    //分享成功
    private void shareSuccessful(int articleId) {
        // Both callbacks are empty, so the local click count already shown is kept whatever the
        // server answers.
        SHttp.post("share").params("article_id", articleId)
                .execute(new StringCallBack<CustomResult>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(CustomResult response) throws Throwable {

                    }

                });
    }

    private void groupShare() {
        // The page size of 5 here is also the threshold in onSuccess for detecting the last page,
        // so the two must change together.
        SHttp.post("getArticle")
                .params("id", mId)
                .params("page_no", mPage)
                .params("page_size", 5)
                .execute(new SimpleCallBack<List<GroupShareBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Both are finished because the failed request may have come from either a
                        // refresh or a load-more.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);

                        // Undoes onLoadMore's increment so the next load-more asks for the same
                        // page again. For example, a failed page 3 sets mPage back to 2, and the
                        // next load-more requests 3. Page 1 is never lowered.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }

                    @Override
                    public void onSuccess(List<GroupShareBean> response) throws Throwable {
                        // The list is cleared only when page 1 arrives, so it then holds just this response
                        // and is handed to the adapter whole; later pages append to both the list and the
                        // adapter, keeping positions in mGroupShareBeans aligned with adapter positions.
                        if (mPage == 1) {
                            mGroupShareBeans.clear();
                        }
                        mGroupShareBeans.addAll(response);
                        if (mPage == 1) {
                            mGroupShareAdapter.replaceData(mGroupShareBeans);
                        } else {
                            mGroupShareAdapter.addData(response);
                        }
                        mRefreshLayout.finishRefresh(true);
                        // Arguments are no delay, success, and not out of data, so a refresh
                        // clears an earlier no-more-data state.
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // A short page marks the end. For example, 3 items stops loading more. A
                        // final page of exactly 5 leads to one more request that returns fewer.
                        if (response.size() < 5) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so groupShare sends the next page number; onError restores it
        // on failure.
        mPage++;
        groupShare();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes onSuccess take the replace path instead of appending; the
        // list keeps the rows shown until then.
        mPage = 1;
        groupShare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this context when the fragment is destroyed.
        UMShareAPI.get(mContext).release();
    }

}
