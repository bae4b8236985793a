/*
 * Lists the parts the server returns for into-and-out handling on one work order and completes
 * that order when the user confirms. It reuses the out-confirmation layout and
 * OutPartsConfirmAdapter, with the adapter switched to its into-and-out mode, and reads the work
 * order id from the "id" extra. initData loads the list from checkPartsIntoOutStock. The confirm
 * button calls finishWorkingOrder with no further stock check. A successful finish posts
 * MessageEvent code 18 and closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OutPartsConfirmAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PartsOutIntoConfirmActivity extends BaseActivity2 {
    private OutPartsConfirmAdapter outPartsConfirmAdapter;
    List<ServiceParts> partsList=new ArrayList<>();
    private String workOrderId="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_parts_out_confirm;
    }

    @Override
    protected void initView() {
        setTitleText("确认即入即出");
        RecyclerView rv_out_parts=findViewById(R.id.rv_out_parts);
        rv_out_parts.setLayoutManager(new LinearLayoutManager(getMActivity()));
        outPartsConfirmAdapter=new OutPartsConfirmAdapter(partsList);
        // Set before the adapter is attached, so the flag is already in place when any rows bind.
        outPartsConfirmAdapter.isIntoOut=true;
        rv_out_parts.setAdapter(outPartsConfirmAdapter);

        TextView tv_confirm_out=findViewById(R.id.tv_confirm_out);
        // The button keeps the id used on the out-confirmation screen, so onClick still matches
        // R.id.tv_confirm_out; only the label differs.
        tv_confirm_out.setText("确认完工并即入即出");
        tv_confirm_out.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @SuppressLint("InflateParams")
    @Override
    protected void initData() {
        workOrderId=getIntent().getStringExtra("id");
        showWaitDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("workOrderId",workOrderId);
        NetWorks.Companion.checkPartsIntoOutStock(map, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> t) {
                dismissDialog();
                partsList=t.getObject();
                // Replaces the adapter's initial empty list. The empty placeholder is attached
                // only here, so it never shows during loading or after a failed request.
                outPartsConfirmAdapter.setNewData(partsList);
                outPartsConfirmAdapter.setEmptyView(View.inflate(getMActivity(),R.layout.empty_view_2,null));
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_confirm_out){
            finishWorkingOrder();
        }
    }

    /**
     * The only way to complete the order from this screen. A failure leaves the screen open and
     * shows the server message as a toast, so the user can tap confirm again.
     */
    private void finishWorkingOrder() {
        showWaitDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("workOrderId",workOrderId);
        NetWorks.Companion.finishWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> t) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),t.getInfo());
                EventBus.getDefault().post(new MessageEvent(18));
                finish();
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),message);
            }
        });
    }
}
