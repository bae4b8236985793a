package com.quanotro.autopartscity.ui.second.viewholder;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;

/**
 * A row of the stock-in list: the quantity, unit price and tax ratio inputs with the watchers the
 * adapter attaches while each has focus, and the total they give.
 */
public class IntoWarehouseViewHolder extends BaseViewHolder {
    public EditText et_into_number;
    public EditText et_single_price;
    public EditText et_ratio;
    public TextView tv_total_price;
    public TextWatcher numberWatch;
    public TextWatcher priceWatch;
    public TextWatcher ratioWatch;

    public IntoWarehouseViewHolder(View view) {
        super(view);
        et_into_number = view.findViewById(R.id.et_into_number);
        et_single_price = view.findViewById(R.id.et_single_price);
        et_ratio = view.findViewById(R.id.et_ratio);
        tv_total_price = view.findViewById(R.id.tv_total_price);
    }
}
