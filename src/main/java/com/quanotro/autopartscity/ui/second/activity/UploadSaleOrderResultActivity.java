/*
 * Shows the review result of one uploaded sales list, fetched with the "id" intent extra sent as
 * "saleBillId". initView binds the views and attaches a JustShowImageAdapter to the datas list.
 * When the request succeeds, initData stores the bean and calls updateUIData. That method fills
 * the text rows, picks the status text and icon, and appends the picture addresses to datas before
 * it refreshes the grid. A failed request only shows a toast.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.JustShowImageAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SaleBillBean;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadSaleOrderResultActivity extends BaseActivity2 {
    /**
     * Shared with justShowImageAdapter from initView onward; updateUIData appends to it and passes
     * it back through setData.
     */
    private List<String> datas = new ArrayList<>();
    private JustShowImageAdapter justShowImageAdapter;
    private TextView tv_remark;
    private ImageView iv_verify_status;
    private TextView tv_verify_text;
    private TextView tv_success_score;
    private TextView tv_upload_time;
    private SaleBillBean saleBillBean;
    private View ll_company_name;
    private TextView tv_company_name;
    private View ll_amount;
    private TextView tv_sale_amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_order_result;
    }

    @Override
    protected void initView() {
        setTitleText("详情");
        GridView grid_img = (GridView) findViewById(R.id.iv_select_imgs);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        iv_verify_status = (ImageView) findViewById(R.id.iv_verify_status);
        tv_verify_text = (TextView) findViewById(R.id.tv_verify_text);
        tv_success_score = (TextView) findViewById(R.id.tv_success_score);
        tv_upload_time = (TextView) findViewById(R.id.tv_upload_time);

        justShowImageAdapter = new JustShowImageAdapter(getMActivity(), datas);
        grid_img.setAdapter(justShowImageAdapter);

        ll_company_name = findViewById(R.id.ll_company_name);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        ll_amount = findViewById(R.id.ll_amount);
        tv_sale_amount = (TextView) findViewById(R.id.tv_sale_amount);
    }

    @Override
    protected void initData() {
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("saleBillId",getIntent().getStringExtra("id"));
        NetWorks.Companion.getSaleBillRecordDetail(hashMap, new CommonObserver<CommonBean<SaleBillBean>>() {
            @Override
            public void onSuccess(CommonBean<SaleBillBean> commonBean) {
              saleBillBean=commonBean.getObject();
              updateUIData();
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(),info);
            }
        });
    }

    private void updateUIData(){
        // The shop name and amount rows are made visible only when the bean has a non-empty value;
        // otherwise their visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(saleBillBean.companyName)){
            ll_company_name.setVisibility(View.VISIBLE);
            tv_company_name.setText(saleBillBean.companyName);
        }
        if (!TextUtils.isEmpty(saleBillBean.amount)){
            ll_amount.setVisibility(View.VISIBLE);
            // The amount goes through MyUtils.get2Point before the unit suffix is added.
            tv_sale_amount.setText(MyUtils.get2Point(saleBillBean.amount)+"元");
        }

        tv_remark.setText(saleBillBean.message);
        tv_upload_time.setText(saleBillBean.createDate);
        // Status "1" shows approval with the points taken from quantity, and "2" shows the failure
        // with its reason in red. Any other value shows the pending text and icon.
        if (saleBillBean.status.equals("1")){
            tv_verify_text.setText("审核通过");
            JustGlide.justGlide(getMActivity(),R.mipmap.ico_77,iv_verify_status);
            tv_success_score.setText("本次兑换积分："+saleBillBean.quantity+"积分");
        }else if (saleBillBean.status.equals("2")){
            tv_verify_text.setText("审核失败\n失败原因："+saleBillBean.reason);
            tv_verify_text.setTextColor(Color.RED);
            JustGlide.justGlide(getMActivity(),R.mipmap.ico_79,iv_verify_status);
        }else {
            tv_verify_text.setText("审核中...");
            JustGlide.justGlide(getMActivity(),R.mipmap.ico_78,iv_verify_status);
        }

        // Each picture's url is joined to a fixed base address. datas is appended to without being
        // cleared, and updateUIData runs once for each successful response.
        for (int i = 0; i < saleBillBean.pictureList.size(); i++) {
            datas.add("http://resource.example/" + saleBillBean.pictureList.get(i).url);//添加清单图片
        }
        // setData followed by notifyDataSetChanged makes the grid redraw with the new addresses.
        justShowImageAdapter.setData(datas);
        justShowImageAdapter.notifyDataSetChanged();

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
