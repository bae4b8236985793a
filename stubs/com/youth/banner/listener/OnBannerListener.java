// Stand-in for youth Banner 1.4 (com.youth.banner): page click callback.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the tapped image in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
