/*
 * Shows one fan per row: a fallback name when the nickname is empty, phone and join-date text, and
 * the avatar with a default head image. It also shows a recommendation-count label and a
 * membership label derived from the level string. The recommend label is clickable through the
 * adapter's child-click listener.
 */
package com.elraren.beishe.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elraren.beishe.R;
import com.elraren.beishe.bean.FansBean;
import com.elraren.beishe.util.StringUtils;

public class FansAdapter extends BaseQuickAdapter<FansBean.ResultBean, BaseViewHolder> {

    /**
     * Placeholder and error image are both the default head, so a missing or failing avatar URL
     * still shows it.
     */
    private RequestOptions mOptions = new RequestOptions();

    @SuppressLint("CheckResult")
    public FansAdapter() {
        super(R.layout.item_rv_fans);
        mOptions.placeholder(R.drawable.user_head_def)
                .error(R.drawable.user_head_def);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean.ResultBean item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            helper.setText(R.id.name, "木有昵称");
        } else {
            helper.setText(R.id.name, name);
        }
        helper
                .setText(R.id.phone, item.getPhone())
                .setText(R.id.date, item.getCreated_at());
        ImageView rvIcon = helper.getView(R.id.icon);
        Glide.with(mContext).load(item.getAvatar()).apply(mOptions).into(rvIcon);
        // A count of zero hides the label with setVisible, which keeps its space in the row; e.g.
        // a count of 4 shows "推荐4位".
        if (item.getCount() == 0) {
            helper.setVisible(R.id.recommend, false);
        } else {
            helper.setVisible(R.id.recommend, true);
            helper.setText(R.id.recommend, "推荐" + item.getCount() + "位");
        }

        // The level is compared as a string: "3" gives 运营商, and every other value, including "2"
        // and null, gives 超级会员.
        if ("2".equals(item.getMembership_level())) {
            helper.setText(R.id.membership_level, "超级会员");
        } else if ("3".equals(item.getMembership_level())) {
            helper.setText(R.id.membership_level, "运营商");
        } else {
            helper.setText(R.id.membership_level, "超级会员");
        }
        helper.addOnClickListener(R.id.recommend);
    }

}
