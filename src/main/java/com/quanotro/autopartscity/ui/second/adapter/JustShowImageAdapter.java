/*
 * Shows a grid of image sources from a list of strings through MyBaseAdapter's callbacks.
 * createViewHolder and getItemView supply the holder and the inflated grid cell, and initItemView
 * caches the ImageView in the holder. initItemData loads the image with JustGlide and sets a click
 * handler on the cell. Tapping a cell opens PhotoViewPagerActivity with the whole list and the
 * tapped position.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.io.Serializable;
import java.util.List;

public class JustShowImageAdapter extends MyBaseAdapter<String> {

    private DialogCallback callback;

    public JustShowImageAdapter(Context ctx, List<String> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        // The casts in initItemView and initItemData depend on holders coming from this method.
        return new ImageViewHoldeer();
    }

    public void setCallBack(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View view) {
        ((ImageViewHoldeer) holder).iv_img2 = view.findViewById(R.id.iv_img2);
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        ImageViewHoldeer imageHolder = (ImageViewHoldeer) holder;
        JustGlide.justGlide(ctx, datas.get(position), imageHolder.iv_img2);
        // The list is cast to Serializable for the intent extra. That cast needs the passed list
        // to be a serializable type, such as ArrayList.
        imageHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展示大图
                ctx.startActivity(new Intent(ctx, PhotoViewPagerActivity.class)
                        .putExtra("data", (Serializable) datas)
                        .putExtra("position", position));
            }
        });
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_show_image, null);
    }

    private class ImageViewHoldeer extends BaseViewHolder {
        private ImageView iv_img2;
    }
}
