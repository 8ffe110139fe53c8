/*
 * Lists coupon records from the endpoint given to newInstance, ten per page, with pull-to-refresh
 * and load-more. mCouponsDetailBeans mirrors the adapter rows. Each bean has a check flag, which a
 * long press sets on every row and close clears, and a selected flag, which row checkboxes and
 * select-all set and delCoupons reads. Delete sends the selected ids to voucher_record_del and
 * drops those rows locally only after success. A row's go button fetches that item's coupon and
 * opens it through the Alibc trade SDK; a 406 reply leads instead to an authorization dialog and
 * an Alibc login.
 */
package com.elraren.beishe.fragments.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.adapter.CouponsAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.CouponsBean;
import com.elraren.beishe.bean.CouponsDetailBean;
import com.elraren.beishe.callback.AlibcTradeCallback;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.ProgressDialogLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnyLayer;

public class MeCouponsDetailsFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.all_select)
    CheckBox mAllSelect;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    /**
     * Endpoint path posted by couponData, read from the "url" argument that newInstance stores.
     */
    private String mUrl;
    /**
     * 1-based page number sent as page_no; onLoadMore raises it first and onError lowers it again
     * when that page fails.
     */
    private int mPage=1;
    CouponsAdapter mAdapter;
    /**
     * Mirrors the adapter's rows in the same order; click positions index into it, and every
     * selection flag lives on its beans.
     */
    private List<CouponsDetailBean> mCouponsDetailBeans=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_coupons_details;
    }

    @Override
    protected void getBundleExtras(Bundle args) {
        // Reads back the endpoint that newInstance put under "url".
        mUrl=args.getString("url");
    }

    @Override
    protected void initView() {
        mAdapter=new CouponsAdapter();
        mAdapter.setEmptyView(new EmptyLayout(mContext));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The first page is requested directly here with mPage at its initial 1, rather than
        // through the refresh layout.
        couponData();
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on any row sets the check flag on every row and shows the bottom
                // layout, and replaceData rebinds the rows so they reflect the flags. Each row's
                // selected flag is left as it was.
                mBottomLayout.setVisibility(View.VISIBLE);
                for (int i=0;i<mCouponsDetailBeans.size();i++){
                    mCouponsDetailBeans.get(i).setCheck(true);
                }
                mAdapter.replaceData(mCouponsDetailBeans);
                return true;
            }
        });
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }
    BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener=new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The go button requests the coupon for the row's num_iid. For the checkbox, its new
            // state is read back from the bound view and copied into that bean's selected flag,
            // which delCoupons later reads.
            if (view.getId()==R.id.go){
                coupons(mCouponsDetailBeans.get(position).getNum_iid());
            }else if (view.getId()==R.id.check){
                CheckBox checkBox=(CheckBox) adapter.getViewByPosition(mRecyclerView,position,R.id.check);
                mCouponsDetailBeans.get(position).setSelected(checkBox.isChecked());
            }
        }
    };

    @OnClick({R.id.del_coupons,R.id.close_coupons})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.del_coupons:
                delCoupons();
                break;
            // Close leaves this mode: both flags are cleared on every row, so a later long press
            // starts with nothing selected. Then the bar is hidden and the rows rebound.
            case R.id.close_coupons:
                for (int i=0;i<mCouponsDetailBeans.size();i++){
                    mCouponsDetailBeans.get(i).setSelected(false);
                    mCouponsDetailBeans.get(i).setCheck(false);
                }
                mBottomLayout.setVisibility(View.GONE);
                mAdapter.replaceData(mCouponsDetailBeans);
                break;
        }
    }

    @OnCheckedChanged(R.id.all_select)
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // isPressed is true only for a user tap, so a checked change made in code does not
        // overwrite each row's selection. The box's state is copied to every row's selected flag,
        // then the rows are rebound.
        if (compoundButton.isPressed()){
            if (mAllSelect.isChecked()){
                for (int i=0;i<mCouponsDetailBeans.size();i++){
                    mCouponsDetailBeans.get(i).setSelected(true);
                }
            }else {
                for (int i=0;i<mCouponsDetailBeans.size();i++){
                    mCouponsDetailBeans.get(i).setSelected(false);
                }
            }
            mAdapter.replaceData(mCouponsDetailBeans);
        }
    }

    /**
     * Posts page_no and page_size to mUrl; mPage must already hold the wanted page because it is
     * read when this runs.
     */
    private void couponData(){
        SHttp.post(mUrl)
                .params("page_no",mPage)
                .params("page_size",10)
                .execute(new SimpleCallBack<List<CouponsDetailBean>>() {

                    @Override
                    public void onSuccess(List<CouponsDetailBean> data) throws Throwable {
                        // Same paging rules as the order list: page 1 clears the mirror list and
                        // replaces the adapter, later pages append to both.
                        if (mPage==1){
                            mCouponsDetailBeans.clear();
                        }
                        mCouponsDetailBeans.addAll(data);
                        if (mPage==1){
                            mAdapter.replaceData(data);
                        }else {
                            mAdapter.addData(data);
                        }
                        // Both finish calls run so whichever indicator started the request stops;
                        // finishLoadMore(0, true, false) ends loading at once without marking the
                        // end.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(0,true,false);
                        // Fewer than 10 rows ends paging: a reply of 3 rows turns off load-more,
                        // while a full last page is followed by an empty reply that does it.
                        if (data.size()<10){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        // Undoes onLoadMore's increment so the failed page is asked for again next
                        // time; page 1 stays at 1.
                        if (mPage>1){
                            mPage--;
                        }
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage++;
        couponData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage=1;
        couponData();
    }
    /**
     * Fetches coupon info for num_iid behind a progress dialog and, on success, opens
     * data.getUrl() as a native Alibc page with an empty extra-params map.
     */
    private void coupons(String para) {
        SHttp.get("goods/getCoupon")
                .params("para", para)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(CouponsBean data) throws Throwable {
                        Map<String, String> exParams = new HashMap<String,String>();
                        AlibcPage alibcPage = new AlibcPage(data.getUrl());
                        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                        AlibcTrade.show(mContext, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // After the base handling, a token failure shows the server message and
                        // clears the stored token. Code 406 opens the authorization dialog with
                        // the exception message as the URL. Any other error adds no toast here.
                        super.onError(e);
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        }else if (e.getCode()==406){
                            showDialog(e.getMessage());
                        }
                    }
                });

    }
    /**
     *授权提示
     * */
    private void showDialog(final String url){
        // Tapping outside does not close this dialog. btn_dialog_close only dismisses it, while
        // btn_ok dismisses it and starts tbLogin with the URL.
        AnyLayer.with(mContext)
                .contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                        tbLogin(url);
                    }
                })
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.btn_dialog_close)
                .backgroundColorRes(R.color.dialog_bg)
                .show();
    }
    /**
     *淘宝授权
     * */
    public void tbLogin(final String url){
        // The loading dialog covers the Alibc login and is hidden in both callbacks. Only a
        // successful login starts AuthorizationActivity, with the URL in the "url" extra.
        showLoadingDialog();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                hideLoadingDialog();
                Intent intent=new Intent();
                intent.putExtra("url",url);
                intent.setClass(mContext, AuthorizationActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(int i, String s) {
                showToastShort("登录失败");
                hideLoadingDialog();
            }
        });

    }
    private void delCoupons(){
        // Joins the num_iid of each selected row, each followed by a comma, so selected ids a and
        // b give "a,b,". With nothing selected the string stays empty, a toast is shown and no
        // request is made.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<mCouponsDetailBeans.size();i++){
            if (mCouponsDetailBeans.get(i).isSelected()){
                stringBuilder.append(mCouponsDetailBeans.get(i).getNum_iid()).append(",");
            }
        }
        if (StringUtils.isEmpty(stringBuilder.toString())){
            showToastShort("您还没有选择");
            return;
        }
        // The list is changed only after the server accepts the deletion; on error the rows and
        // their selection stay as they were.
        SHttp.post("voucher_record_del")
                .params("num_iid",stringBuilder.toString())
                .execute(new StringCallBack<String>() {
            @Override
            public void onSuccess(String data) throws Throwable {
                showToastShort("删除成功");
                // iterate backwards so removals don't skip adjacent selected items
                for (int i=mCouponsDetailBeans.size()-1;i>=0;i--){
                    if (mCouponsDetailBeans.get(i).isSelected()){
                        mCouponsDetailBeans.remove(i);
                    }
                }
                // Rebinding from the pruned mirror list keeps adapter positions aligned with
                // mCouponsDetailBeans for later clicks.
                mAdapter.replaceData(mCouponsDetailBeans);
            }

            @Override
            public void onError(ApiException e) {
                // The server's display message is shown for every error; a token failure also
                // clears the stored token.
                showToastShort(e.getDisplayMessage());
                if (e.getDetailMessage().contains(mTokenFailure)) {
                    SharedPreUtils.putToken("");
                }
            }
        });

    }
    /**
     * Stores the endpoint under "url" in the fragment's arguments, where getBundleExtras reads it
     * back.
     */
    public static MeCouponsDetailsFragment newInstance(String url){
        MeCouponsDetailsFragment fragment=new MeCouponsDetailsFragment();
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
