/*
 * Creates a new on-account (credit) company or edits an existing one, depending on whether the
 * launching intent carries an "id" extra. When editing, initData fills the inputs from the
 * BusinessInfo passed as "data", so it relies on initView having already bound the EditText
 * fields. Saving needs a non-blank name and phone. saveCompany then sends every field, plus the
 * stored groupId and shopId, through createBorrowCompany. On success it returns result code 11,
 * posts MessageEvent 15 and closes; on failure it keeps the screen open and shows the server
 * message.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.BusinessInfo;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OnAmountCompanyEditActivity extends BaseActivity2 {
    private EditText et_company_name;
    private EditText et_company_mobile;
    private EditText et_company_contact;
    private EditText et_max_borrow_money;
    private EditText et_remark;
    /**
     * Stays null or empty for a new company. Both initData and saveCompany test it, so it decides
     * whether this screen edits or creates.
     */
    private String creditorCompanyId;
    private BusinessInfo businessInfo;

    @Override
    protected void initView() {
        setTitleText("新建挂账单位");
        et_company_name = findViewById(R.id.et_company_name);
        et_company_mobile = findViewById(R.id.et_company_mobile);
        et_company_contact = findViewById(R.id.et_company_contact);
        et_max_borrow_money = findViewById(R.id.et_max_borrow_money);
        et_remark = findViewById(R.id.et_remark);

        findViewById(R.id.tv_save_company_info).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        creditorCompanyId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(creditorCompanyId)) {

            // initView has already set this title, so the create branch only sets it again.
            setTitleText("新建挂账单位");
        } else {
            // Editing requires the caller to pass a BusinessInfo under "data" alongside "id".
            // Every field below is read from it without a null check.
            businessInfo = (BusinessInfo) getIntent().getSerializableExtra("data");
            setTitleText("编辑挂账单位");
            et_company_name.setText(businessInfo.companyName);
            et_company_mobile.setText(businessInfo.phone);
            et_company_contact.setText(businessInfo.linkman);
            et_max_borrow_money.setText(businessInfo.creditAmount);
            et_remark.setText(businessInfo.remark);
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_save_company_info){
            // Only the name and the phone are required, and each is checked after trimming. A name
            // of only spaces counts as empty, and the first missing field stops the save with its
            // own toast.
            if(TextUtils.isEmpty(et_company_name.getText().toString().trim())){
                MyUtils.showToast(getMActivity(),"请输入单位或个人名称");
            }else if(TextUtils.isEmpty(et_company_mobile.getText().toString().trim())){
                MyUtils.showToast(getMActivity(),"请输入联系电话");
            }else{
                saveCompany();
            }
        }
    }

    private void saveCompany() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The id is sent only when editing. Leaving it out is what makes the same
        // createBorrowCompany call create a new company.
        if (!TextUtils.isEmpty(creditorCompanyId)) {
            params.put("creditorCompanyId", creditorCompanyId);
        }
        // Both ids fall back to an empty string when nothing is stored in SpUtils.
        params.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        params.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        params.put("companyName", et_company_name.getText().toString().trim());
        params.put("phone", et_company_mobile.getText().toString().trim());
        // Optional fields are always sent, trimmed, and blank ones go as empty strings.
        params.put("linkman", et_company_contact.getText().toString().trim());
        params.put("creditAomunt", et_max_borrow_money.getText().toString().trim());
        params.put("remark", et_remark.getText().toString().trim());
        NetWorks.Companion.createBorrowCompany(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> entity) {
                dismissDialog();
                // Result code 11 tells a caller that used startActivityForResult that something
                // was saved. The event informs any other EventBus subscribers.
                setResult(11, new Intent());
                EventBus.getDefault().post(new MessageEvent(15));
                finish();
            }

            @Override
            public void onFail(String msg) {
                // The dialog is dismissed on both paths, so a failed request leaves the form
                // editable for a retry.
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_account_company_edit;
    }
}
