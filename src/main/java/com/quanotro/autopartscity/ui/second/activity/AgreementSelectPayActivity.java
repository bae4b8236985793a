/*
 * Shows the package name and price of the ContractInfo passed in the "data" intent extra, and lets
 * the user preview its PDF contract or go on to payment. The activity registers with EventBus in
 * initView and unregisters in onDestroy, and closes itself when a MessageEvent of type 21, 22 or
 * 29 arrives on the main thread.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.PdfUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgreementSelectPayActivity extends BaseActivity2  {

    private TextView tv_sign_name,tv_price;
    private ContractInfo contractInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_select_pay;
    }

    @Override
    protected void initView() {
        setTitleText("选择支付方式");
        findViewById(R.id.tv_pay_now).setOnClickListener(this);
        tv_sign_name = findViewById(R.id.tv_sign_name);
        TextView tv_watch_pdf = findViewById(R.id.tv_watch_pdf);
        tv_price = findViewById(R.id.tv_price);
        tv_watch_pdf.setOnClickListener(this);
        // Paired with the unregister in onDestroy, so the subscriber stays registered only while
        // the activity exists.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void des(MessageEvent messageEvent){
        // Any other event type is ignored and the screen stays open.
        if (messageEvent.type==21||messageEvent.type == 22|| messageEvent.type==29){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The "data" extra must be present, because its fields are read at once; this also relies
        // on initView having already bound tv_sign_name and tv_price.
        contractInfo = (ContractInfo) getIntent().getSerializableExtra("data");
        tv_sign_name.setText(contractInfo.comboName);
        tv_price.setText("¥"+contractInfo.price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_watch_pdf:
                // A null or empty PDF value makes the preview button do nothing.
                if (TextUtils.isEmpty(contractInfo.pdf))return;
                PdfUtils.viewPdf(getMActivity(),contractInfo.comboName+"合同",contractInfo.pdf, new DialogCallback() {
                    @Override
                    public void onCallBack(int position, Object... objs) {
                        // The callback receives the resulting file path as its first argument, and
                        // PdfActivity opens it from the "path" extra.
                        String path = (String) objs[0];
                        startActivity(new Intent(getMActivity(),PdfActivity.class).putExtra("path",path));
                    }
                });
                break;
            case R.id.tv_pay_now:
                // Passes the same ContractInfo on under the same "data" key that this screen read
                // it from.
                startActivity(new Intent(getMActivity(),ManagerGoodsPayActivity.class).putExtra("data",contractInfo));
                break;
        }
    }
}
