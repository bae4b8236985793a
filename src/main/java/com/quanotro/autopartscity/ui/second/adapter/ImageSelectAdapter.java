/*
 * Grid adapter for picking photos or videos. It shows one cell per chosen path, plus a trailing
 * "add" cell while the limit has not been reached. The add cell and the delete buttons both report
 * through a DialogCallback. A delete also removes the path from the shared list and redraws the
 * grid, so the caller's list always matches what is shown.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;

import java.io.File;
import java.util.List;

public class ImageSelectAdapter extends MyBaseAdapter<String> {
    private DialogCallback callback;
    /**
     * Set from the constructor. Chooses the add-cell image and whether a play icon is shown over
     * each item.
     */
    public  boolean isVideo=false;
    /**
     * The largest number of cells shown, three unless changed by setMaxCount. setMaxCount also
     * redraws the grid.
     */
    private int maxCount=3;

    public ImageSelectAdapter(Context ctx, List<String> datas,boolean Video) {
        super(ctx, datas);
        isVideo=Video;
    }


    @Override
    public BaseViewHolder createViewHolder() {
        return new ImageViewHoldeer();
    }

    public void setCallBack(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initItemView(BaseViewHolder holder, View item) {
        ImageViewHoldeer imageViewHoldeer = (ImageViewHoldeer) holder;
        imageViewHoldeer.iv_img2 = (ImageView) item.findViewById(R.id.iv_img2);
        imageViewHoldeer.iv_delete_m2 = (ImageView) item.findViewById(R.id.iv_delete_m2);
        imageViewHoldeer.iv_video_icon = (ImageView) item.findViewById(R.id.iv_video_icon);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Below the limit, one extra cell is counted for the add tile. At or above it, the count
        // is capped. For example, with maxCount 3, two paths give three cells (two images and the
        // add tile), while three paths give three cells and no add tile.
        if (super.getCount()>=maxCount){
            return  maxCount;
        }else {
            return super.getCount() + 1;
        }

    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        ImageViewHoldeer imageViewHoldeer = (ImageViewHoldeer) holder;
        // Only the extra cell counted by getCount has a position equal to the list size. That is
        // the add tile, and its tap passes that position to the callback.
        if (position == datas.size()) {
            Glide.with(ctx).load(isVideo?R.mipmap.add_video:R.mipmap.add_picture).into(imageViewHoldeer.iv_img2);
            imageViewHoldeer.iv_delete_m2.setVisibility(View.GONE);
            imageViewHoldeer.iv_video_icon.setVisibility(View.GONE);
            imageViewHoldeer.iv_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCallBack(position);
                    }
                }
            });

        } else {
            imageViewHoldeer.iv_delete_m2.setVisibility(View.VISIBLE);
            if (isVideo){
                imageViewHoldeer.iv_video_icon.setVisibility(View.VISIBLE);
            }else {
                imageViewHoldeer.iv_video_icon.setVisibility(View.GONE);
            }
            imageViewHoldeer.iv_delete_m2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is removed from the list first. The callback then gets -1 together
                    // with the removed index, and the redraw turns the following items back into
                    // their new positions.
                    datas.remove(position);

                    if (callback!=null){
                        callback.onCallBack(-1,position);
                    }
                    notifyDataSetChanged();
                }
            });
            // Image cells never trigger the add callback, even when this view was last bound as
            // the add tile.
            imageViewHoldeer.iv_img2.setOnClickListener(null);
            // Paths starting with "http" (https included) are loaded as URLs. Anything else is
            // treated as a local file path.
            if (datas.get(position).startsWith("http")) {
                Glide.with(ctx).load(datas.get(position)).into((ImageView) imageViewHoldeer.iv_img2);
            } else {
                Glide.with(ctx).load(new File(datas.get(position))).into((ImageView) imageViewHoldeer.iv_img2);
            }
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_image, null);
    }

    private class ImageViewHoldeer extends BaseViewHolder {
        private ImageView iv_img2;
        private ImageView iv_delete_m2;
        private ImageView iv_video_icon;

    }
}
