/*
 * Opens the registration flow in register_root. Without a "qr_code" extra it starts at
 * RegisterMainFragment; otherwise it goes directly to RegisterFragment with the code and flag 2 as
 * arguments. Activity results are passed on to the Umeng share API.
 */
package com.elraren.beishe.activities;

import android.content.Intent;
import android.os.Bundle;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.fragments.login.RegisterFragment;
import com.elraren.beishe.fragments.login.RegisterMainFragment;
import com.elraren.beishe.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        String qrCode = getIntent().getStringExtra("qr_code");
        if (StringUtils.isEmpty(qrCode)) {
            // Fragments are restored after recreation, so a root is loaded only when none exists
            // yet.
            if (findFragment(RegisterMainFragment.class) == null) {
                loadRootFragment(R.id.register_root, new RegisterMainFragment());
            }
        } else {
            if (findFragment(RegisterFragment.class) == null) {
                RegisterFragment registerFragment = new RegisterFragment();
                Bundle bundle = new Bundle();
                // The code reaches the fragment as an argument under the same "qr_code" key it
                // arrived with.
                bundle.putString("qr_code", qrCode);
                bundle.putInt("flag", 2);
                registerFragment.setArguments(bundle);
                loadRootFragment(R.id.register_root,registerFragment);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here the share SDK sees each result only after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
