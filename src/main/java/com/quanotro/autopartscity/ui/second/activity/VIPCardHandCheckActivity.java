/*
 * Shows a member card's service items and sends a forced write-off for the counts the user picks.
 * The item list arrives as the serialized "datas" extra and is shown through an adapter. On
 * commit, every item with a positive selectNum becomes one JSON entry. The entries are posted with
 * the trimmed remark. On success the screen posts MessageEvent type 20, which VIPCardInfoActivity
 * handles by reloading the card, and then closes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VipCardService;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.VIPCardCheckedProjectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPCardHandCheckActivity extends BaseActivity2 {

    private RecyclerView rv_card_project;
    /**
     * The same list is passed to the adapter, and onClick reads selectNum from its items.
     */
    private List<VipCardService> projectList;// 卡详情返回的项目列表
    private EditText et_must_remark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_card_hand_check;
    }

    @Override
    protected void initView() {
        setTitleText("会员卡核销");
        rv_card_project = findViewById(R.id.rv_card_project);
        rv_card_project.setLayoutManager(new LinearLayoutManager(getMActivity()));
        et_must_remark = findViewById(R.id.et_must_remark);
        findViewById(R.id.tv_commit_apply_edit).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Expects the list VIPCardInfoActivity puts under "datas" (its serviceList); the cast is
        // unchecked.
        projectList = (List<VipCardService>) getIntent().getSerializableExtra("datas");
        VIPCardCheckedProjectAdapter vipCardCheckedProjectAdapter = new VIPCardCheckedProjectAdapter(projectList);
        rv_card_project.setAdapter(vipCardCheckedProjectAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit_apply_edit) {
            JSONArray items = new JSONArray();
            // Builds one entry per item whose selectNum is above zero. For example, two items with
            // selectNum 2 and 0 give a one-element array holding that item's cardUserServiceId and
            // "times" 2.
            for (int i = 0; i < projectList.size(); i++) {
                VipCardService vipCardService = projectList.get(i);
                if (vipCardService.selectNum > 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cardUserServiceId", vipCardService.cardUserServiceId);
                        jsonObject.put("times", vipCardService.selectNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.put(jsonObject);
                }
            }
            // With nothing selected, the user is warned and no request is sent.
            if (items.length() == 0) {
                MyUtils.showToast(getMActivity(), "请选择要强制核销的项目");
                return;
            }
            mustCalc(items.toString());
        }
    }

    /**
     * Sends the items as a JSON array string, plus the remark, which may be empty after trimming.
     * On success it shows the server's info text, posts the type 20 event so the card detail
     * screen refetches, and closes. On failure it shows the message and stays open for another
     * try.
     */
    private void mustCalc(String items) {
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        params.put("remark", et_must_remark.getText().toString().trim());
        showWaitDialog();
        NetWorks.Companion.handleCalcVipCardCount(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), commonBean.getInfo());
                EventBus.getDefault().post(new MessageEvent(20));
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
