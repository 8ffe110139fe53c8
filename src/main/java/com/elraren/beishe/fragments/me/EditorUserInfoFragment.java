/*
 * Shows the nickname form, filled from the cached user when one exists. Saving trims the text,
 * rejects an empty name, then posts it. Only on success does it change the cached name, send the
 * UPDATE_TAM_ME_USER_INFO event, set the fragment result and pop, in that order, so the result is
 * set before the page closes.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;
import android.widget.EditText;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.StringUtils;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;

/**
 * Edits the nickname. Saving posts it to changeNickname, stores it on the cached user and returns
 * RESULT_OK with the name to MeSettingsFragment.
 */
public class EditorUserInfoFragment extends BaseFragment {
    private EditText mEtNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_user_info;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mEtNickname = mRootView.findViewById(R.id.et_nickname);
        mRootView.findViewById(R.id.back).setOnClickListener(v -> pop());
        mRootView.findViewById(R.id.save).setOnClickListener(v -> save());
    }

    @Override
    protected void initData() {
        // With no cached user, the field starts empty.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            String name = UserInfoManager.getInstance().getUserInfo().getName();
            if (!StringUtils.isEmpty(name)) {
                mEtNickname.setText(name);
                // Places the cursor after the last character of the loaded name.
                mEtNickname.setSelection(name.length());
            }
        }
    }

    private void save() {
        final String nickname = mEtNickname.getText().toString().trim();
        // Because the text is trimmed first, a name made only of spaces counts as empty.
        if (StringUtils.isEmpty(nickname)) {
            showToastShort("昵称不能为空");
            return;
        }
        SHttp.post("changeNickname")
                .params("nickname", nickname)
                .execute(new StringCallBack<String>() {
                    @Override
                    public void onSuccess(String response) throws Throwable {
                        showToastShort("修改成功");
                        UserInfoManager.getInstance().getUserInfo().setName(nickname);
                        // Subscribers learn of the change through this event, which carries an
                        // empty string besides its code.
                        RxBus.getInstance().send(new Event(AppBuild.UPDATE_TAM_ME_USER_INFO, ""));
                        Bundle bundle = new Bundle();
                        bundle.putString("name", nickname);
                        // The bundle's name key carries the new nickname back to whoever opened
                        // this page for a result.
                        setFragmentResult(RESULT_OK, bundle);
                        pop();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }
}
