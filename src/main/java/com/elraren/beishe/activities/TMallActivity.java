/*
 * Hosts a TMallFragment built from the "title" and "url" extras. It is added only when none was
 * restored, so a recreation does not stack a second page.
 */
package com.elraren.beishe.activities;

import android.os.Bundle;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.fragments.tmall.TMallFragment;

/**
 * The 天猫超市 / 天猫国际 web page: extras "title" and "url".
 */
public class TMallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmall);
        if (findFragment(TMallFragment.class) == null) {
            loadRootFragment(R.id.tmall_root, TMallFragment.newInstance(
                    getIntent().getStringExtra("title"), getIntent().getStringExtra("url")));
        }
    }
}
