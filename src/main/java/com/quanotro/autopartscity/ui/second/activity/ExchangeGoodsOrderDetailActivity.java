/*
 * Shows one points-exchange order. initView wires the back button and binds the detail views.
 * initData then reads the "id" extra, shows a wait dialog and requests the order through
 * NetWorks.getScoreOrderDetail. On success the callback fills every view from the returned
 * WorkOrderInfo; on failure it shows the message as a toast. Both callbacks dismiss the dialog.
 * The callback writes to view fields that initView assigns, so it relies on initView having run
 * before the response arrives.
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
import com.quanotro.autopartscity.ui.second.mvp.domain.WorkOrderInfo;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class ExchangeGoodsOrderDetailActivity extends BaseActivity2 {

    /**
     * These views are filled only by the success callback in initData. The receiver name is
     * written to both tv_order_detail_name and tv_order_detail_oder_person_name.
     */
    TextView tv_order_detail_name, tv_order_detail_phone, tv_order_detail_address,
            tv_item_score_shop_title, tv_item_score_shop_score, tv_order_detail_oderno,
            tv_order_detail_oder_status, tv_order_detail_pay_time, tv_order_detail_remark,
            tv_order_detail_shop_money, tv_order_detail_real_price, tv_order_detail_send_name,
            tv_order_detail_oder_person_name, tv_order_detail_send_no;

    ImageView iv_item_score_shop, iv_order_detail_send_img;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_order_detail;
    }

    @Override
    protected void initView() {
        setTitleText("订单详情");

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_order_detail_name = findViewById(R.id.tv_order_detail_name);
        tv_order_detail_phone = findViewById(R.id.tv_order_detail_phone);
        tv_order_detail_address = findViewById(R.id.tv_order_detail_address);
        iv_item_score_shop = findViewById(R.id.iv_item_score_shop);
        tv_item_score_shop_title = findViewById(R.id.tv_item_score_shop_title);
        tv_item_score_shop_score = findViewById(R.id.tv_item_score_shop_score);
        tv_order_detail_oderno = findViewById(R.id.tv_order_detail_oderno);
        tv_order_detail_oder_status = findViewById(R.id.tv_order_detail_oder_status);
        tv_order_detail_oder_person_name = findViewById(R.id.tv_order_detail_oder_person_name);
        tv_order_detail_pay_time = findViewById(R.id.tv_order_detail_pay_time);
        tv_order_detail_remark = findViewById(R.id.tv_order_detail_remark);
        tv_order_detail_shop_money = findViewById(R.id.tv_order_detail_shop_money);
        tv_order_detail_real_price = findViewById(R.id.tv_order_detail_real_price);
        tv_order_detail_send_name = findViewById(R.id.tv_order_detail_send_name);
        tv_order_detail_send_no = findViewById(R.id.tv_order_detail_send_no);
        iv_order_detail_send_img = findViewById(R.id.iv_order_detail_send_img);
    }

    @Override
    protected void initData() {
        // The order id comes from the launching Intent under "id". A missing extra gives null, and
        // that null is put into the request map as it is.
        String id = getIntent().getStringExtra("id");
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        NetWorks.Companion.getScoreOrderDetail(params, new CommonObserver<CommonBean<WorkOrderInfo>>() {

            @Override
            public void onSuccess(CommonBean<WorkOrderInfo> response) {
                dismissDialog();
                WorkOrderInfo workOrderInfo=response.getObject();
                tv_order_detail_name.setText(workOrderInfo.receiverName);
                tv_order_detail_oder_person_name.setText(workOrderInfo.receiverName);
                tv_order_detail_phone.setText(workOrderInfo.receiverPhone);
                // Area and detail address are joined with no separator, so area "X" and info "Y"
                // display as "XY".
                tv_order_detail_address.setText(workOrderInfo.addressArea+workOrderInfo.addressInfo);
                JustGlide.justGlide(getMActivity(),workOrderInfo.productImage,iv_item_score_shop);
                tv_item_score_shop_title.setText(workOrderInfo.productName);
                // needCents is shown with the points suffix 积分 in three views: item score, goods
                // amount and amount paid. For example, 200 displays as "200积分" in each.
                tv_item_score_shop_score.setText(workOrderInfo.needCents+"积分");
                tv_order_detail_shop_money.setText(workOrderInfo.needCents+"积分");
                tv_order_detail_real_price.setText(workOrderInfo.needCents+"积分");
                tv_order_detail_oderno.setText(workOrderInfo.orderNo);
                // Status "1" shows as awaiting shipment (待发货). Every other status value shows as
                // shipped (已发货).
                if (workOrderInfo.orderStatus.equals("1")){
                    tv_order_detail_oder_status.setText("待发货");
                }else {
                    tv_order_detail_oder_status.setText("已发货");
                }

                tv_order_detail_pay_time.setText(workOrderInfo.createDate);
                tv_order_detail_remark.setText(workOrderInfo.remark);

                tv_order_detail_send_name.setText(workOrderInfo.logisticsName);
                tv_order_detail_send_no.setText(workOrderInfo.logisticsNo);

            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // Only the toast is shown on failure. The detail views keep whatever the layout
                // defines.
                MyUtils.showToast(getMActivity(),msg);

            }
        });

    }

    @Override
    protected void setListener() {

    }

    /**
     * Clicks are not handled here; the back button has its own listener, set in initView.
     */
    @Override
    public void onClick(View v) {

    }
}
