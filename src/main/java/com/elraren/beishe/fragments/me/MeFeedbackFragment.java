/*
 * Collects user feedback as text plus optional gallery images, and posts it to the feedback
 * endpoint. initView sets up two things: a horizontal list of the chosen image paths and a live
 * counter of remaining characters. Tapping add_img asks for storage permissions, then gallery()
 * opens the picker; its result comes back through onActivityResult and is appended to mImgData.
 * mImgData is the shared state: the adapter shows it, an item child click removes from it, and
 * submitFeedback turns each path into a File for the multipart upload. The add button hides once
 * images are added and returns when the list empties.
 */
package com.elraren.beishe.fragments.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.FeedbackAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.lifecyele.RxLifecycle;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.util.FileUtils;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.impl.IProgressResponseCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.ProgressDialogLoader;
import com.songbai.shttp.subsciber.ProgressLoadingSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeFeedbackFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_img)
    ImageView mAddImg;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.et_count)
    TextView mEtCount;
    private FeedbackAdapter mFeedbackAdapter;
    /**
     * Paths of the chosen images in pick order; the adapter shows this list and the upload is
     * built from it. Equal paths can appear more than once, since each picker result is appended.
     */
    List<String> mImgData = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_feedback;
    }

    @Override
    protected void initView() {

        // Pushes the action bar below the status bar.
        marginTopStatusBar(R.id.action_bar);

        mFeedbackAdapter = new FeedbackAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mFeedbackAdapter);
        mFeedbackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes every entry equal to the tapped path, not only the one at position.
                // Walking from the end keeps the indices of unvisited entries valid while
                // removing. With [a, b, a] and a tap on index 0, both a entries go, leaving [b].
                String path = mImgData.get(position);
                for (int i = mImgData.size() - 1; i >= 0; i--) {
                    if (path.equals(mImgData.get(i))) {
                        mImgData.remove(mImgData.get(i));
                    }
                }
                // Hands mImgData to the adapter again so the row disappears. The add button comes
                // back only once no image is left, because onActivityResult hides it while any are
                // shown.
                mFeedbackAdapter.replaceData(mImgData);
                if (mImgData.size() == 0) {
                    mAddImg.setVisibility(View.VISIBLE);
                }
            }
        });
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is a fixed 300 minus the current length, so 120 typed
                // characters shows 180.
                int count = 300 - s.toString().length();
                mEtCount.setText("您还能输入" + count + "个字符");
            }
        });
    }


    @OnClick({R.id.add_img, R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_img:
                // Gallery access needs both storage permissions. The picker opens only from the
                // granted callback, and a denial shows the tips dialog instead; 1 is the request
                // code passed to the permission helper.
                MPermissionUtils.requestPermissionsResult(mContext,
                        1,
                        new String[]
                                {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                },
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                gallery();
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(mContext);
                            }
                        });
                break;
            case R.id.back:
                pop();
                break;
            case R.id.submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void submitFeedback() {
        String contents = mEt.getText().toString().trim();
        // Submission needs either trimmed text or at least one image; whitespace-only text with no
        // images counts as empty.
        if (StringUtils.isEmpty(contents) && mImgData.size() <= 0) {
            showToastShort("您还没有填写内容或者图片");
        } else {
            List<File> files = new ArrayList<>();
            // Each stored path becomes a File for the upload, in the same order as mImgData.
            for (int i = 0; i < mImgData.size(); i++) {
                files.add(FileUtils.getFileByPath(mImgData.get(i)));
            }
            // Posts to the feedback path with the trimmed text as contents and all files under the
            // Filedata[] field; the progress callback is left empty. The chain is bound to the
            // fragment lifecycle, and the subscriber shows a progress dialog with the 上传中 text
            // while the request runs.
            SHttp.post("feedback")
                    .params("contents",contents)
                    .uploadFiles("Filedata[]", files, new IProgressResponseCallBack() {
                        @Override
                        public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {

                        }
                    })
                    .execute(String.class)
                    .compose(RxLifecycle.with(this).bindToLifecycle())
                    .subscribeWith(new ProgressLoadingSubscriber<String>(new ProgressDialogLoader(mContext,"上传中..."),true,true) {
                        @Override
                        protected void onSuccess(String data) {
                            // On success the fragment thanks the user and pops itself. On error,
                            // the base handling runs first and then the exception's display
                            // message is shown.
                            showToastShort("感谢反馈");
                            pop();
                        }
                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            showToastShort(e.getDisplayMessage());
                        }
                    });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        L.d("MeFeedbackFragment onActivityResult");
        // CHOOSE_REQUEST must match the request code passed to forResult in gallery().
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            if (data != null) {
                try {
                    // Only compressed results are kept, since gallery() turns compression on and
                    // the compressed path is what gets stored. New paths are appended after the
                    // ones already chosen.
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia.size() > 0) {
                        mAddImg.setVisibility(View.GONE);
                        for (int i = 0; i < localMedia.size(); i++) {
                            if (localMedia.get(i).isCompressed()) {
                                mImgData.add(localMedia.get(i).getCompressPath());
                                L.d("path-->" + localMedia.get(i).getCompressPath());
                            }
                        }
                        mFeedbackAdapter.replaceData(mImgData);
                    }
                } catch (Exception e) {
                    // Any exception while reading the picker result is printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the image-only picker for zero to four images in a four-column grid, with compression
     * on and no camera entry. The result arrives in onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void gallery() {
        PictureSelector.create(MeFeedbackFragment.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(4)
                .minSelectNum(0)
                .imageSpanCount(4)
                .compress(true)
                .isCamera(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void initData() {

    }


}
