/*
 * Loads the system packages from the server into a list, and submits the chosen package together
 * with an organization name once the user agrees to the contract terms. initData marks one entry
 * selected and puts its price on the commit button's label. With a non-empty "id" extra, that is
 * the entry whose systemComboId matches it; otherwise it is the first entry. The adapter's
 * callback relabels the button when another row is picked. On submit, onClick checks the name,
 * then the agreement, then that an entry is selected, and only then calls confirmManageSystem,
 * which opens the payment screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ApplyManagerGoodsAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyManagerSystemActivity extends BaseActivity2 {

    /**
     * Flipped by the checkbox image; submission stops with a toast while it is false.
     */
    private boolean isAgree;

    private EditText et_input_name;

    private NestedScrollView sv_parent;

    /**
     * Package id from the "id" intent extra; when non-empty it decides which loaded entry starts
     * selected.
     */
    private String id_2;

    private ApplyManagerGoodsAdapter adapter;
    private TextView tv_paied_style_desc;
    private TextView tv_commit_sale_order;
    /**
     * Starts empty so the adapter has a list before the request returns. onSuccess replaces it
     * with the server list, and submit scans it for the isSelect flag.
     */
    private List<AdServiceBean> datas = new ArrayList<>();
    private ImageView iv_agree_protocol;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_system;
    }

    @Override
    protected void initView() {
        setTitleText("接入管理系统");
        TextView right = setRightText("服务介绍");
        // Clicks on the right title text go to onClick with the other views.
        right.setOnClickListener(this);
        right.setTextColor(ContextCompat.getColor(getMActivity(), R.color.main_color));

        iv_agree_protocol = findViewById(R.id.iv_agree_protocol);
        et_input_name = findViewById(R.id.et_input_name);
        tv_paied_style_desc = findViewById(R.id.tv_paied_style_desc);
        sv_parent = findViewById(R.id.sv_parent);

        findViewById(R.id.tv_agreement_protocol).setOnClickListener(this);
        iv_agree_protocol.setOnClickListener(this);
        findViewById(R.id.tv_commit_sale_order).setOnClickListener(this);


        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        adapter = new ApplyManagerGoodsAdapter(datas);
        rl_list.setAdapter(adapter);
        // Must be assigned before the adapter callback or the network result uses it, since both
        // write its label.
        tv_commit_sale_order = findViewById(R.id.tv_commit_sale_order);

        adapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... params) {
                // position indexes datas, so a row at position 1 with price 120 shows 120 in the
                // label.
                tv_commit_sale_order.setText("确认套餐（¥" + datas.get(position).price + "）");
            }
        };
    }

    @Override
    protected void initData() {
        id_2 = getIntent().getStringExtra("id");

        NetWorks.Companion.getSystemComboList(new HashMap<String, String>(), new CommonObserver<CommonBean<List<AdServiceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<AdServiceBean>> t) {
                datas = t.getObject();
                // A matching id stops the loop at the first match. If nothing matches, no entry is
                // selected and the label keeps its layout text.
                if (!TextUtils.isEmpty(id_2)) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).systemComboId.equals(id_2)) {
                            datas.get(i).isSelect = true;
                            tv_commit_sale_order.setText("确认套餐（¥" + datas.get(i).price + "）");
                            break;
                        }
                    }
                } else {
                    // An empty list selects nothing, so a later submit ends at the
                    // select-a-package toast.
                    if (datas.size() > 0) {
                        datas.get(0).isSelect = true;
                        tv_commit_sale_order.setText("确认套餐（¥" + datas.get(0).price + "）");
                    }
                }
                adapter.setNewData(datas);
                View v2 = View.inflate(getMActivity(), R.layout.empty_view_2, null);
                // Set after the data, so the placeholder appears only when the loaded list is
                // empty.
                adapter.setEmptyView(v2);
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
        switch (v.getId()) {
            case R.id.iv_agree_protocol:
                isAgree = !isAgree;
                iv_agree_protocol.setImageResource(isAgree ? R.mipmap.checked : R.mipmap.nochecked);
                break;
            case R.id.tv_agreement_protocol:
                startActivity(new Intent(getMActivity(), HtmlDetailActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_right:
                startActivity(new Intent(getMActivity(), ManagerGoodsDetailActivity.class));
                break;
            case R.id.tv_commit_sale_order:
                //填写机构名称  //是否同意协议

                if (TextUtils.isEmpty(et_input_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入申请机构名称", Gravity.CENTER);
                    // Scrolls to the top so the name field is visible, then focuses it and opens
                    // the keyboard; any exception from that is printed and ignored.
                    sv_parent.smoothScrollTo(0, 0);
                    try {
                        showSoftInputFromWindow(getMActivity(), et_input_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (!isAgree) {
                    MyUtils.showToast(getMActivity(), "请阅读并同意《合同条款》");
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                // The empty check trims, but the name is sent as typed.
                params.put("companyName", et_input_name.getText().toString());
                boolean isHavePlan = false;
                // The first entry with isSelect set supplies systemComboId; the loop stops there.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isSelect) {
                        params.put("systemComboId", datas.get(i).systemComboId);
                        isHavePlan = true;
                        break;
                    }
                }
                if (!isHavePlan) {
                    MyUtils.showToast(getMActivity(), "请选择套餐");
                    return;
                }

                NetWorks.Companion.confirmManageSystem(params, new CommonObserver<CommonBean<ContractInfo>>() {
                    @Override
                    public void onSuccess(CommonBean<ContractInfo> t) {
                        MyUtils.showToast(getMActivity(), t.getInfo());
                        // The returned ContractInfo travels as the "data" extra, and finish
                        // removes this screen so going back skips it.
                        startActivity(new Intent(getMActivity(), ManagerGoodsPayActivity.class).putExtra("data", t.getObject()));
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        MyUtils.showToast(getMActivity(), msg);
                    }
                });

                break;
        }
    }


    /**
     * Makes the field focusable in both modes before requestFocus so focus can land on it. The
     * keyboard is then requested through the field's own context.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

}
