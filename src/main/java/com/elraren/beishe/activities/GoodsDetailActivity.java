package com.elraren.beishe.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ali.auth.third.ui.context.CallbackContext;
import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.fragments.goods.GoodsDetailFragment2;
import com.umeng.socialize.UMShareAPI;

/**
 * Goods detail screen. It hosts GoodsDetailFragment2 and hands it the launching Intent's extras
 * "goods_data" (a GoodsDataBean, may be null) and "goods_id" as fragment arguments, the keys
 * ActUtils.startGoodsDetailAct puts them under.
 */
public class GoodsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // After recreation the fragment is restored by the framework.
        if (findFragment(GoodsDetailFragment2.class) == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods_data", getIntent().getParcelableExtra("goods_data"));
            bundle.putString("goods_id", getIntent().getStringExtra("goods_id"));
            GoodsDetailFragment2 fragment = new GoodsDetailFragment2();
            fragment.setArguments(bundle);
            loadRootFragment(R.id.goods_detail_container, fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share page and the Taobao login run inside this screen, so their SDKs get the
        // results, as in MainActivity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
