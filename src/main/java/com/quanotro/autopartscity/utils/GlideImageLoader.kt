package com.quanotro.autopartscity.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quanotro.autopartscity.R
import com.youth.banner.loader.ImageLoader

/**
 * Banner page loader: loads each banner image (a URL string) into its page with Glide, the default picture
 * showing until it arrives.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        Glide.with(context!!).load(path).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView!!)
    }
}
