/*
 * Shows a vertical list of seven ProjectType objects, none with fields set, through
 * SelectSingleSelectionAdapter; the listener, data and click hooks are left empty.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.SelectSingleSelectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectSingleSelectionActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_single_selection;
    }

    @Override
    protected void initView() {
        RecyclerView rv_select_single = findViewById(R.id.rv_select_single);
        rv_select_single.setLayoutManager(new LinearLayoutManager(getMActivity()));
        // The list is local to initView, so after the adapter receives it nothing else in this
        // class can add to or read it.
        List<ProjectType> typeList = new ArrayList<>();
        typeList.add(new ProjectType());
        typeList.add(new ProjectType());
        typeList.add(new ProjectType());
        typeList.add(new ProjectType());
        typeList.add(new ProjectType());
        typeList.add(new ProjectType());
        typeList.add(new ProjectType());

        SelectSingleSelectionAdapter mAdapter = new SelectSingleSelectionAdapter(typeList);
        rv_select_single.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
