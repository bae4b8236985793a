/*
 * Two-level picker for service categories. initData loads the top level with no parentId. The
 * adapter callback then either loads a parent's children on its first tap or, when a child is
 * tapped, returns both levels to the caller with result code 11 and closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ProjectTypeSelectAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectProjectTypeActivity extends BaseActivity2 {
    /**
     * Top-level categories, each holding its children in childTypeList once they are loaded; the
     * whole list is replaced by the first fetch.
     */
    private List<ProjectType> typeList = new ArrayList<>();
    private ProjectTypeSelectAdapter projectTypeSelectAdapter;
    private WaitDialog waitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_project_type;
    }

    @Override
    protected void initView() {
        setTitleText("项目类型");

        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_list.setAdapter(projectTypeSelectAdapter = new ProjectTypeSelectAdapter(typeList));
        // type -1 means a parent row was tapped, with its position in strings[0]. A type of 0 or
        // more is the parent's index, with the child's position in strings[0].
        projectTypeSelectAdapter.callback =new DialogCallback(){
            @Override
            public void onCallBack(int type, Object... strings) {
                if (type==-1){
                    int position= (int) strings[0];
                    // Children are fetched only when they are missing or empty, so an empty answer
                    // is requested again on the next tap.
                    if (typeList.get(position).childTypeList == null || typeList.get(position).childTypeList.size() == 0)
                        getTypeList(position);
                }else  if (type>=0){
                    int position = (int) strings[0];
                    ProjectType projectType = typeList.get(type);
                    ProjectType child = projectType.childTypeList.get(position);
                    // Returns pid and pname for the parent and id and name for the child, taken
                    // from serviceClassifyId and classifyName.
                    setResult(11,new Intent().putExtra("pid",projectType.serviceClassifyId).putExtra("pname",projectType.classifyName).putExtra("id",child.serviceClassifyId).putExtra("name",child.classifyName));
                    finish();
                }
            }
        };

    }

    @Override
    protected void initData() {
        getTypeList(-1);
    }

    /**
     * position -1 fetches the top level and replaces the list. Any other position sends that
     * parent's serviceClassifyId as parentId and stores the answer as its children.
     */
    private void getTypeList(final int position) {
        if (waitDialog == null)
            waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String, String> params = new HashMap<>();
        if (position!=-1)
            params.put("parentId", typeList.get(position).serviceClassifyId);
        NetWorks.Companion.getCarServiceType(params, new CommonObserver<CommonBean<List<ProjectType>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProjectType>> commonBean) {
                waitDialog.dismiss();
                if (position == -1){
                    typeList = commonBean.getObject();
                    projectTypeSelectAdapter.setNewData(typeList);
                }else {
                    typeList.get(position).childTypeList = commonBean.getObject();
                    projectTypeSelectAdapter.notifyDataSetChanged();
                }
                projectTypeSelectAdapter.setEmptyView(View.inflate(getMActivity() , R.layout.empty_view_2 , null));
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity() , msg);
            }
        });
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {

    }
}
