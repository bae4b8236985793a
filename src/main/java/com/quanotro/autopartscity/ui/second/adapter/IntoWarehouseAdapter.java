/*
 * Shows the parts chosen for stock intake as editable rows, with quantity, unit price and tax
 * ratio fields and a running total for each row. Each bind builds three TextWatchers that write
 * the row's input back into its ServiceParts item. A watcher is attached only while its field has
 * focus, and it writes only while that field has focus. Quantity and price edits recompute the row
 * total through calcPrice. The delete button removes the item from the static
 * SelectProjectPartsActivity.selectParts list after the user confirms.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity;
import com.quanotro.autopartscity.ui.second.viewholder.IntoWarehouseViewHolder;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

/**
 * 入库列表适配器
 */
public class IntoWarehouseAdapter extends BaseQuickAdapter<ServiceParts, IntoWarehouseViewHolder> {
    public IntoWarehouseAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_into_warehouse_list, data);
    }

    @Override
    protected void convert(final IntoWarehouseViewHolder baseViewHolder, final ServiceParts goodsItem) {
        baseViewHolder.setText(R.id.tv_parts_name, MyUtils.getDoubleColorText("名称：", goodsItem.partsName, "#333333"));
        // Each optional field (OEM, model, unit, location code) is hidden with setGone(id, false)
        // when empty and shown with its label prefix otherwise. Both branches are needed because a
        // recycled row may still carry the previous item's visibility.
        if (TextUtils.isEmpty(goodsItem.oem)) {
            baseViewHolder.setGone(R.id.tv_oem, false);
        } else {
            baseViewHolder.setGone(R.id.tv_oem, true);
            baseViewHolder.setText(R.id.tv_oem, MyUtils.getDoubleColorText("OEM：", goodsItem.oem, "#333333"));
        }

        if (TextUtils.isEmpty(goodsItem.model)) {
            baseViewHolder.setGone(R.id.tv_model, false);
        } else {
            baseViewHolder.setGone(R.id.tv_model, true);
            baseViewHolder.setText(R.id.tv_model, MyUtils.getDoubleColorText("规格型号：", goodsItem.model, "#333333"));
        }

        if (TextUtils.isEmpty(goodsItem.unit)) {
            baseViewHolder.setGone(R.id.tv_unit, false);
        } else {
            baseViewHolder.setGone(R.id.tv_unit, true);
            baseViewHolder.setText(R.id.tv_unit, MyUtils.getDoubleColorText("单位：", goodsItem.unit, "#333333"));
        }

        if (TextUtils.isEmpty(goodsItem.locationCode)) {
            baseViewHolder.setGone(R.id.tv_stock_position_number, false);
        } else {
            baseViewHolder.setGone(R.id.tv_stock_position_number, true);
            baseViewHolder.setText(R.id.tv_stock_position_number, MyUtils.getDoubleColorText("库位码：", goodsItem.locationCode, "#333333"));
        }

        // A new watcher is built on every bind so it closes over this row's holder and item. It is
        // stored on the holder so the focus listener attaches the watcher for the item currently
        // bound.
        baseViewHolder.numberWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputNumber = s.toString().trim();
                MyUtils.log("inputNumber：" + inputNumber);
                // The focus check stops setText calls made during binding from writing into the
                // item, so only typing in the focused field changes selectNum. Empty text counts
                // as 0, and Integer.parseInt throws for text that is not a valid int.
                if (baseViewHolder.et_into_number.hasFocus()) {
                    if (TextUtils.isEmpty(inputNumber)) {
                        goodsItem.selectNum = 0;
                    } else {
                        goodsItem.selectNum = Integer.parseInt(inputNumber);
                    }
                    calcPrice(baseViewHolder, goodsItem);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        MyUtils.log("goodsItem.selectNum::" + goodsItem.selectNum);
        // The watcher is attached only while the field has focus, so this fill normally does not
        // write back into the item.
        baseViewHolder.et_into_number.setText(String.valueOf(goodsItem.selectNum));
        // Adding the watcher on focus and removing it on blur means only the focused row's field
        // listens. Recycled EditTexts therefore do not push their text into another row's item.
        baseViewHolder.et_into_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MyUtils.log("获得焦点：：" + hasFocus);
                if (hasFocus) {
                    baseViewHolder.et_into_number.addTextChangedListener(baseViewHolder.numberWatch);
                } else {
                    baseViewHolder.et_into_number.removeTextChangedListener(baseViewHolder.numberWatch);
                }
            }
        });

        // Stores the trimmed raw text in fillPrice rather than a number. Parsing happens in
        // calcPrice, so partial input such as "." is kept while the user types.
        baseViewHolder.priceWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (baseViewHolder.et_single_price.hasFocus()) {
                    String inputNumber = s.toString().trim();
                    if (TextUtils.isEmpty(inputNumber)) {
                        goodsItem.fillPrice = "";
                    } else {
                        goodsItem.fillPrice = inputNumber;
                    }
                    calcPrice(baseViewHolder, goodsItem);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        baseViewHolder.et_single_price.setText(goodsItem.fillPrice);
        baseViewHolder.et_single_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    baseViewHolder.et_single_price.addTextChangedListener(baseViewHolder.priceWatch);
                } else {
                    baseViewHolder.et_single_price.removeTextChangedListener(baseViewHolder.priceWatch);
                }
            }
        });


        // Follows the same focus-guarded pattern but only stores taxRatio and never calls
        // calcPrice, so the shown total does not depend on the ratio.
        baseViewHolder.ratioWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (baseViewHolder.et_ratio.hasFocus()) {
                    String inputNumber = s.toString().trim();
                    if (TextUtils.isEmpty(inputNumber)) {
                        goodsItem.taxRatio = "";
                    } else {
                        goodsItem.taxRatio = inputNumber;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        baseViewHolder.et_ratio.setText(goodsItem.taxRatio);
        baseViewHolder.et_ratio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    baseViewHolder.et_ratio.addTextChangedListener(baseViewHolder.ratioWatch);
                } else {
                    baseViewHolder.et_ratio.removeTextChangedListener(baseViewHolder.ratioWatch);
                }
            }
        });

        // Only action 1 from the dialog removes the item, and it is removed from the static
        // SelectProjectPartsActivity.selectParts list. notifyDataSetChanged then redraws from this
        // adapter's data, so the row disappears only when that data is the same list.
        baseViewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Sure2DeleteDialog(mContext, "从入库列表里移除该配件？", new DialogCallback() {
                    @Override
                    public void onCallBack(int action, Object... params) {
                        if (action == 1) {
                            SelectProjectPartsActivity.selectParts.remove(goodsItem);
                            notifyDataSetChanged();
                        }
                    }
                }).showDialog();
            }
        });
        // Runs at the end of every bind so a recycled row's total label shows this item's values
        // rather than the previous item's.
        calcPrice(baseViewHolder, goodsItem);
    }

    /**
     * 计算总价钱
     */
    private void calcPrice(final IntoWarehouseViewHolder baseViewHolder, ServiceParts goodsItem) {
        double totalPrice = 0.0;
        // An empty price, a lone decimal point or a zero quantity gives 0.0 without parsing.
        // Other price text that is not numeric makes parseDouble throw.
        if (!TextUtils.isEmpty(goodsItem.fillPrice) && !".".equals(goodsItem.fillPrice) && goodsItem.selectNum != 0) {
            // For example, fillPrice "12.5" and selectNum 4 give 50.0, which get2Point formats for
            // the 总计金额 label.
            totalPrice = Double.parseDouble(goodsItem.fillPrice) * goodsItem.selectNum;
        }
        baseViewHolder.tv_total_price.setText("总计金额：¥" + MyUtils.get2Point(totalPrice));
    }
}
