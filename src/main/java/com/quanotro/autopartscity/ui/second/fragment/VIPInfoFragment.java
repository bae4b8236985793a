/*
 * Shows the profile of one car owner: join date, source, owner type, remark, photos and the list
 * of cars. The fragment loads nothing itself, because initData is empty. The host has to call
 * setCarerInfo after initViews has found the views, and setCarerInfo fills every field from the
 * given CarerBean. The add-car control opens CreateNewCarActivity with that owner's id, so
 * setCarerInfo has to have run before it is tapped.
 */
package com.quanotro.autopartscity.ui.second.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarerBean;
import com.quanotro.autopartscity.ui.second.BaseFragment;
import com.quanotro.autopartscity.ui.second.activity.CreateNewCarActivity;
import com.quanotro.autopartscity.ui.second.adapter.JustShowImageAdapter;
import com.quanotro.autopartscity.ui.second.adapter.VIPCarNameAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class VIPInfoFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_join_time, tv_carer_from, tv_carer_type, tv_carer_remark;
    private GridView gv_show_imgs;
    private VIPCarNameAdapter vipCarNameAdapter;
    /**
     * Starts empty for the adapter and is then replaced by the owner's own car list in
     * setCarerInfo.
     */
    private List<CarInfoBean> carList = new ArrayList<>();
    /**
     * Kept so that onClick can read carOwnerId, and null until setCarerInfo is called.
     */
    private CarerBean carerBean;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_carer_info, null);
    }

    @Override
    public void initViews(View view) {
        tv_join_time = view.findViewById(R.id.tv_join_time);
        tv_carer_from = view.findViewById(R.id.tv_carer_from);
        tv_carer_type = view.findViewById(R.id.tv_carer_type);
        tv_carer_remark = view.findViewById(R.id.tv_carer_remark);
        gv_show_imgs = view.findViewById(R.id.gv_show_imgs);

        RecyclerView rv_list = view.findViewById(R.id.rv_his_cars);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(vipCarNameAdapter = new VIPCarNameAdapter(carList));

        view.findViewById(R.id.tv_add_new_car).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_new_car) {
            // Passes the owner id, wayType 3, and the stored group and shop ids, each read from
            // SpUtils with "" when missing.
            startActivity(new Intent(context, CreateNewCarActivity.class)
                    .putExtra("carOwnerId", carerBean.carOwnerId)
                    .putExtra("wayType", 3)
                    .putExtra("groupId", SpUtils.getString(context, "groupId", ""))
                    .putExtra("shopId", SpUtils.getString(context, "shopId", "")));
        }
    }

    /**
     * Writes straight into views that initViews assigns, so it must not be called before initViews
     * has run.
     */
    public void setCarerInfo(CarerBean carerBean) {
        this.carerBean = carerBean;
        tv_join_time.setText(carerBean.createDate);
        // Codes "1" to "4" each select a fixed source label; an empty value or any other code
        // leaves the text as it was.
        if (!TextUtils.isEmpty(carerBean.clientFrom)) {
            if (carerBean.clientFrom.equals("1"))
                tv_carer_from.setText("附近社区");
            else if (carerBean.clientFrom.equals("2"))
                tv_carer_from.setText("朋友介绍");
            else if (carerBean.clientFrom.equals("3"))
                tv_carer_from.setText("线上关注");
            else if (carerBean.clientFrom.equals("4"))
                tv_carer_from.setText("其他");
        }
        // The owner type follows the same rule: codes "1" to "4" pick a label, and anything else
        // changes nothing.
        if (!TextUtils.isEmpty(carerBean.ownerType)) {
            if (carerBean.ownerType.equals("1"))
                tv_carer_type.setText("个人车主");
            else if (carerBean.ownerType.equals("2"))
                tv_carer_type.setText("出租车司机");
            else if (carerBean.ownerType.equals("3"))
                tv_carer_type.setText("单位车司机");
            else if (carerBean.ownerType.equals("4"))
                tv_carer_type.setText("卡车司机");
        }

        tv_carer_remark.setText(carerBean.remark);

        // Each picture url is put after a fixed resource base to build a full address, and the
        // photo grid keeps its old adapter when the bean has no picture list.
        if (carerBean.pictureList != null) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < carerBean.pictureList.size(); i++) {
                urls.add("http://resource.images.example//" + carerBean.pictureList.get(i).url);
            }
            gv_show_imgs.setAdapter(new JustShowImageAdapter(context, urls));
        }

        // carList is pointed at the bean's own list, and the adapter receives that same list.
        vipCarNameAdapter.setNewData(carList = carerBean.carList);
        vipCarNameAdapter.setEmptyView(View.inflate(context, R.layout.empty_view_2, null));
    }

}
