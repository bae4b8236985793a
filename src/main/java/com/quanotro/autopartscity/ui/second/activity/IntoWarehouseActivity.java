/*
 * Prepares a stock-in order. The user picks parts in SelectProjectPartsActivity, edits prices and
 * quantities in the list, switches between purchase and non-purchase stock-in, then moves on to
 * one of two order-info screens. The chosen parts live in the static list
 * SelectProjectPartsActivity.selectParts, which the adapter shows directly and which is shared
 * with the picker. That list is cleared when this screen is destroyed, and also when an EventBus
 * MessageEvent of type 14 arrives, which also closes the screen. groupId and shopId come from the
 * intent and are forwarded to every screen started here.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.IntoWarehouseAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.KeyboardUtil;
import com.quanotro.autopartscity.utils2.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 准备入库单
 */
public class IntoWarehouseActivity extends BaseActivity2 {

    private IntoWarehouseAdapter intoWarehouseAdapter;
    private ImageView iv_switch_is_buy;
    /**
     * true means purchase stock-in. It starts true and leads to IntoWarehouseOrderInfoActivity;
     * false leads to IntoWarehouseNoBuyOrderInfoActivity.
     */
    private boolean isBuy = true;
    private TextView tv_into_type;
    private String groupId, shopId;
    /**
     * Set by getContentView and passed to KeyboardUtil in initView, so getContentView must run
     * before initView, or null is passed.
     */
    private View contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_into_warehouse;
    }

    @Override
    public View getContentView() {
        contentView = View.inflate(getMActivity(), R.layout.activity_into_warehouse, null);
        return contentView;
    }

    @Override
    protected void initView() {
        new KeyboardUtil(getMActivity(), contentView);
        setTitleText("入库");
        TextView tv_right = setRightText("下一步");
        tv_right.setTextColor(Color.parseColor("#333333"));
        tv_right.setOnClickListener(this);
        RecyclerView rv_into_list = findViewById(R.id.rv_into_list);
        rv_into_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        tv_into_type = findViewById(R.id.tv_into_type);
        iv_switch_is_buy = findViewById(R.id.iv_switch_is_buy);
        iv_switch_is_buy.setOnClickListener(this);
        // The adapter is built on the shared static list itself, so changes made elsewhere appear
        // once notifyDataSetChanged is called, as onActivityResult does.
        rv_into_list.setAdapter(intoWarehouseAdapter = new IntoWarehouseAdapter(SelectProjectPartsActivity.selectParts));
        findViewById(R.id.ll_select_parts).setOnClickListener(this);
        findViewById(R.id.ll_commit_into).setOnClickListener(this);
        // Registered here and unregistered in onDestroy; onFinish receives events on the main
        // thread.
        EventBus.getDefault().register(this);
        intoWarehouseAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2,null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent msg) {
        switch (msg.type) {
            // Type 14 ends the flow. The shared selection is emptied before finish, so the next
            // stock-in starts with no parts.
            case 14:
                SelectProjectPartsActivity.selectParts.clear();
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Checks run in order. First the selection must not be empty; then each part, in
                // list order, needs a price that is neither empty nor just "." and a quantity
                // other than 0. The first failure stops with a toast; for example, quantity 0 on
                // the second part blocks navigation even if the first part is complete.
                if (SelectProjectPartsActivity.selectParts.size() == 0) {
                    MyUtils.showToast(getMActivity(), "请选择入库配件");
                    return;
                }
                for (int i = 0; i < SelectProjectPartsActivity.selectParts.size(); i++) {
                    if (TextUtils.isEmpty(SelectProjectPartsActivity.selectParts.get(i).fillPrice) || ".".equals(SelectProjectPartsActivity.selectParts.get(i).fillPrice)) {
                        MyUtils.showToast(getMActivity(), "请完善入库配件单价");
                        return;
                    }
                    if (SelectProjectPartsActivity.selectParts.get(i).selectNum == 0) {
                        MyUtils.showToast(getMActivity(), "入库配件配件数量不能为0");
                        return;
                    }
                }
                // Only groupId and shopId are put in the intent; the parts themselves are not
                // attached.
                if(isBuy) {
                    startActivity(new Intent(getMActivity(), IntoWarehouseOrderInfoActivity.class)
                            .putExtra("groupId", groupId)
                            .putExtra("shopId", shopId));
                }else{
                    startActivity(new Intent(getMActivity(), IntoWarehouseNoBuyOrderInfoActivity.class)
                            .putExtra("groupId", groupId)
                            .putExtra("shopId", shopId));
                }
                break;
            case R.id.ll_select_parts:
                // Request code 13 links the picker's return to onActivityResult.
                startActivityForResult(new Intent(getMActivity(), SelectProjectPartsActivity.class)
                        .putExtra("groupId", groupId)
                        .putExtra("shopId", shopId)
                        .putExtra("title","新增入库配件"), 13);
                break;
            // Both the switch icon and the ll_commit_into row flip the mode, and the icon and
            // label are updated together so they match isBuy.
            case R.id.iv_switch_is_buy:
            case R.id.ll_commit_into:
                isBuy = !isBuy;
                iv_switch_is_buy.setImageResource(isBuy ? R.mipmap.ico_143 : R.mipmap.switch_close);
                tv_into_type.setText(isBuy ? "采购入库" : "非采购入库");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is only checked for null; the picked parts are read from the shared
        // static list. Any part with an empty fillPrice gets its price copied in, so price "35"
        // fills an empty fillPrice with "35", while a price the user already typed is kept.
        if (requestCode == 13 && data != null) {
            for (int i = 0; i < SelectProjectPartsActivity.selectParts.size(); i++) {
                if (TextUtils.isEmpty(SelectProjectPartsActivity.selectParts.get(i).fillPrice)) {//未填单价时默认用配件价格
                    SelectProjectPartsActivity.selectParts.get(i).fillPrice = SelectProjectPartsActivity.selectParts.get(i).price;
                }
            }
            intoWarehouseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here keeps a later stock-in from starting with this screen's parts; it runs
        // even if event 14 already cleared the list.
        SelectProjectPartsActivity.selectParts.clear();
        EventBus.getDefault().unregister(this);
    }
}
