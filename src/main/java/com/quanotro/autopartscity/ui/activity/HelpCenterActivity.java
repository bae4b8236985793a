/*
 * Shows a help article list fetched once in initData. The response's mobile group and then its pc
 * group are joined into questionList, which HelpCenterAdapter reads directly. The right title text
 * acts as a contact button: the first tap fetches the help phone number and caches it in phone,
 * and every tap then opens a confirm dialog before dialing. A failure in either request only shows
 * a toast.
 */
package com.quanotro.autopartscity.ui.activity;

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
import com.quanotro.autopartscity.ui.second.adapter.HelpCenterAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpArticle;
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpCenterBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpCenterActivity extends BaseActivity2 {
    /**
     * The adapter holds this same list, so items added here appear after notifyDataSetChanged
     * without handing over a new list.
     */
    private List<HelpArticle> questionList = new ArrayList<>();
    private HelpCenterAdapter helpCenterAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("帮助中心");
        setRightText("联系我们").setOnClickListener(this);
        TwinklingRefreshLayout refreshLayout=findViewById(R.id.refresh);
        // Pull-to-refresh and load-more are both off because the whole help list arrives in one
        // response.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        RecyclerView rl_list=findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(helpCenterAdapter=new HelpCenterAdapter(questionList));
    }
    private void getQuestionList(){
        HashMap<String,String> params=new HashMap<>();

        NetWorks.Companion.getHelpCenter(params,new CommonObserver<CommonBean<HelpCenterBean>>(){
            @Override
            public void onSuccess(CommonBean<HelpCenterBean> helpCenterBeanCommonBean) {
                HelpCenterBean object = helpCenterBeanCommonBean.getObject();
                // Marks the first article of each non-empty group with isFirst and a tag string.
                // For example, 3 mobile and 2 pc articles give a 5-item list in which positions 0
                // and 3 carry the tags. An empty group adds nothing and sets no tag.
                if(object.mobile.size()>0){
                    object.mobile.get(0).isFirst=true;
                    object.mobile.get(0).tag="移动端帮助指南";
                    questionList.addAll(object.mobile);
                }

                if(object.pc.size()>0){
                    object.pc.get(0).isFirst=true;
                    object.pc.get(0).tag="网页端帮助指南";
                    questionList.addAll(object.pc);
                }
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
        getQuestionList();
    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_right){
            // While phone is null or empty, the number is requested first and the dialog opens
            // from that request's success callback. Later taps reuse the cached number and skip
            // the request.
            if(TextUtils.isEmpty(phone)){
                getPhoneNumber();
            }else{
                showDialDialog();
            }
        }
    }
    /**
     * Set by the first successful getHelpPhone call and reused for the rest of the activity's
     * life.
     */
    private String phone;
    private void showDialDialog(){
        new Sure2DeleteDialog(getMActivity(), "是否拨打"+phone+"？", new DialogCallback() {
            @Override
            public void onCallBack(int i, Object... objects) {
                // Only callback code 1 places the call; any other code leaves this callback
                // without dialing.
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
