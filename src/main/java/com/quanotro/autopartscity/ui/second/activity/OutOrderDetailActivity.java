/*
 * Shows one stock bill, either outbound, inbound or purchase as chosen by the "type" extra, as a
 * header above the list of its parts. initView inflates a header from a separate layout and
 * attaches it to the parts adapter. initData then sets the title, turns off pull-to-refresh and
 * load-more, and sends one request by bill id. Purchase bills (type "2") use their own endpoint
 * with only the bill id, while the other types also send the type as billType. A successful
 * request stores the bill in stockOrder and calls updateUI, which fills the header according to
 * type and replaces the adapter's parts.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.StockOrder;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OutOrderDetailPartsAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;

//出库单详情
public class OutOrderDetailActivity extends BaseActivity2 {
    /**
     * Header views, bound in initView from the inflated header rather than from the activity
     * layout.
     */
    private TextView tv_order_no;
    private TextView tv_stock_status;
    private TextView tv_order_type;
    private TextView tv_create_time;
    /**
     * Three generic label/value rows. For outbound bills updateUI rewrites the labels; for the
     * other types it sets only the values, and the labels stay as the layout has them.
     */
    private TextView tv_text_key_1;
    private TextView tv_text_value_1;
    private TextView tv_text_key_2;
    private TextView tv_text_value_2;
    private TextView tv_text_key_3;
    private TextView tv_text_value_3;
    /**
     * Block holding the operator and fee fields; only inbound and purchase bills make it visible
     * here.
     */
    private View ll_in_stock_layout;
    private TextView tv_intor_name;
    private TextView tv_translate_price;
    private TextView tv_other_price;
    private TextView tv_real_pay;
    private TextView tv_total_price;
    private String billId;
    /**
     * Set by the detail request and read by updateUI, which is only called after it has been
     * assigned.
     */
    private StockOrder stockOrder;
    /**
     * Read from the Intent in initData; it decides the title, the endpoint and which branch of
     * updateUI runs.
     */
    private String type;//0、出库单 1、入库单 2、采购单
    private OutOrderDetailPartsAdapter outOrderDetailPartsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        // Refresh is turned off here and turned off again, together with load-more, in initData,
        // since this screen loads only once.
        TwinklingRefreshLayout refresh = findViewById(R.id.refresh);
        refresh.setEnableRefresh(false);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        // Starts empty; updateUI swaps in the bill's parts once the request succeeds.
        outOrderDetailPartsAdapter = new OutOrderDetailPartsAdapter(new ArrayList<>());
        rl_list.setAdapter(outOrderDetailPartsAdapter);

        // The header is added to the adapter as its header view, so it scrolls together with the
        // parts list.
        View header = View.inflate(getMActivity(), R.layout.activity_in_order_detail, null);
        ll_in_stock_layout = header.findViewById(R.id.ll_in_stock_layout);
        tv_order_no = header.findViewById(R.id.tv_order_no);
        tv_stock_status = header.findViewById(R.id.tv_stock_status);
        tv_order_type = header.findViewById(R.id.tv_order_type);
        tv_create_time = header.findViewById(R.id.tv_create_time);
        tv_text_key_1 = header.findViewById(R.id.tv_text_key_1);
        tv_text_value_1 = header.findViewById(R.id.tv_text_value_1);
        tv_text_key_2 = header.findViewById(R.id.tv_text_key_2);
        tv_text_value_2 = header.findViewById(R.id.tv_text_value_2);
        tv_text_key_3 = header.findViewById(R.id.tv_text_key_3);
        tv_text_value_3 = header.findViewById(R.id.tv_text_value_3);
        tv_intor_name = header.findViewById(R.id.tv_intor_name);
        tv_translate_price = header.findViewById(R.id.tv_translate_price);
        tv_other_price = header.findViewById(R.id.tv_other_price);
        tv_real_pay = header.findViewById(R.id.tv_real_pay);
        tv_total_price = header.findViewById(R.id.tv_total_price);

        outOrderDetailPartsAdapter.addHeaderView(header);
    }

    @Override
    protected void initData() {
        TwinklingRefreshLayout refresh = findViewById(R.id.refresh);
        refresh.setEnableLoadmore(false);
        refresh.setEnableRefresh(false);

        billId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Any value other than "1" or "2" gets the outbound title and leaves the in-stock block as
        // the layout has it.
        if (type.equals("1")) {
            setTitleText("入库单详情");
            ll_in_stock_layout.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            setTitleText("采购单详情");
            ll_in_stock_layout.setVisibility(View.VISIBLE);
        } else {
            setTitleText("出库单详情");
        }

        HashMap<String, String> map = new HashMap<>();
        // Purchase bills need only the bill id. For other types the type is also sent as billType,
        // so one endpoint serves both inbound and outbound bills.
        if (type.equals("2")) {
            map.put("billId", billId);
            NetWorks.Companion.getStockOrderDetailFromBuy(map, new CommonObserver<CommonBean<StockOrder>>() {
                @Override
                public void onSuccess(CommonBean<StockOrder> stockOrderBean) {
                    // No paging or retry: one success fills the screen, and a failure only shows a
                    // toast and leaves the header as laid out.
                    stockOrder = stockOrderBean.getObject();
                    updateUI();
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        } else {
            map.put("billId", billId);
            map.put("billType", type);
            NetWorks.Companion.getStockOrderDetail(map, new CommonObserver<CommonBean<StockOrder>>() {
                @Override
                public void onSuccess(CommonBean<StockOrder> stockOrderBean) {
                    stockOrder = stockOrderBean.getObject();
                    updateUI();
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        }
    }

    /**
     * Fills the header from stockOrder in one of three branches chosen by type, then sets the
     * creation time and the parts for all types. A status or type code that matches no case leaves
     * that text as the layout has it.
     */
    private void updateUI() {
        if (type.equals("1")) {
            tv_order_no.setText(MyUtils.getDoubleColorText("入库单号：", stockOrder.billNo, "#333333"));
            tv_stock_status.setTextColor(ContextCompat.getColor(getMActivity(), com.lcodecore.tkrefreshlayout.R.color.Green));
            // inBillStatus 0, -1 and 1 each map to their own label; the status text is green for
            // inbound bills.
            if (stockOrder.inBillStatus.equals("0")) {
                tv_stock_status.setText("审核中");
            } else if (stockOrder.inBillStatus.equals("-1")) {
                tv_stock_status.setText("已作废");
            } else if (stockOrder.inBillStatus.equals("1")) {
                tv_stock_status.setText("已入库");
            }

            if (stockOrder.inBillType.equals("1")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "采购入库", "#333333"));
            } else if (stockOrder.inBillType.equals("2")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "非采购入库", "#333333"));
            } else if (stockOrder.inBillType.equals("3")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "即时入库", "#333333"));
            } else if (stockOrder.inBillType.equals("4")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "库存迁移入库", "#333333"));
            } else if (stockOrder.inBillType.equals("5")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "盘点入库", "#333333"));
            } else if (stockOrder.inBillType.equals("6")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "退货入库", "#333333"));
            }
            tv_text_value_1.setText(stockOrder.purchaseEmployeeName);
            // An empty payType leaves the row unchanged. "1" shows the instalment label, and any
            // other non-empty value shows the one-off payment label.
            if (!TextUtils.isEmpty(stockOrder.payType)) {
                tv_text_value_2.setText(stockOrder.payType.equals("1") ? "分次付款" : "一次性付款");
            }
            tv_text_value_3.setText(stockOrder.warehouseName);

            tv_intor_name.setText(stockOrder.employeeName);
            tv_translate_price.setText(stockOrder.freight);
            tv_other_price.setText(stockOrder.otherFee);
            tv_real_pay.setText(stockOrder.amount);
            // The total falls back to an empty string when amount is empty, while the real-pay row
            // shows amount unchanged.
            tv_total_price.setText(MyUtils.getDoubleColorText("总计金额：", TextUtils.isEmpty(stockOrder.amount) ? "" : stockOrder.amount, "#ff0000"));
        } else if (type.equals("0")) {
            tv_order_no.setText(MyUtils.getDoubleColorText("出库单号：", stockOrder.billNo, "#333333"));
            tv_stock_status.setTextColor(ContextCompat.getColor(getMActivity(), R.color.color_999999));
            if (stockOrder.outBillStatus.equals("0")) {
                tv_stock_status.setText("审核中");
            } else if (stockOrder.outBillStatus.equals("-1")) {
                tv_stock_status.setText("已作废");
            } else if (stockOrder.outBillStatus.equals("1")) {
                tv_stock_status.setText("已出库");
            }

            if (stockOrder.outBillType.equals("1")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "开单出库", "#333333"));
            } else if (stockOrder.outBillType.equals("2")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "耗材出库", "#333333"));
            } else if (stockOrder.outBillType.equals("3")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "即时出库", "#333333"));
            } else if (stockOrder.outBillType.equals("4")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "盘点出库", "#333333"));
            } else if (stockOrder.outBillType.equals("5")) {
                tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "退货出库", "#333333"));
            }
            // The labels are overwritten because the header layout is shared with inbound and
            // purchase bills.
            tv_text_key_1.setText("仓库");
            tv_text_value_1.setText(stockOrder.warehouseName);
            tv_text_key_2.setText("出库人");
            tv_text_value_2.setText(stockOrder.employeeName);
            tv_text_key_3.setText("税率");
            tv_text_value_3.setText(stockOrder.taxRatio);
        } else {
            tv_order_no.setText(MyUtils.getDoubleColorText("采购单号：", stockOrder.purchaseBillNo, "#333333"));
            tv_stock_status.setTextColor(ContextCompat.getColor(getMActivity(), com.lcodecore.tkrefreshlayout.R.color.Green));
            if (stockOrder.inBillStatus.equals("0")) {
                tv_stock_status.setText("审批中");
            } else if (stockOrder.inBillStatus.equals("-1")) {
                tv_stock_status.setText("未通过");
            } else if (stockOrder.inBillStatus.equals("1")) {
                tv_stock_status.setText("已通过");
            } else if (stockOrder.inBillStatus.equals("2")) {
                tv_stock_status.setText("已入库");
            } else if (stockOrder.inBillStatus.equals("3")) {
                tv_stock_status.setText("退货出库");
            } else if (stockOrder.inBillStatus.equals("4")) {
                tv_stock_status.setText("作废");
            }
            tv_order_type.setText(MyUtils.getDoubleColorText("类型：", "采购入库", "#333333"));
            tv_text_value_1.setText(stockOrder.purchaseEmployeeName);
            if (!TextUtils.isEmpty(stockOrder.payType)) {
                tv_text_value_2.setText(stockOrder.payType.equals("1") ? "分次付款" : "一次性付款");
            }
            tv_text_value_3.setText(stockOrder.warehouseName);

            // Same fee block as the inbound branch, but the total passes amount directly without
            // checking for empty.
            tv_intor_name.setText(stockOrder.employeeName);
            tv_translate_price.setText(stockOrder.freight);
            tv_other_price.setText(stockOrder.otherFee);
            tv_real_pay.setText(stockOrder.amount);
            tv_total_price.setText(MyUtils.getDoubleColorText("总计金额：", stockOrder.amount, "#ff0000"));
        }
        // Runs for every type after the branch.
        tv_create_time.setText(MyUtils.getDoubleColorText("创建时间：", stockOrder.createDate, "#333333"));

        // setNewData replaces the adapter's rows with this bill's parts; the empty view is set
        // afterwards, once the data is in place.
        outOrderDetailPartsAdapter.setNewData(stockOrder.partsList);
        outOrderDetailPartsAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
