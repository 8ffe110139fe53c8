/*
 * Shows the user's growth toward operator status and lets them apply for it. initData reads the
 * cached user info to draw the avatar, the level text and a growth progress bar, and then calls
 * checkOperator. checkOperator asks the server which operator conditions are met and switches each
 * matching GrowthShortcutView to its done icon. The apply button is enabled only from that server
 * response; tapping it calls apply, which closes the screen on success. A check error whose detail
 * contains mTokenFailure clears the token and posts a logout event.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GrowthBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StatusBarUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.GrowthShortcutView;
import com.elraren.beishe.widget.RoundButton;
import com.elraren.beishe.widget.RoundImageView;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;

public class MeGrowthFragment extends BaseFragment {

    @BindView(R.id.user_head)
    RoundImageView mUserHead;
    @BindView(R.id.lv_num)
    TextView mLvNum;
    @BindView(R.id.tv_operator)
    TextView tv_operator;
    @BindView(R.id.operator_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.operator)
    RoundButton mBecomeOperator;
    @BindView(R.id.user_level)
    RoundButton mUserLevel;
    @BindView(R.id.operator_user_head)
    GrowthShortcutView operator_user_head;
    @BindView(R.id.operator_name)
    GrowthShortcutView operator_name;
    @BindView(R.id.operator_zfb)
    GrowthShortcutView operator_zfb;
    @BindView(R.id.operator_order)
    GrowthShortcutView operator_order;
    @BindView(R.id.operator_num)
    GrowthShortcutView operator_num;
    @BindView(R.id.operator_sign)
    GrowthShortcutView operator_sign;
    /**
     * Holds the condition rows; it is hidden for users already at the operator level and shown for
     * everyone else.
     */
    @BindView(R.id.operator_layout)
    LinearLayout operator_layout;

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_growth;
    }

    @Override
    protected void initView() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // With no cached user info, all header setup is skipped, but checkOperator below still
        // runs.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            if (!StringUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getAvatar())) {
                Glide.with(mContext).load(UserInfoManager.getInstance().getUserInfo().getAvatar()).into(mUserHead);
            }
            // A level equal to this fixed text shows the mUserLevel badge and hides the condition
            // rows. Any other level writes the level followed by the growth in brackets, so growth
            // 1200 appends "(1200)".
            if (UserInfoManager.getInstance().getUserInfo().getLv().equals("运营商")) {
                mUserLevel.setVisibility(View.VISIBLE);
                operator_layout.setVisibility(View.INVISIBLE);
            } else {
                mLvNum.setText(UserInfoManager.getInstance().getUserInfo().getLv() + "("+ UserInfoManager.getInstance().getUserInfo().getGrowth()+")");
                mUserLevel.setVisibility(View.INVISIBLE);
                operator_layout.setVisibility(View.VISIBLE);
            }
            // Growth is capped at 5000 and the label is recoloured at that point. Growth 7200 sets
            // progress 5000; growth 1200 sets progress 1200.
            if(UserInfoManager.getInstance().getUserInfo().getGrowth() >= 5000){
                tv_operator.setTextColor(Color.parseColor("#EDD43A"));
                mProgressBar.setProgress(5000);
            }else{
                mProgressBar.setProgress(UserInfoManager.getInstance().getUserInfo().getGrowth());
            }
        }
        checkOperator();
    }

    /**
     * Each flag below only sets the done icon when true, so a false flag keeps whatever icon the
     * layout gives the row.
     */
    private void checkOperator() {
        SHttp.get("operator/check")
                .execute(new SimpleCallBack<GrowthBean>() {
                    @Override
                    public void onSuccess(GrowthBean response) throws Throwable {
                        if(response.isIs_avatar()){
                            operator_user_head.setIcon(R.drawable.operator_user_head_ok);
                        }
                        if(response.isIs_name()){
                            operator_name.setIcon(R.drawable.operator_name_ok);
                        }
                        if(response.isIs_ali()){
                            operator_zfb.setIcon(R.drawable.operator_zfb_ok);
                        }
                        if(response.isIs_login()){
                            operator_sign.setIcon(R.drawable.operator_sign_ok);
                        }
                        int validOrder = response.getValidOrder();//有效订单数
                        int order_num = response.getCondition().getOrder_num();//需求要求的有效订单数
                        // The order row shows a plain count once the target is reached, and
                        // count/target otherwise. With 12 valid orders against 10 it shows "(12)"
                        // and the done icon; with 3 against 10 it shows "(3/10)".
                        if(validOrder >= order_num){
                            operator_order.setTitle("订单数量"+"("+validOrder+")");
                            operator_order.setIcon(R.drawable.operator_order_ok);
                        }else{
                            operator_order.setTitle("订单数量"+"("+validOrder+"/"+order_num+")");
                        }
                        int fans = response.getFans();//直邀
                        int twoLvFans = response.getTwoLvFans();//二级
                        int a_fans_num = response.getCondition().getA_fans_num();//需要的直邀粉丝
                        int b_fans_num = response.getCondition().getB_fans_num();//需要的二级粉丝
                        // Fans pass on the combined total, not on each tier separately. For
                        // example, 3 direct and 10 second-level against targets 5 and 5 gives 13
                        // >= 10, so the row is marked done.
                        if((fans + twoLvFans) >= (a_fans_num + b_fans_num)){
                            operator_num.setTitle("直邀粉丝（"+fans+"）"+",二级粉丝（"+twoLvFans+"）");
                            operator_num.setIcon(R.drawable.operator_num_ok);
                        }else{
                            operator_num.setTitle("直邀粉丝（"+fans+"/"+a_fans_num+"）"+",二级粉丝（"+twoLvFans+"/"+b_fans_num+"）");
                        }
                        // The button is only ever enabled here and is never disabled again in this
                        // class, so its starting state comes from the layout.
                        if(response.isApply()){//申请按钮可用
                            mBecomeOperator.setEnabled(true);
                            mBecomeOperator.setBackgroundResource(R.drawable.round_corners_red_shape);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                        // On a token failure, the stored token is replaced with an empty string,
                        // this screen is popped, and LOGIN_OUT is broadcast on RxBus so other
                        // listeners can react.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            SharedPreUtils.putToken("");
                            pop();
                            RxBus.getInstance().send(new Event(AppBuild.LOGIN_OUT, ""));
                        }
                    }
                });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible again, so the transparent status bar is
        // restored after returning from MePowerFragment.
        StatusBarUtils.setStatusBarColor(mContext, R.color.transparent);
    }

    @OnClick({R.id.back, R.id.operator,R.id.power})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.operator:
                // Reachable only after checkOperator has enabled the button.
                apply();
                break;
            case R.id.power:
                start(new MePowerFragment());
                break;
        }
    }

    /*申请运营商*/
    private void apply() {
        // A successful apply shows a toast and pops back. Errors only show the server's display
        // message, with no token handling.
        SHttp.get("operator/apply")
                .execute(new StringCallBack<String>() {
                    @Override
                    public void onSuccess(String response) throws Throwable {
                        showToastShort("申请成功");
                        pop();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }
}
