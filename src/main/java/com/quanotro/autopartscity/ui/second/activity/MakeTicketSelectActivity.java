/*
 * Lists the contracts that can still be invoiced and passes the chosen ones to
 * ApplyTicketFormActivity. initData fetches the list into datas, which is the same list the
 * adapter was built on, so notifyDataSetChanged is enough to redraw it. getSelectData and
 * getSelectCount read each entry's isSelect flag from that list when Next is tapped. The screen
 * closes itself when a MessageEvent of type 14 arrives.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.SelectNoTicketAgreementAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeTicketSelectActivity extends BaseActivity2 {

    private SelectNoTicketAgreementAdapter selectNoTicketAgreementAdapter;
    /**
     * Created once and mutated in place, never reassigned, because the adapter holds this same
     * list instance.
     */
    private List<ContractInfo> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_ticket_select;
    }

    @Override
    protected void initView() {
        setTitleText("开票内容");
        findViewById(R.id.tv_make_ticket_next).setOnClickListener(this);
        RecyclerView fg_agreement_1 = (RecyclerView) findViewById(R.id.rv_agreements);
        fg_agreement_1.setLayoutManager(new LinearLayoutManager(getMActivity()));
        fg_agreement_1.setAdapter(selectNoTicketAgreementAdapter = new SelectNoTicketAgreementAdapter(datas));
        selectNoTicketAgreementAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... object) {

            }
        };
        // Paired with the unregister in onDestroy so the type-14 finish event reaches this screen
        // only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        HashMap<String, String> p = new HashMap<>();
        NetWorks.Companion.getNoTAgreementList(p, new CommonObserver<CommonBean<List<ContractInfo>>>() {
            @Override
            public void onSuccess(CommonBean<List<ContractInfo>> response) {
                // The list is cleared only when pageIndex is 1; any other value appends the new
                // results after the existing ones.
                if (pageIndex == 1) {
                    datas.clear();
                }
                // Every returned contract starts selected, so tapping Next right away submits all
                // of them.
                for (ContractInfo model : response.getObject()) {
                    model.isSelect = true;
                }
                datas.addAll(response.getObject());
                selectNoTicketAgreementAdapter.notifyDataSetChanged();
                selectNoTicketAgreementAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // This check runs before the switch, so any tap with an empty list shows a toast and stops
        // there.
        if (datas.size() == 0) {
            MyUtils.showToast(getMActivity(), "暂无可开票的合同");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_make_ticket_next:
                if (getSelectCount() == 0) {
                    MyUtils.showToast(getMActivity(), "请先选择要开票的合同");
                    return;
                }
                // Only the selected subset is sent, as the "datas" extra; the list from
                // getSelectData is an ArrayList, which satisfies the Serializable cast.
                startActivity(new Intent(getMActivity(), ApplyTicketFormActivity.class).putExtra("datas", (Serializable) getSelectData()));
                break;
        }
    }

    /**
     * Linear scan that keeps list order; for example, if flags are true, false, true, it returns
     * the first and third contracts.
     */
    private List<ContractInfo> getSelectData() {
        List<ContractInfo> selectDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect) {
                selectDatas.add(datas.get(i));
            }
        }
        return selectDatas;
    }

    /**
     * Counts the same flags getSelectData filters on; Next uses it to refuse when the count is
     * zero.
     */
    private int getSelectCount() {
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect) {
                count++;
            }
        }
        return count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent messageEvent) {
        // Type 14 closes this screen; other types are ignored.
        if (messageEvent.type == 14) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
