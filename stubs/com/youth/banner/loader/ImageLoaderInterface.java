// Stand-in for youth Banner 1.4 (com.youth.banner): the loader a Banner asks to make and fill each page view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    /** Shows one element of the list given to Banner.setImages in the view made by createImageView. */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
