/*
 * Lists the help articles of one category. initData reads the "id" and "flag" extras, and
 * getQuestionList sends them as helpId and flag, then appends the returned articles to
 * questionList, which HelpListAdapter reads. The title comes from the "title" extra, refresh and
 * load-more are disabled, and the data is requested once. onClick holds the same dial flow as the
 * help center: when phone is empty it is fetched and cached first, and a confirm dialog comes
 * before the call.
 */
package com.quanotro.autopartscity.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.HelpListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpArticle;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpTitleListActivity extends BaseActivity2 {
    private List<HelpArticle> questionList = new ArrayList<>();
    private HelpListAdapter helpCenterAdapter;
    /**
     * Category id read from the "id" extra and sent to the server as helpId.
     */
    private String id_2;
    private String flag;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
        TwinklingRefreshLayout refreshLayout=findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        RecyclerView rl_list=findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(helpCenterAdapter=new HelpListAdapter(questionList));
    }
    private void getQuestionList(){
        HashMap<String,String> params=new HashMap<>();
        // Both values come from the intent, so initData must assign flag and id_2 before this
        // method runs.
        params.put("flag",flag);
        params.put("helpId",id_2);
        NetWorks.Companion.getHelpList(params,new CommonObserver<CommonBean<List<HelpArticle>>>(){

            @Override
            public void onSuccess(CommonBean<List<HelpArticle>> listCommonBean) {
                List<HelpArticle> list = listCommonBean.getObject();
                // Appends without clearing, which matches the single load made from initData.
                questionList.addAll(list);
                helpCenterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(@NonNull String msg) {
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        id_2=intent.getStringExtra("id");
        flag=intent.getStringExtra("flag");
        // Runs only after id_2 and flag are set from the extras, since the request parameters are
        // built from them.
        getQuestionList();
    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_right){
            // An empty cached phone means the number is fetched first and the dialog opens from
            // that success callback; otherwise the dialog opens straight away.
            if(TextUtils.isEmpty(phone)){
                getPhoneNumber();
            }else{
                showDialDialog();
            }
        }
    }
    /**
     * Filled by the first successful getHelpPhone call and reused by later taps.
     */
    private String phone;
    private void showDialDialog(){
        new Sure2DeleteDialog(getMActivity(), "是否拨打"+phone+"？", new DialogCallback() {
            @Override
            public void onCallBack(int i, Object... objects) {
                // Only callback code 1 dials the cached number.
                if (i == 1) {
                    AtyUtils.callPhone(getMActivity(),phone);
                }
            }
        }).showDialog();
    }
    private void getPhoneNumber(){
        HashMap<String,String> params=new HashMap<>();
        NetWorks.Companion.getHelpPhone(params,new CommonObserver<CommonBean<OtherInfo>>(){

            @Override
            public void onSuccess(CommonBean<OtherInfo> otherInfoCommonBean) {
                OtherInfo object = otherInfoCommonBean.getObject();
                phone=object.phone;
                showDialDialog();
            }

            @Override
            public void onFail(@NonNull String msg) {
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }
}
