/*
 * Binds one row of a two-column oil specification list, where each row shows a label string from
 * the adapter's list and a value taken from the single CarOilInfo held in data. The isLeft flag,
 * chosen at construction, selects the engine-oil set when true and the gearbox-oil set when false.
 * The value is picked by the row's layout position, not by its label, so callers must supply
 * labels in the order the switch expects. In each set, one row is matched by its exact label text;
 * it shows the arrow and, when tapped, opens ToSearchShopActivity with the recommended model.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.activity.ToSearchShopActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarOilInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class OilInfoListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Every row reads this object, and click handlers read it at tap time, so replacing it changes
     * what later clicks send.
     */
    public CarOilInfo data;
    private boolean isLeft;

    public OilInfoListAdapter(List<String> data, boolean isLeft, CarOilInfo item) {
        super(R.layout.layout_oil_info_item, data);
        this.isLeft = isLeft;
        this.data = item;
    }

    @Override
    protected void convert(BaseViewHolder helper, String goodsItem) {
        helper.setText(R.id.tv_oil_key, goodsItem);
        // Engine-oil set: the recommendation row is found by comparing the label text,
        // independently of the position switch below.
        if (isLeft) {
            if (goodsItem.equals("机油推荐")) {
                // Passing true to setGone makes the arrow visible, so only the recommendation row
                // shows it.
                helper.setGone(R.id.iv_right_arrow, true);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing viscosity grade shows a toast instead of opening a search with
                        // empty content.
                        if (TextUtils.isEmpty(data.viscosityGrade)) {
                            MyUtils.showToast(mContext, "未查出机油型号");
                        } else {
                            // The grade is sent as the search content, and isSelf is always sent
                            // as 1.
                            mContext.startActivity(new Intent(mContext, ToSearchShopActivity.class).putExtra("content", data.viscosityGrade).putExtra("isSelf", 1));
                        }
                    }
                });
            } else {
                // Holders are recycled, so the listener must be cleared here. Otherwise a row that
                // once showed the recommendation label would keep its click action.
                helper.itemView.setOnClickListener(null);
                helper.setGone(R.id.iv_right_arrow, false);
            }
            // Positions 0 to 4 map to engine model, displacement, viscosity grade, oil amount and
            // oil type. Positions past 4 leave the value text untouched.
            switch (helper.getLayoutPosition()) {
                case 0:
                    if (!TextUtils.isEmpty(data.engineModel)) {
                        helper.setText(R.id.tv_oil_value, data.engineModel);
                    } else {
                        helper.setText(R.id.tv_oil_value, "");
                    }
                    break;

                case 1:
                    if (!TextUtils.isEmpty(data.displacement)) {
                        // Displacement gets a litre suffix, so "1.5" becomes "1.5L". An empty
                        // field is blanked rather than shown as a bare "L".
                        helper.setText(R.id.tv_oil_value, data.displacement + "L");
                    } else {
                        helper.setText(R.id.tv_oil_value, "");
                    }
                    break;

                case 2:
                    if (!TextUtils.isEmpty(data.viscosityGrade)) {
                        helper.setText(R.id.tv_oil_value, data.viscosityGrade);
                    } else {
                        helper.setText(R.id.tv_oil_value, "");
                    }
                    break;

                case 3:
                    if (!TextUtils.isEmpty(data.amount)) {
                        helper.setText(R.id.tv_oil_value, data.amount + "L");
                    } else {
                        helper.setText(R.id.tv_oil_value, "");
                    }
                    break;

                case 4:
                    if (!TextUtils.isEmpty(data.oilType)) {
                        helper.setText(R.id.tv_oil_value, data.oilType);
                    } else {
                        helper.setText(R.id.tv_oil_value, "");
                    }
                    break;

                default:
                    break;
            }

        } else {
            MyUtils.log("goodsItem=" + goodsItem);
            // Gearbox-oil set: the recommendation row checks the model field and sends the same
            // field as its search content.
            if ("变速箱油推荐".equals(goodsItem)) {
                helper.setGone(R.id.iv_right_arrow, true);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(data.model)) {
                            MyUtils.showToast(mContext, "未查出变速箱油型号");
                        } else {
                            mContext.startActivity(new Intent(mContext, ToSearchShopActivity.class).putExtra("content", data.model).putExtra("isSelf", 1));
                        }
                    }
                });
            } else {
                helper.itemView.setOnClickListener(null);
                helper.setGone(R.id.iv_right_arrow, false);
            }
            // Positions 0 to 3 read gearboxType, model, gearboxType and amount respectively.
            switch (helper.getLayoutPosition()) {

                case 0:
                    if (TextUtils.isEmpty(data.gearboxType)) {
                        helper.setText(R.id.tv_oil_value, "");
                    } else {
                        helper.setText(R.id.tv_oil_value, data.gearboxType);
                    }
                    break;

                case 1:
                    if (TextUtils.isEmpty(data.model)) {
                        helper.setText(R.id.tv_oil_value, "");
                    } else {
                        helper.setText(R.id.tv_oil_value, data.model);
                    }
                    break;

                case 2:
                    if (TextUtils.isEmpty(data.gearboxType)) {
                        helper.setText(R.id.tv_oil_value, "");
                    } else {
                        helper.setText(R.id.tv_oil_value, data.gearboxType);
                    }
                    break;

                case 3:
                    if (TextUtils.isEmpty(data.amount)) {
                        helper.setText(R.id.tv_oil_value, "");
                    } else {
                        // The amount is shown in litres, so "4" becomes "4L". An empty amount is
                        // blanked.
                        helper.setText(R.id.tv_oil_value, data.amount + "L");
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
