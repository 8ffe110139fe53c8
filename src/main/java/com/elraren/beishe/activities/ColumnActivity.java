/*
 * Puts one of two list fragments on column_root, chosen by the "type" extra. Both get the same
 * "url" and "title" arguments.
 */
package com.elraren.beishe.activities;

import android.os.Bundle;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.fragments.homepager.ColumnBulkFragment;
import com.elraren.beishe.fragments.homepager.ColumnListFragment;

/**
 * A column of the home page: extras "url" (the list's endpoint), "title" and "type" (1 a goods
 * list, 3 the 拼团 list).
 */
public class ColumnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);

        Bundle bundle = new Bundle();
        bundle.putString("url", getIntent().getStringExtra("url"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        // A missing "type" reads as 1. For example, type 3 gives ColumnBulkFragment, while type 1,
        // type 2 or any other value gives ColumnListFragment.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 3) {
            // After a recreation the fragment is already restored, so this check stops a second
            // copy being loaded on top.
            if (findFragment(ColumnBulkFragment.class) == null) {
                ColumnBulkFragment columnBulkFragment = new ColumnBulkFragment();
                columnBulkFragment.setArguments(bundle);
                loadRootFragment(R.id.column_root, columnBulkFragment);
            }
        } else {
            if (findFragment(ColumnListFragment.class) == null) {
                ColumnListFragment columnListFragment = new ColumnListFragment();
                columnListFragment.setArguments(bundle);
                loadRootFragment(R.id.column_root, columnListFragment);
            }
        }
    }
}
