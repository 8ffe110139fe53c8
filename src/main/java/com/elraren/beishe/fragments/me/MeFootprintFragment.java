/*
 * Shows the saved footprint list and lets the user open, select and delete entries; the list is
 * loaded from FootprintDao off the main thread once the enter animation ends. mFootprintEntities
 * is the shared state: the adapter displays it and clicks index into it by position. Each entity
 * carries two flags: checked, set to 1 for selection mode, and selected, set to 1 when marked for
 * deletion. A long press enters selection mode and shows the bottom bar. Close clears both flags,
 * while delete removes every selected entry by num_iid and reloads the list from the DAO.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.FootprintAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.entity.FootprintEntity;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.widget.RoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户足迹（最近访问）
 */
public class MeFootprintFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_layout)
    RelativeLayout mDelLayout;
    @BindView(R.id.all_select)
    CheckBox mAllSelect;
    @BindView(R.id.close_footprint)
    RoundButton close_footprint;
    @BindView(R.id.del_footprint)
    RoundButton del_footprint;
    private FootprintAdapter mAdapter;
    /**
     * Entities in display order. Positions from adapter callbacks index into this list, so it has
     * to stay the list last given to the adapter.
     */
    private List<FootprintEntity> mFootprintEntities = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_footprint;
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        mAdapter = new FootprintAdapter();
        // The empty layout shows while the list has no items, including before the background load
        // finishes.
        mAdapter.setEmptyView(R.layout.empty_layout, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);


    }

    @Override
    protected void initData() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Opens the goods detail for the tapped entry's num_iid; any exception, such
                    // as a position outside the list, is printed and ignored.
                    ActUtils.getInstance().startGoodsDetailAct(mContext, null,mFootprintEntities.get(position).getNum_iid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press puts every row into selection mode (checked = 1) and shows the
                // delete bar; the press is consumed, so the row's click does not follow it.
                for (int i = 0; i < mFootprintEntities.size(); i++) {
                    mFootprintEntities.get(i).setChecked(1);
                }
                mAdapter.replaceData(mFootprintEntities);
                mDelLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row's checkbox state after the tap and copies it into the entity's
                // selected flag, 1 for ticked and 0 otherwise. It only reads the view, so the list
                // is not rebound here.
                CheckBox checkBox = (CheckBox) adapter.getViewByPosition(mRecyclerView, position, R.id.check);
                boolean isChecked = checkBox.isChecked();
                mFootprintEntities.get(position).setSelected(isChecked ? 1 : 0);
            }
        });
        mAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Ticking or unticking select-all sets every entity's selected flag to match, then
                // rebinds so each row's checkbox follows.
                if (isChecked) {
                    for (int i = 0; i < mFootprintEntities.size(); i++) {
                        mFootprintEntities.get(i).setSelected(1);
                    }
                } else {
                    for (int i = 0; i < mFootprintEntities.size(); i++) {
                        mFootprintEntities.get(i).setSelected(0);
                    }
                }
                mAdapter.replaceData(mFootprintEntities);
            }
        });
        close_footprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving selection mode clears both flags on every entity, so no selection
                // carries over into the next long press.
                for (int i = 0; i < mFootprintEntities.size(); i++) {
                    mFootprintEntities.get(i).setChecked(0);
                    mFootprintEntities.get(i).setSelected(0);
                }
                mAdapter.replaceData(mFootprintEntities);
                mDelLayout.setVisibility(View.GONE);
            }
        });
        del_footprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes each selected entry by its num_iid, then replaces mFootprintEntities
                // with a fresh selectAll so the list matches storage. Because the field now points
                // at the new list, later position lookups follow the rebound adapter data.
                FootprintDao dao = new FootprintDao(mContext);
                for (int i = 0; i < mFootprintEntities.size(); i++) {
                    if (mFootprintEntities.get(i).getSelected() == 1) {
                        dao.deleteById(mFootprintEntities.get(i).getNum_iid());
                    }
                }
                mFootprintEntities = dao.selectAll();
                mAdapter.replaceData(mFootprintEntities);
                mDelLayout.setVisibility(View.GONE);
            }
        });

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The DAO read runs in doInBackground, wrapped by a loading dialog that can be dismissed
        // by touching outside. onPostExecute appends the rows to mFootprintEntities on the main
        // thread, and a cancelled task only hides the dialog.
        new AsyncTask<Void, Void, List<FootprintEntity>>() {
            @Override
            protected void onPreExecute() {
                setDialogOnTouchOutside(true);
                showLoadingDialog();
            }

            @Override
            protected List<FootprintEntity> doInBackground(Void... voids) {
                FootprintDao footprintDao = new FootprintDao(mContext);
                return footprintDao.selectAll();
            }

            @Override
            protected void onPostExecute(List<FootprintEntity> footprintEntities) {
                hideLoadingDialog();
                mFootprintEntities.addAll(footprintEntities);
                mAdapter.replaceData(mFootprintEntities);
            }

            @Override
            protected void onCancelled() {
                hideLoadingDialog();
            }
        }.execute();
    }
}
