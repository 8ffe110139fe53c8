/*
 * Fetches share data for one goods id over HTTP, fills the price and copy texts, and builds a
 * composed share picture from the goods photo with Glide and ShareCreateBitmapUtils. It also loads
 * up to four small photos. The user picks one picture through mutually exclusive checkboxes, and
 * the pick is kept as an index in mChecked. The share button turns that pick into a UMImage and
 * opens a bottom dialog whose buttons send it through a ShareAction to one SHARE_MEDIA platform.
 * mShareBean and mGoodsShareMainBitmap stay null until their asynchronous loads finish, so share,
 * copy and preview check them before use.
 */
package com.elraren.beishe.fragments.goods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.ShareBean;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.ShareCreateBitmapUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.SubTextView;
import com.elraren.beishe.widget.bottomdialog.BottomDialog;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.ProgressDialogLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

public class GoodsDetailShareFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shows or hides the estimate_commission line, and copyPwd puts that line on the clipboard
     * only while this box is checked.
     */
    @BindView(R.id.show_estimate_commission)
    CheckBox show_estimate_commission;
    @BindView(R.id.estimate_commission)
    TextView estimate_commission;
    /**
     * The composed main share picture, which shows the bitmap built in loadImg rather than the raw
     * goods photo.
     */
    @BindView(R.id.goods_main_img)
    ImageView goods_main_img;
    /**
     * Paired with goods_main_img, and checking it stores -1 in mChecked.
     */
    @BindView(R.id.check_goods_main)
    CheckBox check_goods_main;
    /**
     * Small photo slots 1 to 4 map to indices 0 to 3 of getSmall_images() when loaded and when
     * shared.
     */
    @BindView(R.id.goods_img_1)
    ImageView goods_img_1;
    @BindView(R.id.check_goods_img_1)
    CheckBox check_goods_img_1;
    @BindView(R.id.goods_img_2)
    ImageView goods_img_2;
    @BindView(R.id.check_goods_img_2)
    CheckBox check_goods_img_2;
    @BindView(R.id.goods_img_3)
    ImageView goods_img_3;
    @BindView(R.id.check_goods_img_3)
    CheckBox check_goods_img_3;
    @BindView(R.id.goods_img_4)
    ImageView goods_img_4;
    @BindView(R.id.check_goods_img_4)
    CheckBox check_goods_img_4;
    /**
     * Shows the estimated commission text, and a tap on it opens the rules dialog.
     */
    @BindView(R.id.rules)
    SubTextView mSubTextView;
    @BindView(R.id.goods_title)
    TextView mGoodsTitle;
    @BindView(R.id.coupon_price)
    TextView coupon_price;
    @BindView(R.id.zk_final_price)
    TextView zk_final_price;
    @BindView(R.id.tbk_pwd)
    TextView tbk_pwd;


    /**
     * Goods id read from the "id" argument and sent as the "para" request parameter.
     */
    private String mId;
    /**
     * Stays null until the share request succeeds, so copyPwd and imgWatcher return early while it
     * is null.
     */
    private ShareBean mShareBean;
    // "check": -2 = nothing selected, -1 = main share image, 0..3 = index into the small images
    private Map<String, Integer> mChecked = new HashMap<>();
    /**
     * Size limit for the small photos, set in initData to a third of the screen width on each
     * side; a 1080 px wide screen gives 360 x 360.
     */
    private RequestOptions mOptions;
    /**
     * Composed share picture, null until Glide has delivered the goods photo and
     * ShareCreateBitmapUtils has drawn on it.
     */
    private Bitmap mGoodsShareMainBitmap;

    @Override
    protected void getBundleExtras(Bundle args) {
        // If the bundle has no "id" key, mId is null and is sent as the parameter value as given.
        mId = args.getString("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail_share;
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Starts the asynchronous request, and its success callback fills the views and starts the
        // image loads.
        shareData();
        mOptions = new RequestOptions();
        mOptions.override(DensityUtils.getScreenWidth(mContext) / 3, DensityUtils.getScreenWidth(mContext) / 3);
        // Starts with nothing selected (-2), and loadImg replaces this with -1 once share data
        // arrives.
        mChecked.put("check", -2);
    }

    @SuppressLint("SetTextI18n")
    private void shareData() {
        // GET request with a 5000 ms timeout, and the ProgressDialogLoader shows a progress dialog
        // while it runs.
        SHttp.get("goods/share")
                .timeOut(5 * 1000)
                .params("para", mId)
                .execute(new ProgressLoadingCallBack<ShareBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(ShareBean shareBean) throws Throwable {
                        // Stored before loadImg runs because loadImg and the later click handlers
                        // read the bean from this field.
                        mShareBean = shareBean;
                        loadImg();

                        mSubTextView.setText(mResources.getString(R.string.estimate_commission) + shareBean.getEstimate_commission() + "元");
                        mGoodsTitle.setText(shareBean.getShare_content());
                        // copyPwd reads the texts of these price, commission and password views
                        // back, so changing their wording here also changes the copied text.
                        zk_final_price.setText("【在售价】" + shareBean.getZk_final_price() + "元");
                        coupon_price.setText("【券后价】" + shareBean.getCoupon_price() + "元");
                        estimate_commission.setText("【下载贝社再省】" + shareBean.getEstimate_commission() + "元");
                        tbk_pwd.setText("复制这条信息" + shareBean.getTbk_pwd() + "，打开【手机淘宝】即可查看");
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                        // When the error detail contains the token-failure marker, the stored
                        // token is cleared, the register screen opens and this fragment is popped.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            SharedPreUtils.putToken("");
                            ActUtils.getInstance().startRegisterAct(mContext, "");
                            pop();
                        }
                    }
                });
    }

    private void loadImg() {
        // The goods photo is loaded as a Bitmap and handed to ShareCreateBitmapUtils with the
        // title, coupon price, coupon amount, final price and QR code URL to draw the share
        // picture.
        Glide.with(mContext)
                .asBitmap()
                .load(mShareBean.getPict_url())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mGoodsShareMainBitmap = ShareCreateBitmapUtils.createBitmap(mResources, resource, mShareBean.getTitle(), mShareBean.getCoupon_price(), mShareBean.getCoupon_amount(), mShareBean.getZk_final_price(), mShareBean.getQrcode_url(), 0);
                        goods_main_img.setImageBitmap(mGoodsShareMainBitmap);
                    }
                });

        // Selects the main picture by default. Because the Glide load above is asynchronous,
        // sharing before it finishes reaches the still-loading toast branch.
        mChecked.put("check", -1);

        // Shows only as many slots as there are small photos. For example, size 2 hides slots 3
        // and 4 with their checkboxes and loads indices 0 and 1 into slots 1 and 2.
        int size = mShareBean.getSmall_images().size();
        if (size == 0) {
            hideUI(goods_img_1, goods_img_2, goods_img_3, goods_img_4, check_goods_img_1, check_goods_img_2, check_goods_img_3, check_goods_img_4);
        } else if (size == 1) {
            hideUI(goods_img_2, goods_img_3, goods_img_4, check_goods_img_2, check_goods_img_3, check_goods_img_4);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(0)).apply(mOptions).into(goods_img_1);
        } else if (size == 2) {
            hideUI(goods_img_3, goods_img_4, check_goods_img_3, check_goods_img_4);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(0)).apply(mOptions).into(goods_img_1);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(1)).apply(mOptions).into(goods_img_2);
        } else if (size == 3) {
            hideUI(goods_img_4, check_goods_img_4);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(0)).apply(mOptions).into(goods_img_1);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(1)).apply(mOptions).into(goods_img_2);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(2)).apply(mOptions).into(goods_img_3);
        } else if (size == 4) {
            Glide.with(mContext).load(mShareBean.getSmall_images().get(0)).apply(mOptions).into(goods_img_1);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(1)).apply(mOptions).into(goods_img_2);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(2)).apply(mOptions).into(goods_img_3);
            Glide.with(mContext).load(mShareBean.getSmall_images().get(3)).apply(mOptions).into(goods_img_4);
        }
    }

    @OnClick({R.id.share, R.id.rules, R.id.back, R.id.goods_img_1, R.id.goods_img_2, R.id.goods_img_3, R.id.goods_img_4, R.id.goods_main_img, R.id.copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share:
                // Sharing first asks for both storage permissions under request code 1, and the
                // UMImage is built only in the granted callback.
                MPermissionUtils.requestPermissionsResult(mContext, 1,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                try {
                                    // A pick of -1 shares the composed bitmap, and 0 to 3 share
                                    // the small photo URL at that index; each image is also set as
                                    // its own thumbnail.
                                    int checkedIndex = mChecked.get("check");
                                    UMImage image = null;
                                    if (checkedIndex == -2) {
                                        showToastShort("您还没有选择图片");
                                    } else if (checkedIndex == -1 && mGoodsShareMainBitmap == null) {
                                        showToastShort("图片加载中，请稍后");
                                    } else if (checkedIndex == -1) {
                                        image = new UMImage(mContext, mGoodsShareMainBitmap);
                                        image.setThumb(image);
                                    } else {
                                        image = new UMImage(mContext, mShareBean.getSmall_images().get(checkedIndex));
                                        image.setThumb(image);
                                    }
                                    // The image is null only in the -2 case or while the main
                                    // picture is still loading, where a toast has already been shown.
                                    if (image != null) {
                                        shareDialog(image);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToastShort("分享失败");
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                // When permission is refused, MPermissionUtils shows its tips
                                // dialog and no share happens.
                                MPermissionUtils.showTipsDialog(mContext);
                            }
                        });
                break;
            case R.id.rules:
                showRulesDialog();
                break;
            case R.id.back:
                pop();
                break;
            case R.id.copy:
                copyPwd();
                break;
            case R.id.goods_img_1:
                // Preview positions count the main picture as 0 and the small photos as 1 to 4,
                // one higher than the 0 to 3 indices stored in mChecked.
                imgWatcher(1);
                break;
            case R.id.goods_img_2:
                imgWatcher(2);
                break;
            case R.id.goods_img_3:
                imgWatcher(3);
                break;
            case R.id.goods_img_4:
                imgWatcher(4);
                break;
            case R.id.goods_main_img:
                imgWatcher(0);
                break;
            default:
                break;
        }
    }

    /**
     * Copies nothing until share data has loaded with a non-empty share_content. Otherwise it
     * writes the content, a dash rule, the final price and coupon price lines, the optional
     * commission line, another dash rule and the password line.
     */
    private void copyPwd() {
        StringBuilder content = new StringBuilder();
        if (mShareBean != null && !StringUtils.isEmpty(mShareBean.getShare_content())) {
            content.append(mShareBean.getShare_content()).append("\n");
            content.append("--------------").append("\n");
            content.append(zk_final_price.getText()).append("\n");
            content.append(coupon_price.getText()).append("\n");
            if (show_estimate_commission.isChecked()) {
                content.append(estimate_commission.getText()).append("\n");
            }
            content.append("--------------").append("\n");
            content.append(tbk_pwd.getText());
            ClipboardUtils.copyText(content.toString());
            showToastShort("复制成功");
        }
    }

    /**
     * Rules dialog slides in and out from the bottom over 350 ms, and each animation returns that
     * duration to AnyLayer. The dialog closes on the ok button, an outside touch or the back key.
     */
    private void showRulesDialog() {
        AnyLayer.with(mContext)
                .contentView(R.layout.goods_share_rules_dialog)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 350);
                        return 350;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 350);
                        return 350;
                    }
                })
                .onClick(R.id.ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    /**
     * Null entries are skipped, so a slot missing from the layout does not stop the others from
     * being hidden.
     */
    private void hideUI(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @OnCheckedChanged({R.id.show_estimate_commission, R.id.check_goods_main, R.id.check_goods_img_1, R.id.check_goods_img_2, R.id.check_goods_img_3, R.id.check_goods_img_4})
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.show_estimate_commission:
                // Only switches the line's visibility, and mChecked is left unchanged.
                if (isChecked) {
                    estimate_commission.setVisibility(View.VISIBLE);
                } else {
                    estimate_commission.setVisibility(View.GONE);
                }
                break;
            case R.id.check_goods_main:
                if (isChecked) {
                    check_goods_img_1.setChecked(false);
                    check_goods_img_2.setChecked(false);
                    check_goods_img_3.setChecked(false);
                    check_goods_img_4.setChecked(false);
                    mChecked.put("check", -1);
                } else {
                    // Unchecking the selected box leaves nothing selected, so sharing shows the
                    // no-image toast.
                    mChecked.put("check", -2);
                }
                break;
            case R.id.check_goods_img_1:
                if (isChecked) {
                    check_goods_main.setChecked(false);
                    check_goods_img_2.setChecked(false);
                    check_goods_img_3.setChecked(false);
                    check_goods_img_4.setChecked(false);
                    mChecked.put("check", 0);
                } else {
                    mChecked.put("check", -2);
                }
                break;
            case R.id.check_goods_img_2:
                if (isChecked) {
                    check_goods_main.setChecked(false);
                    check_goods_img_1.setChecked(false);
                    check_goods_img_3.setChecked(false);
                    check_goods_img_4.setChecked(false);
                    mChecked.put("check", 1);
                } else {
                    mChecked.put("check", -2);
                }
                break;
            case R.id.check_goods_img_3:
                if (isChecked) {
                    check_goods_main.setChecked(false);
                    check_goods_img_1.setChecked(false);
                    check_goods_img_2.setChecked(false);
                    check_goods_img_4.setChecked(false);
                    mChecked.put("check", 2);
                } else {
                    mChecked.put("check", -2);
                }
                break;
            case R.id.check_goods_img_4:
                if (isChecked) {
                    check_goods_main.setChecked(false);
                    check_goods_img_1.setChecked(false);
                    check_goods_img_2.setChecked(false);
                    check_goods_img_3.setChecked(false);
                    mChecked.put("check", 3);
                } else {
                    mChecked.put("check", -2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the ImgWatcherTransfer singleton with the start position, a bitmap list holding the
     * composed picture (null if not yet drawn) and the small photo URLs, then starts the image
     * watcher activity, so the transfer must be filled before the start call.
     */
    private void imgWatcher(int position) {
        // Before the share data has arrived there is nothing to show.
        if (mShareBean == null) {
            return;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(mGoodsShareMainBitmap);

        ImgWatcherTransfer.getInstance().setIndex(position);
        ImgWatcherTransfer.getInstance().setBitmaps(bitmaps);
        ImgWatcherTransfer.getInstance().setUrls(mShareBean.getSmall_images());
        ActUtils.getInstance().startImageWatcherAct(mContext);
    }

    /**
     * Opens the share sheet under the tag "share_dialog", the same tag hideBottomDialog uses to
     * find it again. Each platform button closes the sheet first and then shares the same UMImage
     * to its SHARE_MEDIA value.
     */
    private void shareDialog(final UMImage umImage) {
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
                                share(umImage, SHARE_MEDIA.WEIXIN);
                            }
                        });
                        v.findViewById(R.id.we_chat_friend).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                share(umImage, SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                        });
                        v.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                share(umImage, SHARE_MEDIA.QQ);
                            }
                        });
                        v.findViewById(R.id.qq_space).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                share(umImage, SHARE_MEDIA.QZONE);
                            }
                        });
                        v.findViewById(R.id.wei_bo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomDialog();
                                share(umImage, SHARE_MEDIA.SINA);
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

    private void hideBottomDialog() {
        // Finds the sheet by the tag set in shareDialog, which relies on that dialog having been
        // shown through this fragment's child manager.
        BottomDialog dialog = (BottomDialog) getChildFragmentManager().findFragmentByTag("share_dialog");
        dialog.dismiss();
    }

    private void share(UMImage umImage, SHARE_MEDIA shareMedia) {
        // The loading dialog opens when sharing starts and is hidden by each end callback (result,
        // error or cancel), which then shows its own toast.
        new ShareAction(mContext).setPlatform(shareMedia).withMedia(umImage).setCallback(new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showLoadingDialog();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                hideLoadingDialog();
                showToastShort("分享成功");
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
        }).share();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading dialog still open from a share in progress whenever the fragment
        // pauses.
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance for this context once the fragment is destroyed.
        UMShareAPI.get(this.mContext).release();
    }
}
