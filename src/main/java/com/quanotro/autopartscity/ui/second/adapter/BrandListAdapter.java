/*
 * Backs a ListView of car brands sorted by first letter, acting as a SectionIndexer so that each
 * letter group gets a header. A section is the character code of a brand's first letter. A row
 * shows its letter header only when it is the first row of its section. Tapping a row reports its
 * position through the public callback, which the caller must set. The list can be swapped through
 * updateListView or setData, and both refresh the view.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarTypeBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.utils.GlideUtils;

import java.util.List;

/**
 * 车型品牌listAdapter
 */
public class BrandListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Set by the host; when null, row taps are ignored.
     */
    public DialogCallback callback;
    private Context mContext;
    private List<CarTypeBean> list;

    public BrandListAdapter(Context mContext, List<CarTypeBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<CarTypeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws nothing instead of failing.
        if (list == null)
            return 0;
        else
            return list.size();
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
        ViewHolder viewHolder;
        final CarTypeBean mContent = list.get(position);
        // Inflates and caches child views only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_sort_, null);
            viewHolder.tvLetter = (TextView) convertView
                    .findViewById(R.id.catalog);
            viewHolder.tv_brand_name = (TextView) convertView
                    .findViewById(R.id.tv_brand_name);
            viewHolder.iv_brand_icon = (ImageView) convertView
                    .findViewById(R.id.iv_brand_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: for brands starting A, A, B, rows 0 and 2 are the first of sections 'A' and 'B'
        // and show headers, while row 1 finds section start 0 and hides its header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getFirstLetter());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tv_brand_name.setText(mContent.getProductTypeName());

        GlideUtils.loadImageView(mContext, "http://resource.partsimages.example/" + mContent.getProductTypeIcon(), viewHolder.iv_brand_icon);

        // The listener is set again on every bind so a recycled row reports its current position,
        // not the one it first showed.
        convertView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCallBack(position);
                }
            }
        });
        return convertView;

    }

    /**
     * Takes the first non-blank character in upper case and keeps it only if it is A–Z, e.g. "
     * bmw" gives "B" and "1x" gives "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Linear scan returning the first index whose upper-cased first letter equals the section
     * code, or -1 when no brand starts with it.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the raw first character of the brand's letter as an int section code.
     */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getFirstLetter().charAt(0);
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tv_brand_name;
        ImageView iv_brand_icon;
    }

    /**
     * Same effect as updateListView: replaces the backing list and redraws.
     */
    public void setData(List<CarTypeBean> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }
}
