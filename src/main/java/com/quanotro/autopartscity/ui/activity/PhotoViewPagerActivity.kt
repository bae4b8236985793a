/*
 * Shows a list of image paths in a ViewPager, with one ImageView per page loaded through
 * GlideUtils using the default picture as placeholder and error image. An "n/total" counter
 * follows the selected page. The adapter and the page listener both read the same photos list,
 * which is built once in onCreate. The start page is clamped into that list before it is set.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.utils.GlideUtils

/**
 * 查看大图: full-screen pager over the images in the "data" extra (URLs or file paths), opened at
 * "position". A tap on an image closes it.
 */
open class PhotoViewPagerActivity : AppCompatActivity() {

    /** The extra that holds the image list. */
    protected open val dataKey = "data"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view_pager)
        @Suppress("UNCHECKED_CAST")
        val photos = (intent.getSerializableExtra(dataKey) as? List<String>) ?: emptyList()
        val index = findViewById<TextView>(R.id.tv_photo_view_pager_index)
        val pager = findViewById<ViewPager>(R.id.vp_photo_view_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = photos.size

            // Each page's key object is its own ImageView, so a view matches only the object that
            // instantiateItem returned for it.
            override fun isViewFromObject(view: View, any: Any) = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { finish() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                GlideUtils.loadImageViewOnDefaultImg(this@PhotoViewPagerActivity, photos[position], image, R.mipmap.img_default)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The counter is 1-based: position 0 of 5 photos shows "1/5".
                index.text = "${position + 1}/${photos.size}"
            }
        })
        // Clamps the requested start into the list: with 3 photos a position of 7 becomes 2, and
        // with no photos the range is 0..0, so start is 0.
        val start = intent.getIntExtra("position", 0).coerceIn(0, maxOf(photos.size - 1, 0))
        pager.currentItem = start
        // Set directly rather than left to the listener, which reports only page changes; an empty
        // list leaves the counter blank.
        index.text = if (photos.isEmpty()) "" else "${start + 1}/${photos.size}"
    }
}
