/*
 * Lets the user create a service project template or, when an "id" extra is passed, load an
 * existing one and edit it, then saves it through NetWorks.addServiceProject. The chosen parts
 * live in the static list SelectProjectPartsActivity.selectParts, which outlives this screen. The
 * adapter shows that list directly, updateUI appends to it in edit mode, getPartsInf turns it into
 * JSON at save time, and a successful save or onDestroy clears it. The project type comes back
 * from SelectProjectTypeActivity under request code 11, while returning from the parts picker
 * under code 13 only redraws the list. The save button runs the field checks in onClick, and only
 * then does commitProjectInfo build and send the request map.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.BuildProjectPartsAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建服务项目模板
 */
public class BuildServiceProjectModelActivity extends BaseActivity2 {
    private TextView et_project_name, et_project_type_name;
    private TextView et_hour_price, et_default_hour;
    private ImageView iv_switch_always, iv_switch_one_key;
    private RecyclerView rvServiceParts;
    private BuildProjectPartsAdapter adapter;
    /**
     * The switch states start on for a new project and are overwritten from the server in edit
     * mode. They are sent as "1" or "0" under isCommon and isOneKey.
     */
    private boolean isAlways = true;
    private boolean isOneKey = true;
    /**
     * Parent and child classification of the project type, filled by updateUI or by the result of
     * request 11. Only pid is checked before saving, and all four are sent as classifyPid,
     * classifyPname, classifyName and classifyId.
     */
    private String pid, pname, cname, cid;
    WaitDialog waitDialog;
    private ServiceProject serviceProject;
    /**
     * groupId and shopId come from the launching intent. They are passed on to both selection
     * screens and sent with the save request.
     */
    private String groupId;
    private String shopId;
    /**
     * 项目id
     */
    private String projectId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_service_project_model;
    }

    @Override
    protected void initView() {
        setTitleText("新建项目");
        TextView tvSave = setRightText("保存");
        tvSave.setOnClickListener(this);
        tvSave.setTextColor(ContextCompat.getColor(getMActivity(), R.color.main_color));
        et_project_type_name = findViewById(R.id.et_project_type_name);
        findViewById(R.id.ll_select_project_type).setOnClickListener(this);
        findViewById(R.id.tv_add_service_project_parts).setOnClickListener(this);
        iv_switch_always = findViewById(R.id.iv_switch_always);
        iv_switch_always.setOnClickListener(this);
        iv_switch_one_key = findViewById(R.id.iv_switch_one_key);
        iv_switch_one_key.setOnClickListener(this);

        et_project_name = findViewById(R.id.et_project_name);
        et_hour_price = findViewById(R.id.et_hour_price);
        et_default_hour = findViewById(R.id.et_default_hour);

        rvServiceParts = findViewById(R.id.rv_service_parts);
        rvServiceParts.setLayoutManager(new LinearLayoutManager(getMActivity()));
        // The adapter holds the shared static list itself rather than a copy of its contents, so
        // any change to the list shows once notifyDataSetChanged is called.
        adapter = new BuildProjectPartsAdapter(SelectProjectPartsActivity.selectParts);
        rvServiceParts.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        projectId = getIntent().getStringExtra("id");
        // A non-empty "id" extra means edit mode. Without it the screen stays blank for a new
        // project and nothing is fetched.
        if (!TextUtils.isEmpty(projectId)) {//编辑修改项目
            HashMap<String, String> map = new HashMap<>();
            map.put("serviceProjectId", projectId);
            NetWorks.Companion.getServiceProjectDetailInfo(map, new CommonObserver<CommonBean<ServiceProject>>() {
                @Override
                public void onSuccess(CommonBean<ServiceProject> bean) {
                    serviceProject = bean.getObject();
                    updateUI();
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        }
    }

    /**
     * Copies the fetched project into the fields and switches. Only the string "1" turns a switch
     * on, so "0" or any other value shows it off.
     */
    private void updateUI() {
        et_project_name.setText(serviceProject.projectName);
        pid = serviceProject.classifyPid;
        pname = serviceProject.classifyPname;
        cname = serviceProject.classifyName;
        cid = serviceProject.classifyId;
        et_project_type_name.setText(pname + " " + cname);
        et_hour_price.setText(serviceProject.unitPrice);
        et_default_hour.setText(serviceProject.manHour);
        isAlways = serviceProject.isCommon.equals("1");
        isOneKey = serviceProject.isOneKey.equals("1");
        iv_switch_always.setImageResource(isAlways ? R.mipmap.switch_open : R.mipmap.switch_close);
        iv_switch_one_key.setImageResource(isOneKey ? R.mipmap.switch_open : R.mipmap.switch_close);
        // Each fetched part gets its quantity copied into selectNum, because getPartsInf sends
        // selectNum as the quantity. The parts are appended to the shared list, not swapped in for
        // its contents.
        for (int i = 0; i < serviceProject.parts.size(); i++) {
            serviceProject.parts.get(i).selectNum = serviceProject.parts.get(i).quantity;
            SelectProjectPartsActivity.selectParts.add(serviceProject.parts.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The request codes 11 and 13 used here are the ones onActivityResult checks to tell the
        // two pickers apart.
        if (id == R.id.ll_select_project_type) {
            //选择项目类型
            startActivityForResult(new Intent(getMActivity(), SelectProjectTypeActivity.class)
                    .putExtra("groupId", groupId).putExtra("shopId", shopId), 11);
        } else if (id == R.id.iv_switch_always) {
            isAlways = !isAlways;
            iv_switch_always.setImageResource(isAlways ? R.mipmap.switch_open : R.mipmap.switch_close);
        } else if (id == R.id.iv_switch_one_key) {
            isOneKey = !isOneKey;
            iv_switch_one_key.setImageResource(isOneKey ? R.mipmap.switch_open : R.mipmap.switch_close);
        } else if (id == R.id.tv_add_service_project_parts) {
            //添加服务商品
            startActivityForResult(new Intent(getMActivity(), SelectProjectPartsActivity.class)
                    .putExtra("groupId", groupId).putExtra("shopId", shopId), 13);
        } else if (id == R.id.tv_right) {
            // The checks run in this order and stop at the first failure with a toast. A chosen
            // type is judged by pid alone. The parts list may be empty.
            if (TextUtils.isEmpty(et_project_name.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入项目名称");
                return;
            }
            if (TextUtils.isEmpty(pid)) {
                MyUtils.showToast(getMActivity(), "请选择项目类型");
                return;
            }
            if (TextUtils.isEmpty(et_hour_price.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入工时单价");
                return;
            }
            if (TextUtils.isEmpty(et_default_hour.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入默认工时");
                return;
            }
            commitProjectInfo();
        }
    }

    private void commitProjectInfo() {
        // The wait dialog is created on the first save and reused on later attempts. Both
        // callbacks dismiss it.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getMActivity());
        }
        waitDialog.show();
        HashMap<String, String> map = new HashMap<>();
        // New and edited projects go to the same endpoint, and only the presence of
        // serviceProjectId tells them apart.
        if (!TextUtils.isEmpty(projectId)) { //编辑修改项目
            map.put("serviceProjectId", projectId);
        }
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("projectName", et_project_name.getText().toString().trim());
        map.put("classifyId", cid);
        map.put("classifyName", cname);
        map.put("classifyPid", pid);
        map.put("classifyPname", pname);
        map.put("unitPrice", et_hour_price.getText().toString().trim());
        map.put("manHour", et_default_hour.getText().toString().trim());
        map.put("isOneKey", isOneKey ? "1" : "0");
        map.put("isCommon", isAlways ? "1" : "0");
        // If building the parts JSON throws, the stack trace is printed and the request is still
        // sent, with no "parts" key.
        try {
            map.put("parts", getPartsInf());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorks.Companion.addServiceProject(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                // The shared list is cleared before finish, so the next time the screen opens it
                // starts with no parts. MessageEvent 15 is posted on the default EventBus before
                // the screen closes.
                SelectProjectPartsActivity.selectParts.clear();
                MyUtils.showToast(getMActivity(), bean.getInfo());
                waitDialog.dismiss();
                EventBus.getDefault().post(new MessageEvent(15));
                finish();
            }

            @Override
            public void onFail(String message) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    /**
     * 获取已选的服务商品
     */
    private String getPartsInf() throws JSONException {
        // Builds one JSON object per shared-list entry, in list order. For example, in edit mode
        // with projectId "9", a part that has only partsId "P1" becomes an object with
        // serviceProjectId "9", empty projectPartsId and templateId, partsId "P1", and its
        // selectNum as quantity.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < SelectProjectPartsActivity.selectParts.size(); i++) {
            ServiceParts partsInfo = SelectProjectPartsActivity.selectParts.get(i);
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(projectId)) { //编辑修改项目
                jsonObject.put("serviceProjectId", projectId);
            }
            // Null or empty ids are sent as "", because JSONObject.put with a null value removes
            // the key instead of storing it. This keeps all three id keys in every object.
            jsonObject.put("projectPartsId", TextUtils.isEmpty(partsInfo.projectPartsId) ? "" : partsInfo.projectPartsId);
            jsonObject.put("partsId", TextUtils.isEmpty(partsInfo.partsId) ? "" : partsInfo.partsId);
            jsonObject.put("templateId", TextUtils.isEmpty(partsInfo.templateId) ? "" : partsInfo.templateId);
            jsonObject.put("quantity", partsInfo.selectNum);
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as after backing out of a picker, changes nothing. The
        // resultCode is not checked.
        if (data == null) {
            return;
        }
        if (requestCode == 11) {
            // The type picker returns its child classification under the extras "name" and "id",
            // which are stored as cname and cid.
            pid = data.getStringExtra("pid");
            pname = data.getStringExtra("pname");
            cname = data.getStringExtra("name");
            cid = data.getStringExtra("id");
            et_project_type_name.setText(pname + " " + cname);
        }
        if (requestCode == 13) {
            // Redraws the list so it shows whatever the shared list now holds after the parts
            // picker.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is static and would otherwise carry this session's parts into the next project
        // screen.
        SelectProjectPartsActivity.selectParts.clear();
    }
}
