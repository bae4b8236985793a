/*
 * Loads every membership card of one car owner in a single request, with no paging.
 * Pull-to-refresh and load-more are turned off, so initData is the only caller of getCardList.
 * carOwnerId must be set before initData runs. On success the list is replaced in full. The card
 * count is then written into the tab label of the host, which must be a CarerInfoActivity.
 */
package com.quanotro.autopartscity.ui.second.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VipCardBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseFragment;
import com.quanotro.autopartscity.ui.second.activity.CarerInfoActivity;
import com.quanotro.autopartscity.ui.second.adapter.VIPCardListAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VIPCardFragment extends BaseFragment {

    private VIPCardListAdapter adapter;
    public String carOwnerId;
    private List<VipCardBean> cardList = new ArrayList<>();

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_normal_recycler, null);
    }

    @Override
    public void initViews(View view) {
        TwinklingRefreshLayout refresh = view.findViewById(R.id.refresh);
        // Both gestures are off, so this list is loaded once and changes only when getCardList is
        // called again.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);

        RecyclerView rl_list = view.findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(context));
        rl_list.setAdapter(adapter = new VIPCardListAdapter(cardList));
    }

    private void getCardList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        NetWorks.Companion.getCarersVipCardsList(params, new CommonObserver<CommonBean<List<VipCardBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<VipCardBean>> bean) {
                // The whole result replaces the previous cards, so calling getCardList again shows
                // no duplicates.
                cardList.clear();
                cardList.addAll(bean.getObject());
                adapter.notifyDataSetChanged();
                adapter.setEmptyView(View.inflate(context, R.layout.empty_view_2, null));
                // show the card count in the host activity's tab title
                CarerInfoActivity activity = (CarerInfoActivity) context;
                // With zero cards the tab shows the bare label, and with 3 cards it shows the same
                // label followed by "（3）".
                if (cardList.size() == 0)
                    activity.tv_item_2.setText("会员卡");
                else
                    activity.tv_item_2.setText("会员卡（" + cardList.size() + "）");
            }

            @Override
            public void onFail(String msg) {
                // On failure the existing cards and the tab label stay as they were, and only the
                // message is shown.
                MyUtils.showToast(context, msg);
            }
        });
    }

    @Override
    public void initData() {
        getCardList();
    }

}
