/*
 * Confirms a finished stock-in and offers two ways out. One posts event code 15 and closes this
 * screen. The other walks AppManager.activityStack, calls setCurrent(0) on each MainActivity and
 * finishes every other activity unless it is a ManagerSystemTemplateActivity.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import com.quanotro.autopartscity.MainActivity;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils.AppManager;

import org.greenrobot.eventbus.EventBus;

public class IntoWarehouseSuccessActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_into_warehouse_success;
    }

    @Override
    protected void initView() {
        setTitleText("入库成功");
        findViewById(R.id.tv_2_watch_stock).setOnClickListener(this);
        findViewById(R.id.tv_back_2_main).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.tv_2_watch_stock){
            //查看进销存

            EventBus.getDefault().post(new MessageEvent(15));
            finish();
        }else if (id==R.id.tv_back_2_main){
            //回到首页

            for (int i=0;i<AppManager.activityStack.size();i++){
                if (AppManager.activityStack.get(i) instanceof MainActivity){
                    ((MainActivity) AppManager.activityStack.get(i)).setCurrent(0);
                }else if (!(AppManager.activityStack.get(i) instanceof ManagerSystemTemplateActivity)){
                    AppManager.activityStack.get(i).finish();
                }
            }
        }
    }
}
