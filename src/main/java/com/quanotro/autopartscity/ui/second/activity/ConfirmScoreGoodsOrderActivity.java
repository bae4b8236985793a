/*
 * Confirmation screen for exchanging points for one product passed as a ScoreGoodsDetail under the
 * "data" extra. initData shows the product and asks MyAddressPresenter for the user's addresses.
 * onGetMyAddress preselects the default address. Tapping either address panel opens
 * MyAddressActivity for a result that replaces the selection. Submitting requires a selected
 * address, posts the order with an optional remark, broadcasts MessageEvent 12 on success and
 * closes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AddressBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.MyAddressBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.model.ScoreGoodsDetail;
import com.quanotro.autopartscity.mvp.presenter.MyAddressPresenter;
import com.quanotro.autopartscity.mvp.view.MyAddressView;
import com.quanotro.autopartscity.ui.activity.MyAddressActivity;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfirmScoreGoodsOrderActivity extends BaseActivity2 implements MyAddressView {
    private ScoreGoodsDetail productBean;
    private View ll_order_confirm_no_address,ll_order_confirm_address;
    /**
     * Null until a default address arrives or one is picked; submission is refused while it is
     * null.
     */
    private AddressBean selectedAddress;
    private TextView tv_order_confirm_recive_name,tv_order_confirm_recive_phone,
            tv_order_confirm_recive_address,tv_goods_name,tv_total_cast_score,tv_exchange_score,tv_sure_2_exchange;
    private ImageView iv_goods_image;
    private EditText et_order_remark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_score_goods_order;
    }

    @Override
    protected void initView() {
        setTitleText("填写订单");
        ll_order_confirm_no_address = findViewById(R.id.ll_order_confirm_no_address);
        ll_order_confirm_address = findViewById(R.id.ll_order_confirm_address);
        ll_order_confirm_no_address.setOnClickListener(this);
        ll_order_confirm_address.setOnClickListener(this);
        tv_exchange_score = findViewById(R.id.tv_exchange_score);
        tv_sure_2_exchange = findViewById(R.id.tv_sure_2_exchange);
        tv_sure_2_exchange.setOnClickListener(this);
        tv_order_confirm_recive_name = findViewById(R.id.tv_order_confirm_recive_name);
        tv_order_confirm_recive_phone = findViewById(R.id.tv_order_confirm_recive_phone);
        tv_order_confirm_recive_address = findViewById(R.id.tv_order_confirm_recive_address);
        iv_goods_image = findViewById(R.id.iv_goods_image);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_total_cast_score = findViewById(R.id.tv_total_cast_score);
        et_order_remark = findViewById(R.id.et_order_remark);
    }

    @Override
    protected void initData() {
        productBean = (ScoreGoodsDetail) getIntent().getSerializableExtra("data");
        JustGlide.justGlide(getMActivity(),productBean.productImage,iv_goods_image,R.mipmap.img_default);
        tv_goods_name.setText(productBean.productName);
        // The same needCents value fills both the total and the exchange-score views.
        tv_total_cast_score.setText(productBean.needCents);
        tv_exchange_score.setText(productBean.needCents);
        // The address request is sent once here; its answer arrives through onGetMyAddress or
        // onFail.
        new MyAddressPresenter(this).getMyAddress(AutoPartsApplication.Companion.getUserId());
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is closed on every click, before the view id is checked.
        AtyUtils.closeSoftInput(getMActivity());
        int id = v.getId();
        if (id == R.id.ll_order_confirm_no_address || id == R.id.ll_order_confirm_address) {
            // Both panels, with or without an address, open the address list in selection mode
            // with request code 100, which onActivityResult checks.
            startActivityForResult(new Intent(getMActivity(), MyAddressActivity.class)
                    .putExtra("isSelectAddress",true),100);
        } else if (id == R.id.tv_sure_2_exchange) {
            if(selectedAddress == null){
                MyUtils.showToast(getMActivity(),"请设置收货地址");
                return;
            }
            scoreOrderCommit();
        }
    }

    private void scoreOrderCommit() {
        HashMap<String, String> params  = new HashMap<>();
        params.put("centProductId", productBean.centProductId);
        params.put("addressId", selectedAddress.getAddressId());
        // The remark is trimmed, so whitespace-only input is sent as an empty string.
        params.put("remark", et_order_remark.getText().toString().trim());
        NetWorks.Companion.confirmScoreOrder(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> objectCommonBean) {
                MyUtils.showToast(getMActivity(),objectCommonBean.getInfo());
                // Event type 12 is posted before finishing, so subscribers are notified while this
                // screen closes.
                EventBus.getDefault().post(new MessageEvent(12));
                finish();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 with data replaces the selection; a cancelled
        // pick keeps the current address.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            selectedAddress = (AddressBean) data.getSerializableExtra("addressBean");
            setAddressUI();
        }
    }

    private void setAddressUI() {
        // Hides the empty-address panel and shows the filled one with the selected address's name,
        // phone and location.
        ll_order_confirm_no_address.setVisibility(View.GONE);
        ll_order_confirm_address.setVisibility(View.VISIBLE);
        tv_order_confirm_recive_name.setText(selectedAddress.getUserName());
        tv_order_confirm_recive_phone.setText(selectedAddress.getMobile());
        // Area and detail are joined with no separator; area "A" and detail "B" show as "AB".
        tv_order_confirm_recive_address.setText(selectedAddress.getAddressArea() + selectedAddress.getAddressInfo());
    }

    @Override
    public void onGetMyAddress(MyAddressBean myAddressBean) {
        List<AddressBean> addressBeans = myAddressBean.getAddressList();
        // Takes the first address whose defAddress equals 1; if none does, nothing is selected and
        // the empty-address panel stays visible.
        for (int i = 0; i < addressBeans.size(); i++) {
            if (addressBeans.get(i).getDefAddress() == 1) {
                selectedAddress = addressBeans.get(i);
                setAddressUI();
                break;
            }
        }
    }

    /**
     * Address loading failure is ignored, leaving the user to pick an address by hand.
     */
    @Override
    public void onFail(String msg) {

    }
}
