/*
 * Lets the user shift a percentage split among workers with up and down buttons, in steps of 1.
 * The value is kept as text in each WorkerBean's getRatio field. With exactly two workers, every
 * change sets the other worker to 100 minus the new value. With more workers only the tapped value
 * changes, and a single worker cannot be changed. Every change refreshes the whole list.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class PercentSwitchAdapter extends BaseQuickAdapter<WorkerBean, BaseViewHolder> {

    public PercentSwitchAdapter(List<WorkerBean> list){
        super(R.layout.recycleritem_percent_switch ,list);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final WorkerBean goodsItem) {

        baseViewHolder.setText(R.id.tv_employee_name,goodsItem.employeeName+"：");

        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_percent_value);
        // getRatio holds the ratio as text and is parsed with Float.parseFloat on each tap. It
        // must be a number string, or the tap throws NumberFormatException.
        textView.setText(goodsItem.getRatio);

        //点击增加
        baseViewHolder.getView(R.id.iv_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A lone worker always keeps its ratio, so the up button does nothing.
                if(mData.size()==1){

                    return;
                }

                // Parsing yields a float, so the stored text gains a decimal. For example, "50"
                // becomes 51.0 and is stored as "51.0".
                float goal = Float.parseFloat(goodsItem.getRatio)+1;

                // Only the tapped worker's value is bounded here. In the two-worker case, the
                // partner gets 100 minus this value, so it stays within 0 to 100.
                if(goal>100){
                    MyUtils.showToast(mContext,"分配比例不能大于100");
                    return;
                }

                //重新赋值当前的点击位置
                goodsItem.getRatio = String.valueOf(goal);
                // Float text longer than five characters is passed through MyUtils.get2Point.
                // Short values such as "51.0" are kept as they are.
                if(goodsItem.getRatio.length()>5){
                    goodsItem.getRatio = MyUtils.get2Point(goodsItem.getRatio);
                }

                //重新计算剩余的总比例
                calc(baseViewHolder.getLayoutPosition());

                // The whole list is refreshed because calc may also have changed the other row.
                notifyDataSetChanged();
            }
        });

        baseViewHolder.getView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mData.size()==1){
                    return;
                }

                // Same step as the up button, in the other direction. For example, "50" becomes
                // "49.0".
                float goal = Float.parseFloat(goodsItem.getRatio)-1;

                // A value that would drop below 0 is refused with a toast and leaves both rows
                // unchanged.
                if(goal<0){
                    MyUtils.showToast(mContext,"分配比例不能小于0");
                    return;
                }
                goodsItem.getRatio = String.valueOf(goal);
                if(goodsItem.getRatio.length()>5){
                    goodsItem.getRatio = MyUtils.get2Point(goodsItem.getRatio);
                }

                // The layout position identifies the tapped row, so calc can find the partner row.
                calc(baseViewHolder.getLayoutPosition());

                notifyDataSetChanged();

                notifyDataSetChanged();

            }
        });
    }


    /**
     * Runs only when the list holds exactly two workers. It rewrites the partner's ratio so the
     * pair sums to 100. For example, row 0 at "51.0" sets row 1 to 100 − 51 = "49.0".
     */
    private void calc(int position){
        if(mData.size()==2){

            WorkerBean selfData = mData.get(position);


            float goal = 100-Float.parseFloat(selfData.getRatio);

            //另一人
            WorkerBean aimData = null;

            if(position==0){
                aimData = mData.get(1);
            }else{
                aimData = mData.get(0);
            }

            // The partner's value gets the same five-character length check and get2Point
            // treatment as the tapped value.
            aimData.getRatio = String.valueOf(goal);
            if(aimData.getRatio.length()>5){
                aimData.getRatio = MyUtils.get2Point(aimData.getRatio);
            }
        }
    }

}
