/*
 * Builds invitation posters and lets the user browse, copy and share them. initData fetches poster
 * settings, which include an invite code, a download link and poster image URLs. It turns the link
 * into a QR code, with the passed-in head bitmap as its logo when one is present. createImage then
 * downloads each poster on a background thread, paints the QR code and invite code onto it, and
 * hands the finished bitmaps to the banner. Banner page changes choose which bitmap is shared, and
 * tapping a page opens the full image viewer. The copy button puts a text invitation on the
 * clipboard. Share first requests storage permissions and then opens the Umeng share panel.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.InvitationBean;
import com.elraren.beishe.callback.CustomUMShareListener;
import com.elraren.beishe.entity.LocalBitmapInfo;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.qrcode.QRCode;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.StringUtils;
import com.songbai.banner.XBanner;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/*邀请码界面*/
public class MeInvitationFragment extends BaseFragment {
    @BindView(R.id.banner)
    XBanner mXBanner;
    /**
     * Set from the poster response, together with mInviteCode. Until that response arrives,
     * mInviteCode stays empty and copy is refused.
     */
    private String mDownloadAppUrl;
    private String mInviteCode = "";
    private Bitmap mUserHeadBitmap, mQRCode,mShareBitmap;
    private RequestOptions mRequestOptions;
    /**
     * Both lists gain one entry per poster that draws without error, in the same order, so banner
     * positions index into either of them.
     */
    private List<LocalBitmapInfo> mBitmaps = new ArrayList<>();
    private List<Bitmap> mShareBitmapList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_invitation;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // The head bitmap is optional. When it is absent, the QR code is made without a logo.
        mUserHeadBitmap = bundle.getParcelable("bitmap");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = view.findViewById(R.id.image);
                Glide.with(mContext).load(((LocalBitmapInfo)model).getXBannerUrl()).into(imageView);
            }
        });
        mXBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The guard only uses the position once every banner page has a built bitmap.
                // Otherwise the index could fall outside mBitmaps.
                if(mBitmaps != null && mBitmaps.size() == mXBanner.getRealCount()){
                    mShareBitmap = mBitmaps.get(position).getXBannerUrl();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Skipped while the list is shorter than the banner, which happens if any poster
                // failed to draw.
                if(mShareBitmapList != null && mShareBitmapList.size() == mXBanner.getRealCount()){
                    ImgWatcherTransfer.getInstance().setIndex(position);
                    ImgWatcherTransfer.getInstance().setBitmaps(mShareBitmapList);
                    ImgWatcherTransfer.getInstance().setUrls(null);
                    ActUtils.getInstance().startImageWatcherAct(mContext);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        mRequestOptions = new RequestOptions();
        // Poster downloads skip the disk cache. The bitmaps are drawn on afterwards, so each build
        // starts from a freshly decoded image.
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        // The dialog is hidden in onError or at the end of createImage's onPostExecute.
        showLoadingDialog();
        SHttp.get("config/getPosterBgd")
                .execute(new SimpleCallBack<InvitationBean>() {
                    @Override
                    public void onSuccess(InvitationBean response) throws Throwable {
                        mInviteCode = response.getCode();
                        mDownloadAppUrl = response.getQRcodeLink();
                        if (mUserHeadBitmap != null) {
                            // The QR code is always 240 by 240 pixels, and the logo argument is
                            // the only difference between the two branches.
                            mQRCode = QRCode.createQRCodeWithLogo(mDownloadAppUrl, 240, 240, mUserHeadBitmap);
                        } else {
                            mQRCode = QRCode.createQRCodeWithLogo(mDownloadAppUrl, 240, 240, null);
                        }
                        createImage(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        hideLoadingDialog();
                    }
                });
    }

    @SuppressLint("StaticFieldLeak")
    private void createImage(InvitationBean response) {
        new AsyncTask<Void, Void, List<LocalBitmapInfo>>() {
            @Override
            protected List<LocalBitmapInfo> doInBackground(Void... voids) {
                List<LocalBitmapInfo> items = new ArrayList<>();
                for (int i = 0; i < response.getImages().size(); i++) {
                    try {
                        // Glide's blocking get is used because this runs inside doInBackground. It
                        // decodes the image at its original size.
                        Bitmap bitmap = Glide.with(mContext).asBitmap().apply(mRequestOptions).load(response.getImages().get(i).getImage()).into(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL).get();
                        int imageWidth = bitmap.getWidth();
                        int imageHeight = bitmap.getHeight();
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        paint.setColor(Color.TRANSPARENT);
                        paint.setAlpha(0);
                        canvas.drawRect(0, 0, imageWidth, 550, paint);
                        // The QR code is centred horizontally, with its top edge 385 px above the
                        // bottom. For a 750 by 1334 poster and a 240 px code, it is drawn at x 255
                        // and y 949.
                        canvas.drawBitmap(mQRCode, (imageWidth - mQRCode.getWidth()) / 2, imageHeight - 385, new Paint());
                        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        textPaint.setColor(mResources.getColor(R.color.black));
                        textPaint.setTextSize(40);
                        Rect rect = new Rect();
                        textPaint.getTextBounds(mInviteCode, 0, mInviteCode.length(), rect);
                        // The code is centred using its measured text bounds, with the baseline 57
                        // px above the bottom. A 200 px wide code on a 750 px poster starts at x
                        // 275.
                        canvas.drawText(mInviteCode, (imageWidth - rect.width()) / 2, imageHeight - 57, textPaint);
                        items.add(new LocalBitmapInfo(bitmap));
                        // This list is filled on the background thread, while mBitmaps is only
                        // filled later in onPostExecute.
                        mShareBitmapList.add(bitmap);
                    } catch (Exception e) {
                        // A poster that fails to load or draw is skipped, so there can be fewer
                        // posters than images in the response.
                        e.printStackTrace();
                    }
                }
                return items;
            }

            @Override
            protected void onPostExecute(List<LocalBitmapInfo> posters) {
                // Runs on the main thread, so the banner and both lists are consistent from this
                // point on.
                mBitmaps.addAll(posters);
                mXBanner.setBannerData(R.layout.item_invitation_banner, posters);
                hideLoadingDialog();
                if(mShareBitmapList.size() > 0){
                    // The first poster becomes the share target until the user selects another
                    // page.
                    mShareBitmap = mShareBitmapList.get(0);
                }
            }
        }.execute();
    }

    @OnClick({R.id.back, R.id.copy, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.copy:
                // An empty code, whether the response has not arrived yet or the server sent none,
                // stops the copy with an error toast.
                if (StringUtils.isEmpty(mInviteCode)) {
                    showToastShort("邀请码从错误");
                    return;
                }
                // The message embeds the download link and puts the invite code between ∞ marks.
                String inviteText = "邀请您加入贝社，自动搜索淘宝天猫优惠券！先领券，再购物，更划算！\n-------------\n下载链接：" + mDownloadAppUrl + "\n" +
                        "-------------\n复制这条信息∞" + mInviteCode + "∞\n打开贝社，注册领取优惠券";
                ClipboardUtils.copyText(inviteText);
                showToastShort("复制成功");
                break;
            case R.id.share:
                // Uses request code 1 and asks for both storage permissions. Sharing runs only
                // when both are granted.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Null when no poster was built, for example if every download
                                // failed.
                                if (mShareBitmap != null) {
                                    showShare(mShareBitmap);
                                } else {
                                    showToastShort("创建分享失败");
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

  /*分享海报*/

    private void showShare(Bitmap bitmap) {
        UMImage image = new UMImage(mContext, bitmap);
        // The full poster image is reused as its own thumbnail.
        image.setThumb(image);
        new ShareAction(mContext)
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(new CustomUMShareListener(mContext))
                .open();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share instance tied to this context when the fragment is destroyed.
        UMShareAPI.get(mContext).release();
    }
}
