package com.quanotro.autopartscity.custom.view.imagepicker.preview

import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity

/**
 * Preview of the pictures picked for a post: the photo pager, fed through the "photos" extra.
 */
class MultiImgShowActivity : PhotoViewPagerActivity() {
    override val dataKey = "photos"
}
