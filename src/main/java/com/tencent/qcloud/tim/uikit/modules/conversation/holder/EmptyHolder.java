/*
 * RecyclerView holder that binds nothing and only keeps its item view in rootView for subclasses.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends RecyclerView.ViewHolder {

    protected View rootView;

    public EmptyHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }
}
