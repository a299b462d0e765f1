/*
 * Gives a ViewPager one full-size, centre-cropped ImageView for each drawable resource in images.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter

/**
 * 引导页的图片
 */
class ImgPagerAdapter(@DrawableRes private val images: List<Int>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * Each page's key object is its own ImageView, so an identity comparison is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(images[position])
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView(`object` as View)
    }
}
