/*
 * Fills a grid of SystemMenu cells through MyBaseAdapter's template methods: createViewHolder
 * supplies the holder, getItemView inflates the cell, initItemView finds the image and text views,
 * and initItemData fills them for each position. An entry with an empty resName shows as a blank
 * cell.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemMenu;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

public class ManagerMenuAdapter extends MyBaseAdapter<SystemMenu> {
    private int[] imageArray={R.mipmap.ico_93,R.mipmap.ico_94,R.mipmap.ico_95, R.mipmap.ico_96,R.mipmap.ico_97
    ,R.mipmap.ico_98,R.mipmap.ico_99,R.mipmap.ico_100,R.mipmap.ico_101};
    public ManagerMenuAdapter(Context ctx, List<SystemMenu> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ManagerMenuViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ManagerMenuViewHolder holder1= (ManagerMenuViewHolder) holder;
        holder1.iv_menu_image=(ImageView) convertView.findViewById(R.id.iv_menu_image);
        holder1.tv_menu_text=(TextView)convertView.findViewById(R.id.tv_menu_text);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        ManagerMenuViewHolder holder1= (ManagerMenuViewHolder) holder;
        // An empty or null resName gives a placeholder cell. INVISIBLE rather than GONE keeps the
        // icon's space, so the blank cell keeps its size in the grid.
        if (TextUtils.isEmpty(datas.get(position).resName))
        {
            holder1.iv_menu_image.setVisibility(View.INVISIBLE);
            holder1.tv_menu_text.setText("");
        }
        else
        {
            // Visibility is set in both branches, so a holder that is reused never carries the
            // other state over.
            holder1.iv_menu_image.setVisibility(View.VISIBLE);
            JustGlide.justGlide(ctx,datas.get(position).icon,holder1.iv_menu_image);
            holder1.tv_menu_text.setText(datas.get(position).resName);
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_manger_menu,null);
    }

    /**
     * The fields are looked up once in initItemView and then read on every initItemData call.
     */
    private class ManagerMenuViewHolder extends BaseViewHolder
    {
        ImageView iv_menu_image;
        TextView tv_menu_text;
    }
}
