/*
 * Shows the details of one transfer, identified by the "id" intent extra. initData sends that id
 * as "transferId" to the network layer. On success it fills in the amount, time and remark, and
 * the status code then decides the status text, the icon and which extra rows are visible. The
 * "name" intent extra is inserted into the status line for codes 1, 2 and 4. A failed request only
 * shows a toast with the returned message.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.TransferPack;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

/**
 * 接受的转账的明细
 */

public class MyTranslateDetailActivity extends BaseActivity2 {

    private TextView tv_trans_amount;
    private TextView tv_trans_status;
    private ImageView iv_icon;
    private TextView tv_other_description;
    private TextView tv_time;
    private TextView tv_back_time;
    private TextView tv_remark;
    /**
     * Holds the loaded transfer. It stays null until the request succeeds, and onClick returns
     * early while it is null.
     */
    private TransferPack transferPack;
    private String id_2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_translate_detail;
    }

    @Override
    protected void initView() {
        tv_trans_amount = findViewById(R.id.tv_trans_amount);
        tv_trans_status = findViewById(R.id.tv_trans_status);
        iv_icon = findViewById(R.id.iv_icon);
        tv_other_description = findViewById(R.id.tv_other_description);
        tv_time = findViewById(R.id.tv_time);
        tv_back_time = findViewById(R.id.tv_back_time);
        tv_remark = findViewById(R.id.tv_remark);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The id is read in initData rather than initView, just before it is sent.
        id_2 = getIntent().getStringExtra("id");
        HashMap<String, String> params = new HashMap<>();
        params.put("transferId",id_2);
        NetWorks.Companion.transferDetail(params, new CommonObserver<CommonBean<TransferPack>>() {
            @Override
            public void onSuccess(CommonBean<TransferPack> result) {
                transferPack = result.getObject();
                // The amount is shown after a yuan sign and a space, for example "¥ 50" for an
                // amount of 50.
                tv_trans_amount.setText("¥ "+transferPack.amount);
                tv_time.setText("转账时间："+transferPack.transferTime);
                tv_remark.setText("转账备注："+transferPack.remark);
                // The status is compared as a string. Codes other than 1 to 4 leave the status
                // text, icon and extra rows as the layout set them.
                if (transferPack.status.equals("1")){
                    tv_trans_status.setText("待"+getIntent().getStringExtra("name")+"收款");
                    // For code 1, the extra description row is shown and the back-time row is left
                    // untouched.
                    tv_other_description.setVisibility(View.VISIBLE);
                    iv_icon.setImageResource(R.mipmap.waiting_icon);
                }else if (transferPack.status.equals("2")){
                    tv_trans_status.setText(getIntent().getStringExtra("name")+"已收款");
                    tv_other_description.setVisibility(View.GONE);
                    iv_icon.setImageResource(R.mipmap.wx_pay_success);
                    tv_back_time.setVisibility(View.VISIBLE);
                    // For code 2, the back-time row shows receiptTime.
                    tv_back_time.setText("收款时间："+transferPack.receiptTime);
                }else if (transferPack.status.equals("3")){
                    tv_trans_status.setText("过期已退款");
                    tv_other_description.setVisibility(View.GONE);
                    iv_icon.setImageResource(R.mipmap.time_back);
                    tv_back_time.setVisibility(View.VISIBLE);
                    // Codes 3 and 4 both show returnTime in the back-time row.
                    tv_back_time.setText("收款时间："+transferPack.returnTime);
                }else if (transferPack.status.equals("4")){
                    tv_trans_status.setText(getIntent().getStringExtra("name")+"已退还");
                    tv_other_description.setVisibility(View.GONE);
                    iv_icon.setImageResource(R.mipmap.istui_icon);
                    tv_back_time.setVisibility(View.VISIBLE);
                    tv_back_time.setText("收款时间："+transferPack.returnTime);
                }
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(),message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until the transfer has loaded.
        if (transferPack==null){
            return;
        }
        view.getId();
    }
}
