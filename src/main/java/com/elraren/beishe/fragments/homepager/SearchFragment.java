/*
 * Runs the search entry screen. Each edit of the query sends the text to goods/associateSearch and
 * shows the returned suggestions in a list. Two flow layouts show hot keywords, fetched once from
 * goods/hotSearch, and the locally stored search history. A suggestion, a hot keyword, the search
 * button or the keyboard's search action records the keyword through HistoryDao and opens
 * SearchListFragment with it. A history chip opens the search without recording it again. History
 * is reloaded on a background thread whenever the fragment becomes visible and after each saved
 * entry.
 */
package com.elraren.beishe.fragments.homepager;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.HomePagerSearchAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.HotBean;
import com.elraren.beishe.db.HistoryDao;
import com.elraren.beishe.entity.HistoryEntity;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.FlowLayout;
import com.elraren.beishe.widget.SearchEditText;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.query)
    SearchEditText mSearchEditText;
    @BindView(R.id.history_layout)
    LinearLayout mHistoryLayout;
    @BindView(R.id.hot_search)
    FlowLayout mHotSearchFlow;
    @BindView(R.id.history_search)
    FlowLayout mHistorySearchFlow;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    HomePagerSearchAdapter mHomePagerSearchAdapter;
    /**
     * Suggestions from the last non-empty associateSearch reply. Item clicks index into it, so it
     * must stay in the same order as the adapter's data.
     */
    List<String> mSearchResult = new ArrayList<>();
    /**
     * Hot keywords, appended on each successful hotSearch reply. Chip clicks read from it by
     * index.
     */
    List<String> mHotBeans = new ArrayList<>();
    /**
     * Last text seen by the query watcher, null before the first edit. The search button and the
     * keyboard action both use it.
     */
    private String mSearchKey;
    private HistoryDao mHistoryDao;
    private LayoutInflater mInflater;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(mContext);
        mHomePagerSearchAdapter = new HomePagerSearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mHomePagerSearchAdapter);
        mHomePagerSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the keyword before navigating. saveSearchHis skips keywords already
                // stored.
                saveSearchHis(mSearchResult.get(position));
                startSearch(mSearchResult.get(position));
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchKey = s.toString();
                // An empty query hides the suggestion list instead of sending a request.
                if (!StringUtils.isEmpty(mSearchKey)) {
                    search(mSearchKey);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions lets the
                // field handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //进行搜索操作
                    if (!StringUtils.isEmpty(mSearchKey)) {
                        startSearch(mSearchKey);
                        saveSearchHis(mSearchKey);
                    } else {
                        showToastShort("请输入关键字");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        mHistoryDao = new HistoryDao(mContext);
        hotSearchData();
    }

    private void hotSearchData() {
        SHttp.get("goods/hotSearch")
                .execute(new SimpleCallBack<HotBean>() {
                    @Override
                    public void onSuccess(HotBean hotBean) throws Throwable {
                        // addAll appends, so the list is not reset between replies. bindHotData
                        // clears the flow and redraws from the whole list.
                        mHotBeans.addAll(hotBean.getList());
                        bindHotData();
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    private void search(String keyword) {
        // The old results are replaced only by a reply with suggestions; one that comes back
        // empty leaves the previous list shown.
        SHttp.get("goods/associateSearch")
                .params("keyword", keyword)
                .execute(new SimpleCallBack<List<String>>() {
                    @Override
                    public void onSuccess(List<String> suggestions) throws Throwable {
                        if (suggestions.size() > 0) {
                            mSearchResult.clear();
                            mSearchResult.addAll(suggestions);
                            mHomePagerSearchAdapter.replaceData(mSearchResult);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request hides the suggestion list and shows the error's display
                        // message as a toast.
                        mRecyclerView.setVisibility(View.GONE);
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    private void bindHotData() {
        //先清除热门搜索元素
        mHotSearchFlow.removeAllViews();
        for (int i = 0; i < mHotBeans.size(); i++) {
            // Each chip is inflated with the flow as parent but not attached, so it gets the
            // flow's layout params. It is then added explicitly.
            final View view = mInflater.inflate(R.layout.item_search_flow, mHotSearchFlow, false);
            TextView textView = view.findViewById(R.id.search_item);
            // Hot chips get red text and a marked background. History chips keep the item layout's
            // default look.
            textView.setTextColor(mResources.getColor(R.color.color_fd2e55));
            textView.setBackgroundResource(R.drawable.search_flow_item_mark_bg_shape);
            textView.setText(mHotBeans.get(i));
            mHotSearchFlow.addView(view);
            // The index is copied into a final local so the listener can look up the keyword when
            // clicked.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = mHotBeans.get(finalI);
                    saveSearchHis(content);
                    startSearch(content);
                }
            });
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads history every time the fragment is shown again, so the chips match the database
        // after returning from the result list.
        bindHistoryData();
    }

    @SuppressLint("StaticFieldLeak")
    private void bindHistoryData() {
        // selectAll runs on a worker thread. onPostExecute applies the result on the main thread,
        // where views may be touched.
        new AsyncTask<Void, Void, List<HistoryEntity>>() {
            @Override
            protected List<HistoryEntity> doInBackground(Void... voids) {
                return mHistoryDao.selectAll();
            }

            @Override
            protected void onPostExecute(final List<HistoryEntity> historyEntities) {
                //先清除搜索历元素
                mHistorySearchFlow.removeAllViews();
                // A null or empty result leaves the flow empty and does not change the section's
                // visibility, which the layout starts INVISIBLE.
                if (historyEntities != null && !historyEntities.isEmpty()) {
                    for (int i = 0; i < historyEntities.size(); i++) {
                        final View view = mInflater.inflate(R.layout.item_search_flow, mHistorySearchFlow, false);
                        TextView textView = view.findViewById(R.id.search_item);
                        textView.setText(historyEntities.get(i).getSearch_history());
                        mHistorySearchFlow.addView(view);
                        final int finalI = i;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads from the captured result list rather than the database,
                                // and does not save the keyword again.
                                String content = historyEntities.get(finalI).getSearch_history();
                                startSearch(content);
                            }
                        });
                    }
                    mHistoryLayout.setVisibility(View.VISIBLE);
                    mHistorySearchFlow.setVisibility(View.VISIBLE);
                }
            }
        }.execute();

    }

    private void startSearch(String content) {
        // Hides the suggestion list so it is gone when the user comes back, then pushes
        // SearchListFragment with flag 1 and the keyword as arguments.
        mRecyclerView.setVisibility(View.GONE);
        SearchListFragment searchListFragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 1);
        bundle.putString("content", content);
        searchListFragment.setArguments(bundle);
        start(searchListFragment);
    }

    private void saveSearchHis(String keyword) {

        try {

            // A keyword already in history returns early, so repeated searches neither duplicate
            // it nor move it.
            if (mHistoryDao.selectByText(keyword) != null) {
                return;
            }
            List<HistoryEntity> oldData = mHistoryDao.selectAll();
            int max = 20;
            // Entries from index 20 onward are deleted only when more than 20 exist. With 23
            // stored, indexes 20 to 22 are deleted before the insert, leaving 21. Which entries
            // those are depends on the order selectAll returns.
            if (oldData.size() > max) {
                for (int j = max; j < oldData.size(); j++) {
                    String oldKeyword = oldData.get(j).getSearch_history();
                    mHistoryDao.deleteByText(oldKeyword);
                }
            }
            // bindHistoryData runs asynchronously, so the chips update after this method returns.
            mHistoryDao.insert(keyword);
            bindHistoryData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.back, R.id.search, R.id.cancel_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back finishes the whole host activity rather than popping this fragment.
                mContext.finish();
                break;
            case R.id.search:
                if (StringUtils.isEmpty(mSearchKey)) {
                    showToastShort("请先输入关键字");
                    return;
                }
                startSearch(mSearchKey);
                saveSearchHis(mSearchKey);
                break;
            case R.id.cancel_history:
                // Clears the chips and the stored history, then hides the section. The next reload
                // finds nothing and leaves it hidden.
                mHistorySearchFlow.removeAllViews();
                mHistoryDao.deleteAll();
                mHistoryLayout.setVisibility(View.INVISIBLE);
                mHistorySearchFlow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The activity is finished before the superclass handles back, so back from this screen
        // leaves the activity.
        mContext.finish();
        return super.onBackPressedSupport();
    }
}
