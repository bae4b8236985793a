/*
 * Edits the remark on one settlement record whose id comes from the "id" intent extra, without
 * loading its current data first. The finish button refuses a blank remark and otherwise sends the
 * id and trimmed remark; on success it returns result code 11 with the remark to the caller and
 * closes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class EditPayRecordActivity extends BaseActivity2 {
    private EditText et_record_remark;
    private String settleLogId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_pay_record_remark;
    }

    @Override
    protected void initView() {
        setTitleText("编辑结款记录");
        findViewById(R.id.tv_finish).setOnClickListener(this);
        et_record_remark = findViewById(R.id.et_record_remark);
    }

    @Override
    protected void initData() {
        // Only the id is read; the remark field starts with whatever the layout provides.
        settleLogId = getIntent().getStringExtra("id");
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_finish) {
            // Trimming first means whitespace-only input counts as empty and prompts for a remark
            // instead of sending.
            if (TextUtils.isEmpty(et_record_remark.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入备注");
                return;
            }
            commit();
        }
    }

    private void commit() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("settleLogId", settleLogId);
        map.put("remark", et_record_remark.getText().toString().trim());
        NetWorks.Companion.editPayRecordRemark(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> tList) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), tList.getInfo());
                // The remark is read from the field again here, so the caller gets the trimmed
                // text as it stands when the response arrives.
                setResult(11, new Intent().putExtra("remark", et_record_remark.getText().toString().trim()));
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

}
