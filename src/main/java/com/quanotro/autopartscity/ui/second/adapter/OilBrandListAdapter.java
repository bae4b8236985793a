/*
 * Lists oil-brand entries in a ListView, grouped by initial, and implements SectionIndexer to find
 * where each group starts. getView shows the initial as a header only on the first row of its
 * group, found by comparing the position with
 * getPositionForSection(getSectionForPosition(position)). Row taps go to the public callback with
 * the row's position. Both updateListView and setData swap in a new list and refresh.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.mvp.domain.OilCarType;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

public class OilBrandListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * May be null; getCount reports 0 in that case.
     */
    private List<OilCarType> list = null;

    private Context mContext ;//上下文

    public DialogCallback callback;

    public void updateListView(List<OilCarType> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public OilBrandListAdapter(Context mContext, List<OilCarType> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {

        if (list == null) {
            return 0;
        }

        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final OilCarType mContent = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // New rows are inflated only when no recycled view is given; reused rows get their
            // holder back from the view's tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_sort_, null);//每一项布局文件内容
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
            viewHolder.iv_brand_icon = (ImageView) convertView.findViewById(R.id.iv_brand_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            // Example with initials A, A, B: row 0 has section 65 and the first match is 0, so the
            // header shows; row 1 also maps to 0, which is not 1, so it is hidden; row 2 maps to 2
            // and shows "B".
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.brandInitial);
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tv_brand_name.setText(mContent.brandName);

        // An empty icon loads the placeholder ico_123 directly; otherwise ico_123 is the fallback
        // for the URL load.
        if (TextUtils.isEmpty(mContent.brandIcon))
        {
            JustGlide.justGlide(mContext, R.mipmap.ico_123,viewHolder.iv_brand_icon);
        }
        else
        {
            JustGlide.justGlide(mContext, mContent.brandIcon,viewHolder.iv_brand_icon,R.mipmap.ico_123);
        }

        // The listener is set again on every getView, so a recycled row always reports its current
        // position.
        convertView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onCallBack(position);
                }
            }
        });
        return convertView;
    }


    final static class ViewHolder {
        TextView tvLetter;
        TextView tv_brand_name;
        ImageView iv_brand_icon;
    }


    @Override
    public Object[] getSections() {
        // No section labels are supplied; sections here are only the character codes of the
        // initials.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Uses the first character as it stands, e.g. "B" gives 66. getPositionForSection compares
        // this against the uppercased first character of each item.
        return list.get(position).brandInitial.charAt(0);
    }


    @Override
    public int getPositionForSection(int section) {
        // A linear scan returns the first index whose uppercased initial matches, or -1 if none
        // does. getView calls it once per row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).brandInitial;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    //提取英文的首字母，非英文字母用#代替。
    private String getAlpha(String str) {
        // Trims the string, then takes the first character in uppercase: " bmw" gives "B" and "1x"
        // gives "#". A string that is empty after trimming throws.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Does the same as updateListView: it replaces the backing list and redraws.
     */
    public void setData(List<OilCarType> ci) {
        list = ci;
        notifyDataSetChanged();
    }
}
