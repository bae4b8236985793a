/*
 * Loads one approval record by id and shows its bill details and its chain of approval levels.
 * When the record is still open (status 0), the screen lets the user agree or refuse with a
 * remark. A successful decision posts a type 15 MessageEvent and reloads the record, so the screen
 * updates to the new status. Until the first load succeeds, onClick ignores every tap. Once the
 * data is loaded, the detail row opens the source order's screen, which depends on the approval
 * type.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ApprovalBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ApprovalStepAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.ApprovalNode;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApprovalDetailActivity extends BaseActivity2 {
    private View ll_approval_btn;
    private TextView tv_stock_operator_type, tv_operator_stock_amount, tv_operator_name, tv_order_type_no;
    /**
     * Given to the adapter once, then cleared and refilled in place, so the adapter always sees
     * the same list object.
     */
    private List<ApprovalNode> stepList = new ArrayList<>();
    private ApprovalStepAdapter adapter;
    private EditText et_approval_remark;
    private ApprovalBean approvalBean;
    /**
     * Set in initData and reused by operatorApproval, so a decision is sent for the same record
     * that was loaded.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approval_detail;
    }

    @Override
    protected void initView() {
        setTitleText("审批详情");
        ll_approval_btn = findViewById(R.id.ll_approval_btn);

        tv_order_type_no = findViewById(R.id.tv_order_type_no);
        tv_stock_operator_type = findViewById(R.id.tv_stock_operator_type);
        tv_operator_stock_amount = findViewById(R.id.tv_operator_stock_amount);
        tv_operator_name = findViewById(R.id.tv_operator_name);

        RecyclerView rv_approval_step = findViewById(R.id.rv_approval_step);
        rv_approval_step.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_approval_step.setHasFixedSize(true);
        adapter = new ApprovalStepAdapter(stepList);
        rv_approval_step.setAdapter(adapter);

        et_approval_remark = findViewById(R.id.et_approval_remark);
        findViewById(R.id.tv_refuse).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        // A non-empty approvalId extra takes precedence. Otherwise the id extra is used as it is.
        if (intent.hasExtra("approvalId") && !TextUtils.isEmpty(intent.getStringExtra("approvalId"))) {
            id = intent.getStringExtra("approvalId");
        }
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        map.put("approvalId", id);
        NetWorks.Companion.getApprovalOrderDetail(map, new CommonObserver<CommonBean<ApprovalBean>>() {
            @Override
            public void onSuccess(CommonBean<ApprovalBean> bean) {
                dismissDialog();
                // Stored before updateUI, which reads it throughout. onClick ignores taps while it
                // is still null.
                approvalBean = bean.getObject();
                updateUI();
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    private void updateUI() {
        stepList.clear();
        // Marks each node relative to currentLevel. With currentLevel 2 and levels 1, 2, 3: level
        // 1 is left unmarked, level 2 gets isCurrent and level 3 gets noApproval.
        for (int i = 0; i < approvalBean.approvalNode.size(); i++) {
            ApprovalNode approvalNode = approvalBean.approvalNode.get(i);
            if (approvalNode.level == approvalBean.currentLevel) {
                approvalNode.isCurrent = true;
            } else if (approvalNode.level > approvalBean.currentLevel) {
                approvalNode.noApproval = true;
            }
            stepList.add(approvalNode);
        }
        adapter.notifyDataSetChanged();
        // Any status other than 0 hides the decision buttons and shows the stored remark
        // read-only. Status 0 re-enables both, so a reload that returns an open record restores
        // them.
        if (approvalBean.status != 0) {
            ll_approval_btn.setVisibility(View.GONE);
            et_approval_remark.setEnabled(false);
            et_approval_remark.setText(approvalBean.remark);
        } else {
            et_approval_remark.setEnabled(true);
            ll_approval_btn.setVisibility(View.VISIBLE);
        }
        tv_stock_operator_type.setText(MyUtils.getDoubleColorText("审批类型：", approvalBean.typeName, "#333333"));
        tv_operator_name.setText(MyUtils.getDoubleColorText("操作人：", approvalBean.operatorName, "#333333"));
        // Types 1 to 4 choose which bill number and figure to show. Amounts get a "¥" prefix,
        // while type 4 shows a quantity without it. Any other type leaves both views unchanged.
        if (approvalBean.type.equals("1")) {//采购
            tv_order_type_no.setText(MyUtils.getDoubleColorText("采购单号：", approvalBean.purchaseBillNo, "#333333"));
            tv_operator_stock_amount.setText(MyUtils.getDoubleColorText("采购金额：", "¥" + approvalBean.purchaseAmount, "#333333"));
        } else if (approvalBean.type.equals("2")) {//入库
            tv_order_type_no.setText(MyUtils.getDoubleColorText("入库单号：", approvalBean.inBillNo, "#333333"));
            tv_operator_stock_amount.setText(MyUtils.getDoubleColorText("入库金额：", "¥" + approvalBean.inAmount, "#333333"));
        } else if (approvalBean.type.equals("3")) {//出库
            tv_order_type_no.setText(MyUtils.getDoubleColorText("出库单号：", approvalBean.outBillNo, "#333333"));
            tv_operator_stock_amount.setText(MyUtils.getDoubleColorText("出库金额：", "¥" + approvalBean.outAmount, "#333333"));
        } else if (approvalBean.type.equals("4")) {//盘点操作
            tv_order_type_no.setText(MyUtils.getDoubleColorText("盘点单号：", approvalBean.stocktakingBillNo, "#333333"));
            tv_operator_stock_amount.setText(MyUtils.getDoubleColorText("盘点数量：", approvalBean.stockQuantity, "#333333"));
        }
        // The listener is attached only after details have loaded, so the row cannot be tapped
        // before then.
        findViewById(R.id.ll_2_detail).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Until the detail load succeeds, every tap is ignored, including refuse and agree.
        if (approvalBean == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ll_2_detail) {
            // Approval type 1 opens OutOrderDetailActivity with type "2", type 2 with "1", and
            // type 3 with "0". Type 4 opens CheckOrderDetailActivity with the shop context and
            // intype -1. In each case busId identifies the order.
            if (approvalBean.type.equals("1")) {//采购
                startActivity(new Intent(getMActivity(), OutOrderDetailActivity.class)
                        .putExtra("type", "2")
                        .putExtra("id", approvalBean.busId));
            } else if (approvalBean.type.equals("2")) {//入库
                startActivity(new Intent(getMActivity(), OutOrderDetailActivity.class)
                        .putExtra("type", "1")
                        .putExtra("id", approvalBean.busId));
            } else if (approvalBean.type.equals("3")) {//出库
                startActivity(new Intent(getMActivity(), OutOrderDetailActivity.class)
                        .putExtra("type", "0")
                        .putExtra("id", approvalBean.busId));
            } else if (approvalBean.type.equals("4")) {//盘点操作
                startActivity(new Intent(getMActivity(), CheckOrderDetailActivity.class)
                        .putExtra("id", approvalBean.busId)
                        .putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", ""))
                        .putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", ""))
                        .putExtra("intype", -1));
            }
        } else if (viewId == R.id.tv_refuse) {//拒绝
            // Sends status 2 for refuse and 1 for agree.
            operatorApproval(2);
        } else if (viewId == R.id.tv_agree) {//同意
            operatorApproval(1);
        }
    }

    /**
     * Submits the decision for the loaded record. The remark is trimmed and may be empty.
     */
    private void operatorApproval(int type) {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        map.put("approvalId", id);
        map.put("status", String.valueOf(type));
        map.put("remark", et_approval_remark.getText().toString().trim());
        NetWorks.Companion.doOperatorApproval(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), bean.getInfo());
                // Type 15 makes ApprovalActivity reload both its lists. initData then refetches
                // this record, so the buttons and remark reflect whatever status the server now
                // returns.
                EventBus.getDefault().post(new MessageEvent(15));
                initData();
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }
}
