/*
 * Shows the parts a work order will take out of stock and completes the order when the user
 * confirms. initData reads the work order id from the "id" extra and loads the list through
 * checkPartsOutStock. Tapping confirm first asks checkPartsIntoOutStock whether any parts need
 * into-and-out handling. An empty reply completes the order at once. A non-empty reply opens a
 * choice dialog that either completes the order anyway or hands the same id to
 * PartsOutIntoConfirmActivity. All three requests send workOrderId, which initData sets.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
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

public class PartsOutConfirmActivity extends BaseActivity2 {
    /**
     * Starts empty so the adapter has a list before the first reply arrives; onSuccess then
     * replaces this reference with the server's list.
     */
    private List<ServiceParts> partsList=new ArrayList<>();
    private OutPartsConfirmAdapter outPartsConfirmAdapter;
    private String workOrderId="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parts_out_confirm;
    }

    @Override
    protected void initView() {
        setTitleText("确认出库");
        RecyclerView rv_out_parts=findViewById(R.id.rv_out_parts);
        rv_out_parts.setLayoutManager(new LinearLayoutManager(getMActivity()));
        outPartsConfirmAdapter=new OutPartsConfirmAdapter(partsList);
        rv_out_parts.setAdapter(outPartsConfirmAdapter);
        // The activity is the click listener, and onClick sends this button's id on to
        // checkHasOutInParts.
        findViewById(R.id.tv_confirm_out).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Every request on this screen sends this value as workOrderId; if the extra is missing it
        // becomes null rather than the empty default.
        workOrderId=getIntent().getStringExtra("id");
        showWaitDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("workOrderId",workOrderId);
        NetWorks.Companion.checkPartsOutStock(map, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @SuppressLint("InflateParams")
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> t) {
                dismissDialog();
                partsList=t.getObject();
                // The empty placeholder is attached only after a successful reply, so no empty
                // view appears while loading or after a failure.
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
            checkHasOutInParts();
        }
    }

    private void checkHasOutInParts() {
        showWaitDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("workOrderId",workOrderId);
        NetWorks.Companion.checkPartsIntoOutStock(map, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> t) {
                dismissDialog();
                // Any returned part (size above 0) brings up the choice dialog; an empty list
                // completes the work order with no prompt.
                if(t.getObject().size()>0){
                    new Sure2DeleteDialog(getMActivity(), "当前配件库存不足，是否进行即入即出？", new DialogCallback() {
                        @Override
                        public void onCallBack(int position, Object... objects) {
                            // Position 0 completes the work order anyway. Any other position opens
                            // the into-and-out confirmation for the same order and finishes this
                            // screen, so back navigation skips it.
                            if(position==0){
                                finishWorkingOrder();
                            }else{
                                startActivity(new Intent(getMActivity(),PartsOutIntoConfirmActivity.class).putExtra("id",workOrderId));
                                finish();
                            }
                        }
                    }).showDialog();
                }else{
                    finishWorkingOrder();
                }
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),message);
            }
        });
    }

    /**
     * Completes the work order on the server. On success it toasts the server's info text, posts a
     * MessageEvent with code 18 on the default EventBus for any subscribers, and closes the
     * screen. On failure the screen stays open with the message as a toast, so confirm can be
     * tapped again.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the static selection list held by SelectProjectPartsActivity whenever this
        // screen is destroyed: after completing the order, after switching to the into-and-out
        // screen, or on backing out.
        SelectProjectPartsActivity.selectParts.clear();
    }
}
