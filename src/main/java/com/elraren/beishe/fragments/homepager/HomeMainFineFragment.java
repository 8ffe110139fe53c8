/*
 * Builds a home tab made of a two-column goods grid whose first row is an inflated header. The
 * header holds two image banners, a five-column category grid, a horizontal hot-goods list and a
 * scrolling headline strip. initView wires the grid, the header and a floating button, and
 * initData asks for the header content. The hot goods and the first goods page are fetched only
 * after the enter animation ends. Each reply replaces the list field that the matching click
 * handler later reads by position, and pull-to-refresh and load-more share mPage to decide whether
 * to clear or append.
 */
package com.elraren.beishe.fragments.homepager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.ColumnActivity;
import com.elraren.beishe.activities.TMallActivity;
import com.elraren.beishe.adapter.GoodsCommonGridAdapter;
import com.elraren.beishe.adapter.MainClassifyAdapter;
import com.elraren.beishe.adapter.MainHotGoodsAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.bean.HomeMainHeaderDataBean;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.ComplexViewMF;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.banner.XBanner;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.cache.converter.GsonDiskConverter;
import com.songbai.shttp.cache.model.CacheMode;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 精选
 */
public class HomeMainFineFragment extends BaseFragment implements OnRefreshLoadMoreListener {



    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.floating)
    FloatingActionButton mActionButton;
    /**
     * Header views. They are found with findViewById in initHeaderView because they live in the
     * inflated header rather than the fragment layout, so they stay null until that method runs.
     */
    XBanner mUpBanner;
    MarqueeView mMarqueeView;
    RecyclerView rvMainClassify;
    XBanner mDownBanner;
    RecyclerView rvHotGoods;
    LinearLayout mTouTiaoRoot;

    private MainClassifyAdapter mMainClassifyAdapter;
    private MainHotGoodsAdapter mMainHotGoodsAdapter;
    /**
     * Each header list is replaced as a whole by the header reply. The banner, category and
     * headline click handlers index into these fields, so tap positions line up with the data last
     * given to the views.
     */
    private List<HomeMainHeaderDataBean.UpBannerBean> mUpBannerBeans=new ArrayList<>();
    private List<HomeMainHeaderDataBean.CloumnBean> mCloumnBeans=new ArrayList<>();
    private List<HomeMainHeaderDataBean.DownBannerBean> mDownBannerBeans=new ArrayList<>();
    private List<HomeMainHeaderDataBean.ToutiaoBean> mToutiaoBeans=new ArrayList<>();
    private List<GoodsDataBean> mHotSellBeans=new ArrayList<>();
    private GoodsCommonGridAdapter mGoodsCommonGridAdapter;
    /**
     * Goods gathered across pages: page 1 clears it, later pages append to it, and the whole list
     * is then handed to the grid adapter.
     */
    private List<GoodsDataBean> mGoodsDataBeans=new ArrayList<>();
    /**
     * Page sent to goods/recommend. It starts at 1, goes up on load-more, returns to 1 on refresh
     * and drops by one when a later page fails.
     */
    private int mPage=1;


    public static HomeMainFineFragment newInstance() {
        return new HomeMainFineFragment();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_fine;
    }

    @Override
    protected void initView() {
        //初始化adapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mGoodsCommonGridAdapter=new GoodsCommonGridAdapter(mContext);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        // Inflated against the list's parent with attachToRoot false, so it gets layout params
        // without being added there; the adapter then shows it as the header row.
        View headerView= getLayoutInflater().inflate(R.layout.fragment_main_fine_header,(ViewGroup) mRecyclerView.getParent(),false);
        mGoodsCommonGridAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mGoodsCommonGridAdapter);
        //初始化headerView
        initHeaderView(headerView);
        // Opens the detail page for the tapped goods, looked up by position in mGoodsDataBeans,
        // the list last passed to the adapter.
        mGoodsCommonGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 详情页面
                ActUtils.getInstance().startGoodsDetailAct(mContext,mGoodsDataBeans.get(position),null);
            }
        });
        // A child view tap plays the video of the goods at that position instead of opening its
        // details.
        mGoodsCommonGridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //播放视频
                ActUtils.getInstance().startVideoAct(mContext,mGoodsDataBeans.get(position).getVideo());
            }
        });
        // 使用ActionButton
        mActionButton.attachToRecyclerView(mRecyclerView, new ScrollDirectionListener() {
            // Scrolling down hides the button and scrolling up shows it. The onScrolled check
            // below also shows or hides it by position.
            @Override
            public void onScrollDown() {
                mActionButton.hide();
            }

            @Override
            public void onScrollUp() {
                mActionButton.show();
            }
        }, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so this branch runs for the grid.
                // With the header at position 0, a first visible position of 4 hides the button
                // and 5 shows it.
                RecyclerView.LayoutManager manager=mRecyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager){
                    LinearLayoutManager linearLayoutManager=(LinearLayoutManager)manager;
                    int firstPosition=linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstPosition > 4) {
                        mActionButton.show();
                    } else {
                        mActionButton.hide();
                    }
                }
            }
        });
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to position 0, which is the header row.
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Finds the header's views, sets up the category and hot-goods lists and the banners. The
     * header reply writes into these views, so this must have run before that reply arrives.
     */
    private void initHeaderView(View headerView) {
        //初始化控件
        mUpBanner=headerView.findViewById(R.id.banner);
        mDownBanner=headerView.findViewById(R.id.bannerSecond);
        rvMainClassify=headerView.findViewById(R.id.rvMainClassify);
        rvHotGoods=headerView.findViewById(R.id.rvHotGoods);
        mTouTiaoRoot=headerView.findViewById(R.id.toutiao_layout);
        mMarqueeView=headerView.findViewById(R.id.marqueeView);

        // 初始化各种adapter
        mMainClassifyAdapter=new MainClassifyAdapter();
        // Categories are laid out five per row.
        rvMainClassify.setLayoutManager(new GridLayoutManager(mContext,5));
        rvMainClassify.setAdapter(mMainClassifyAdapter);
        mMainClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 每一项点击事件
                try {
                    Intent intent = new Intent();
                    String title = mCloumnBeans.get(position).getName();
                    int type = mCloumnBeans.get(position).getType();
                    final String url = mCloumnBeans.get(position).getLink();
                    intent.putExtra("url",url);
                    intent.putExtra("title",title);
                    intent.setClass(mContext, ColumnActivity.class);

                    // Title is checked before type. The two fixed titles open TMallActivity, and
                    // the third fixed title opens ColumnActivity with type 3, but only when the
                    // saved token is non-empty; otherwise the register screen opens with an empty
                    // argument.
                    if ("天猫超市".equals(title) || "天猫国际".equals(title)) {
                        if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                            ActUtils.getInstance().startRegisterAct(mContext, "");
                        } else {
                            startTMallAct(title, url);
                        }
                    }else if ("拼团".equals(title)){
                        if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                            ActUtils.getInstance().startRegisterAct(mContext, "");
                        } else {
                            intent.putExtra("type", 3);
                            mContext.startActivity(intent);
                        }
                    } else if (type == 1){
                        /**
                         * 1：平台商品
                         * 2：代理产品
                         */
                        intent.putExtra("type", 1);
                        // Type 1 opens ColumnActivity with the column's url, title and type 1.
                        // Type 2 goes to the agent screen, and any other type does nothing.
                        mContext.startActivity(intent);
                    }else if (type == 2){
                        ActUtils.getInstance().startAgentAct(mContext,title,url);
                    }
                } catch (Exception e) {
                    // Catches a position outside mCloumnBeans, for example a tap before the header
                    // reply has replaced the list, as well as a failure to start the activity. The
                    // tap then only prints the stack trace.
                    e.printStackTrace();
                }

            }
        });
        // Hot goods scroll horizontally in one row.
        rvHotGoods.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        mMainHotGoodsAdapter=new MainHotGoodsAdapter();
        rvHotGoods.setAdapter(mMainHotGoodsAdapter);
        // Uses mHotSellBeans, which getHotSell sets to the same list it gives the adapter, so
        // positions match.
        mMainHotGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入详情页
                ActUtils.getInstance().startGoodsDetailAct(mContext,mHotSellBeans.get(position),null);
            }
        });
        //初始化banner
        initBanner();
    }

    /**
     * Only the header content is requested here; both goods lists wait for onEnterAnimationEnd.
     */
    @Override
    protected void initData() {
        // 首页头部信息
        getChosenData();

    }

    /**
     * Starts the hot-goods request and the goods page in mPage, which is 1 on first entry, once
     * the enter animation is over.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        getHotSell();
        getGoodsRecommend();
    }

    /**
     * 获取首页等头部信息
     */
    private void getChosenData() {
        // Header request with a 5000 timeout and three retries. The reply is cached on disk with
        // Gson under a fixed key for 7*24*60*60 = 604800.
        SHttp.get("getChosenDate")
                .timeOut(5000L)
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("home_pager_header_data")
                .retryCount(3)
                .cacheTime(7 * 24 * 60 * 60L)
                .cacheDiskConverter(new GsonDiskConverter())
                .execute(new SimpleCallBack<HomeMainHeaderDataBean>() {
                    @Override
                    public void onSuccess(HomeMainHeaderDataBean bean) {

                        // Each section is updated only when the reply has at least one item, so an
                        // empty section keeps what it showed before. The headline strip is set up
                        // only when there is something to show.
                        if (bean.getUp_banner().size() > 0) {
                            mUpBannerBeans=bean.getUp_banner();
                            mUpBanner.setBannerData(mUpBannerBeans);
                        }
                        if (bean.getDown_banner().size()>0){
                            mDownBannerBeans=bean.getDown_banner();
                            mDownBanner.setBannerData(mDownBannerBeans);
                        }
                        if (bean.getCloumn().size()>0){
                            mCloumnBeans=bean.getCloumn();
                            mMainClassifyAdapter.replaceData(mCloumnBeans);
                        }
                        if (bean.getToutiao().size()>0){
                            mToutiaoBeans=bean.getToutiao();
                            setTouTiao();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });

    }

    /**
     * 热销商品
     */
    private void getHotSell() {
        SHttp.get("goods/hotSell")
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(List<GoodsDataBean> goodsDataBeans) throws Throwable {
                        // Field and adapter get the same list, so a hot-goods tap reads the item
                        // shown at that position.
                        mHotSellBeans=goodsDataBeans;
                        mMainHotGoodsAdapter.replaceData(goodsDataBeans);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 有消息时
     */
    private void setTouTiao() {
        // With headlines present, the strip is shown and fed through ComplexViewMF; with none it
        // is hidden.
        if (mToutiaoBeans.size() > 0) {
            mTouTiaoRoot.setVisibility(View.VISIBLE);

            MarqueeFactory<FrameLayout, HomeMainHeaderDataBean.ToutiaoBean> factory = new ComplexViewMF(mContext);
            factory.setData(mToutiaoBeans);
            mMarqueeView.setMarqueeFactory(factory);

            // 至少得两条以上
            if (mToutiaoBeans.size() > 1) {
                // Flipping starts only with two or more headlines, so a single headline stays
                // still.
                mMarqueeView.startFlipping();
            }
            //头条点击事件
            mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
                // Routes by the headline's type: 1 opens goods details by param, 2 opens the
                // banner page with title, param and image, and 3 opens the agent screen. Other
                // types do nothing, and a bad position is caught and printed.
                @Override
                public void onItemClickListener(View view, Object data, int position) {
                    try {
                        int type = mToutiaoBeans.get(position).getType();
                        if (type == 1) {
                            ActUtils.getInstance().startGoodsDetailAct(mContext, null, mToutiaoBeans.get(position).getParam());
                        } else if (type == 2) {
                            ActUtils.getInstance().startBannerAct(mContext, mToutiaoBeans.get(position).getTitle(), mToutiaoBeans.get(position).getParam(), mToutiaoBeans.get(position).getImage());
                        } else if (type == 3) {
                            ActUtils.getInstance().startAgentAct(mContext, mToutiaoBeans.get(position).getTitle(), mToutiaoBeans.get(position).getParam());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            mTouTiaoRoot.setVisibility(View.GONE);
        }
    }
    /**
     * Both banners load each item's image with Glide into the item view and route taps by type.
     * The model cast must match the bean type given to that banner in setBannerData.
     */
    private void initBanner() {
        mUpBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                HomeMainHeaderDataBean.UpBannerBean headerBean = (HomeMainHeaderDataBean.UpBannerBean) model;
                Glide.with(mContext).load(headerBean.getImage()).into((ImageView) view);
            }
        });

        mUpBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                // Reads the field rather than the model, so it relies on mUpBannerBeans being the
                // list last given to setBannerData. Type 1 opens details, 2 the banner page, 3 the
                // agent screen; other types do nothing.
                int type = mUpBannerBeans.get(position).getType();
                //根据type跳转不同页面
                switch (type) {
                    case 1:
                        ActUtils.getInstance().startGoodsDetailAct(mContext, null, mUpBannerBeans.get(position).getParam());
                        break;
                    case 2:
                        ActUtils.getInstance().startBannerAct(mContext, mUpBannerBeans.get(position).getTitle(), mUpBannerBeans.get(position).getParam(), mUpBannerBeans.get(position).getImage());
                        break;
                    case 3:
                        ActUtils.getInstance().startAgentAct(mContext, mUpBannerBeans.get(position).getTitle(), mUpBannerBeans.get(position).getParam());
                        break;
                }

            }
        });
        mDownBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                HomeMainHeaderDataBean.DownBannerBean headerBean = (HomeMainHeaderDataBean.DownBannerBean) model;
                Glide.with(mContext).load(headerBean.getImage()).into((ImageView) view);
            }
        });

        mDownBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                // Same routing as the upper banner, but it reads mDownBannerBeans.
                int type = mDownBannerBeans.get(position).getType();
                //根据type跳转不同页面
                switch (type) {
                    case 1:
                        ActUtils.getInstance().startGoodsDetailAct(mContext, null, mDownBannerBeans.get(position).getParam());
                        break;
                    case 2:
                        ActUtils.getInstance().startBannerAct(mContext, mDownBannerBeans.get(position).getTitle(), mDownBannerBeans.get(position).getParam(), mDownBannerBeans.get(position).getImage());
                        break;
                    case 3:
                        ActUtils.getInstance().startAgentAct(mContext, mDownBannerBeans.get(position).getTitle(), mDownBannerBeans.get(position).getParam());
                        break;
                }

            }
        });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; onError lowers it again if that page fails.
        mPage++;
        getGoodsRecommend();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1's reply clears the old items, so refreshed ones are not appended after them.
        mPage = 1;
        getGoodsRecommend();
    }

    /**
     * 得到商品列表
     */
    private void getGoodsRecommend() {
        // Fetches page mPage with 10 items per page. Because onSuccess clears only for page 1,
        // refresh and load-more can share this method.
        SHttp.get("goods/recommend")
                .params("page", mPage)
                .params("pagesize", 10)
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(List<GoodsDataBean> goodsDataBeans) {
                        // 请求刷新控制
                        if (mPage==1) mGoodsDataBeans.clear();
                        mGoodsDataBeans.addAll(goodsDataBeans);
                        mGoodsCommonGridAdapter.replaceData(mGoodsDataBeans);
                        mRefreshLayout.finishRefresh();
                        // Ends load-more with no delay, marked as successful, without marking the
                        // end of the data.
                        mRefreshLayout.finishLoadMore(0,true,false);
                        // A short page means the end. For example, 7 items on page 3 stops
                        // load-more, while exactly 10 leaves it on, so a last full page takes one
                        // more request to stop.
                        if (goodsDataBeans.size()<10) mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    // Marks both refresh (after a 200 delay) and load-more as failed.
                    @Override
                    public void onError(ApiException e) {
                        //请求刷新控制
                        mRefreshLayout.finishRefresh(200,false);
                        mRefreshLayout.finishLoadMore(false);
                        // Rolls back a failed load-more so the next try asks for the same page. If
                        // page 3 fails, mPage returns to 2 and the next load-more asks for 3
                        // again; page 1 stays 1.
                        if (mPage>1) mPage--;
                    }
                });
    }

    /**
     * 广告切换
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Banners auto-play only while the fragment is visible; onSupportInvisible stops both.
        mUpBanner.startAutoPlay();
        mDownBanner.startAutoPlay();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mUpBanner.stopAutoPlay();
        mDownBanner.stopAutoPlay();
    }
    /**
     * Opens TMallActivity with the column's title and url; the category tap calls it for the two
     * fixed titles once a token exists.
     */
    public void startTMallAct(String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(mContext, TMallActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Logs out through AlibcLogin; neither result callback takes any action.
     */
    public void tbLogout() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int i) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
