/* Stand-in for Tencent TUIKit (its module is not available here): an avatar: the first icon URL, loaded with Glide, with rounded corners. */
package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class UserIconView extends AppCompatImageView {
    private Object url;
    private int radius;

    public UserIconView(Context context) { this(context, null); }

    public UserIconView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setIconUrls(List<Object> iconUrls) {
        url = iconUrls == null || iconUrls.isEmpty() ? null : iconUrls.get(0);
        load();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        load();
    }

    private void load() {
        if (url == null) return;
        if (radius > 0) Glide.with(this).load(url).transform(new RoundedCorners(radius)).into(this);
        else Glide.with(this).load(url).into(this);
    }
}
