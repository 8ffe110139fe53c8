/*
 * Shows a two-pane category screen: a left list of parent categories whose first entry is a local
 * guide entry, and a three-column grid of the selected parent's child categories. initData seeds
 * the guide entry and fetches the rest from the server; success fills the list and shows the
 * content, and failure shows the empty view, whose image retries. Clicking a parent moves the
 * checked mark, swaps the grid's data and toggles between the guide scroll view and the title.
 * Clicking a child opens the goods list for that child's id and name.
 */
package com.elraren.beishe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsEntryAdapter;
import com.elraren.beishe.adapter.GoodsEntryChildAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GoodsCategoryBean;
import com.elraren.beishe.bean.GoodsCategoryChildBean;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.L;
import com.elraren.beishe.widget.EmptyLayout;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.cache.converter.GsonDiskConverter;
import com.songbai.shttp.cache.model.CacheMode;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 */
public class TabClassificationFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.empty)
    FrameLayout mEmpty;
    @BindView(R.id.entry_rv)
    RecyclerView mEntryRv;
    @BindView(R.id.goods_child_rv)
    RecyclerView mGoodsCategoryChildRv;
    @BindView(R.id.goods_title_fl)
    FrameLayout mGoodsTitleFl;
    @BindView(R.id.goods_title)
    TextView mGoodsTitle;
    @BindView(R.id.guide_layout)
    ScrollView mGuideLayout;
    @BindView(R.id.content_ll)
    LinearLayout mContentLl;
    @BindView(R.id.empty_text)
    TextView mEmptyText;

    /**
     * Kept so the parent click can read which rows are visible when it scrolls the list.
     */
    private LinearLayoutManager mEntryRvLayoutManager;
    private GoodsEntryAdapter mGoodsEntryAdapter;
    private GoodsEntryChildAdapter mGoodsEntryChildAdapter;

    /**
     * Index 0 holds the guide entry added in initData and server categories follow from index 1,
     * so a list position equals an index here.
     */
    private List<GoodsCategoryBean> mGoodsType = new ArrayList<>(); //商品分类

    /**
     * Index into mGoodsType of the entry shown checked; it starts at 0, matching the guide entry,
     * which is created checked.
     */
    private int mEntryRvAdapterCheckPos = 0; //分类adapter 选中位置
    /**
     * Reassigned to the selected parent's child list on each parent click; child clicks index into
     * it by grid position.
     */
    private List<GoodsCategoryChildBean> mGoodsCategoryChildBeans = new ArrayList<>(); //商品子分类集合

    public static TabClassificationFragment newInstance() {
        TabClassificationFragment tabClassificationFragment = new TabClassificationFragment();
        return tabClassificationFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_classification;
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mEmptyText.setText("点击图片重新加载");
        mGoodsEntryAdapter = new GoodsEntryAdapter();
        mEntryRvLayoutManager = new LinearLayoutManager(mContext);
        mEntryRv.setLayoutManager(mEntryRvLayoutManager);
        mEntryRv.setAdapter(mGoodsEntryAdapter);
        mEntryRv.setHasFixedSize(true);
        mGoodsEntryAdapter.setOnItemClickListener(mGoodsEntryAdapterItemClickListener);

        mGoodsEntryChildAdapter = new GoodsEntryChildAdapter();
        // Three columns per row; an empty child list shows the EmptyLayout set next.
        mGoodsCategoryChildRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mGoodsCategoryChildRv.setAdapter(mGoodsEntryChildAdapter);
        mGoodsEntryChildAdapter.setEmptyView(new EmptyLayout(mContext));
        mGoodsEntryChildAdapter.setOnItemClickListener(mGoodsEntryChildAdapterItemListener);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initData() {
        // The guide entry is created checked with an empty child list, so selecting it leaves the
        // grid with no children.
        List<GoodsCategoryChildBean> childBeen = new ArrayList<>();
        mGoodsType.add(new GoodsCategoryBean("新手教程", true, childBeen));
        getGoodsCategory();
    }

    @SuppressLint("CheckResult")
    private void getGoodsCategory() {
        // Uses the tab_classification cache key with a Gson disk converter and a cache time of -1,
        // times out after 5000 ms and retries up to three times before the callbacks below run.
        SHttp.get("category")
                .timeOut(5000)
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("tab_classification")
                .retryCount(3)
                .cacheTime(-1)//缓存时间
                .cacheDiskConverter(new GsonDiskConverter())
                .execute(new SimpleCallBack<List<GoodsCategoryBean>>() {
                    @Override
                    public void onSuccess(List<GoodsCategoryBean> goodsCategoryBeans) {
                        // Replaces the categories after the guide, so a retry or a second callback
                        // lists them once.
                        mGoodsType.subList(1, mGoodsType.size()).clear();
                        mGoodsType.addAll(goodsCategoryBeans);
                        // Passes the whole list with the guide first, so adapter positions equal
                        // mGoodsType indexes.
                        mGoodsEntryAdapter.replaceData(mGoodsType);
                        // The title starts on the first server category.
                        mGoodsTitle.setText(goodsCategoryBeans.get(0).getName());
                        // Content and empty view are toggled together here and in onError, so only
                        // one of them is visible after each response.
                        mContentLl.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onError(ApiException e) {
                        // Hides the content, so a tap on the empty icon is the way to load again.
                        L.d(e.getDetailMessage());
                        mContentLl.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 左侧父分类点击监听
     */
    BaseQuickAdapter.OnItemClickListener mGoodsEntryAdapterItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Any exception in this block, including one from the scroll step when a looked-up
            // child view is absent, is printed and ignored, and the state changes made before it
            // stay applied.
            try {
                // Position 0 is the guide entry: it shows the guide scroll view instead of the
                // title frame.
                if (position == 0) {
                    mGoodsTitleFl.setVisibility(View.GONE);
                    mGuideLayout.setVisibility(View.VISIBLE);
                } else {
                    mGoodsTitleFl.setVisibility(View.VISIBLE);
                    mGuideLayout.setVisibility(View.GONE);
                }
                mGoodsTitle.setText(mGoodsType.get(position).getName());
                mGoodsCategoryChildBeans = mGoodsType.get(position).get_child();
                // 设置选中状态
                mGoodsType.get(mEntryRvAdapterCheckPos).setChecked(false); //设置前一个为unchecked
                mGoodsType.get(position).setChecked(true); //设置自己为checked
                // Recorded so the next click can uncheck this entry; for example, clicking 3 after
                // 1 unchecks 1, checks 3 and stores 3.
                mEntryRvAdapterCheckPos = position;
                // Rebinds the whole list so both the old row and the new row redraw their checked
                // state.
                mGoodsEntryAdapter.replaceData(mGoodsType);
                if (mGoodsCategoryChildBeans != null && mGoodsCategoryChildBeans.size() > 0) {
                    mGoodsEntryChildAdapter.replaceData(mGoodsCategoryChildBeans);
                } else {
                    mGoodsEntryChildAdapter.replaceData(mGoodsCategoryChildBeans);
                }

                int firstVisibleItemPos = mEntryRvLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPos = mEntryRvLayoutManager.findLastVisibleItemPosition();
                View firstChild = mEntryRv.getChildAt(position - firstVisibleItemPos);
                View lastChild = mEntryRv.getChildAt(lastVisibleItemPos - position);
                int firstTop = firstChild.getTop();
                int lastTop = lastChild.getTop();
                int halfEntryRvHeight = (firstTop - lastTop) / 2;
                mEntryRv.scrollBy(0, halfEntryRvHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 子分类adapter点击监听
     */
    BaseQuickAdapter.OnItemClickListener mGoodsEntryChildAdapterItemListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // Passes the child's id as text along with its name; a bad position throws inside
                // the try and is only printed.
                ActUtils.getInstance().startGoodsListAct(mContext, String.valueOf(mGoodsCategoryChildBeans.get(position).getId()), mGoodsCategoryChildBeans.get(position).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onBackPressedSupport() {
        // Back on this tab sends the whole task to the background instead of popping, and
        // returning true stops any further back handling.
        mContext.moveTaskToBack(true);
        return true;
    }

    @OnClick({R.id.empty_icon, R.id.search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_icon:
                // A tap on the empty image retries the request; onSuccess replaces the categories
                // already held.
                getGoodsCategory();
                break;
            case R.id.search:
                // Opens search with 1 and an empty string.
                ActUtils.getInstance().startSearchAct(mContext, 1, "");
                break;
        }
    }
}
