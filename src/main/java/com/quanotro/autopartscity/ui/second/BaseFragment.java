/*
 * Gives a fragment a fixed start-up. onAttach keeps the context, then onCreateView builds the root
 * through onCreateThisFragment, passes it to initViews and runs initData before returning it. The
 * root is kept so that setRefresh can find the refresh layout inside it.
 */
package com.quanotro.autopartscity.ui.second;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;

/**
 * Base of the workshop pages: builds its view, then initViews and the first initData; hosts call
 * initData again to reload. index is the page's place in its host's pager.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    public int index;
    protected int pageIndex = 1;
    private View rootView;

    public abstract View onCreateThisFragment(LayoutInflater inflater, ViewGroup container);

    public abstract void initViews(View view);

    public abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is stored first, so setRefresh already works when called from initViews or
        // initData.
        rootView = onCreateThisFragment(inflater, container);
        initViews(rootView);
        initData();
        return rootView;
    }

    public void setRefresh(RefreshListenerAdapter listener, boolean enableLoadMore) {
        // Works only after onCreateView has set rootView, and the root must contain a view with id
        // refresh.
        TwinklingRefreshLayout refresh = rootView.findViewById(R.id.refresh);
        refresh.setOnRefreshListener(listener);
        refresh.setEnableLoadmore(enableLoadMore);
    }
}
