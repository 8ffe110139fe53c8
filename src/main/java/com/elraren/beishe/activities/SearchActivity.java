package com.elraren.beishe.activities;

import android.os.Bundle;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.fragments.homepager.SearchFragment;
import com.elraren.beishe.fragments.homepager.SearchListFragment;

/**
 * Search screen. Extra "flag" 1 opens the search page (hot words, history, suggestions); flag 2
 * opens the results for the extra "content" straight away (the clipboard prompt).
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        int flag = getIntent().getIntExtra("flag", 1);
        if (flag == 2) {
            if (findFragment(SearchListFragment.class) == null) {
                SearchListFragment searchListFragment = new SearchListFragment();
                Bundle bundle = new Bundle();
                // Not 1, so back closes the activity instead of popping to a search page.
                bundle.putInt("flag", 2);
                bundle.putString("content", getIntent().getStringExtra("content"));
                searchListFragment.setArguments(bundle);
                loadRootFragment(R.id.search_root, searchListFragment);
            }
        } else {
            if (findFragment(SearchFragment.class) == null) {
                loadRootFragment(R.id.search_root, new SearchFragment());
            }
        }
    }
}
