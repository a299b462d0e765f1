/*
 * Shows a banner carousel with one full-size, center-cropped image page per URL string.
 * onCreateHolder builds a bare ImageView for each page. onBindView loads the page's URL, using the
 * current placeholder drawable both while loading and on failure, and attaches a click handler.
 * That handler forwards the view, the URL, the position and the whole data list to the listener.
 * setPlaceHolder returns the adapter so calls can be chained, and its value reaches only pages
 * bound after it is set.
 */
package com.zendenor.base.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.zendenor.base.R
import com.zendenor.utils.image.loadWithOptions

/**
 * 轮播图：每页一张图片，点击回调图片视图、地址、位置和全部地址
 */
class MyBannerAdapter(
    private val context: Context,
    images: List<String>,
) : BannerAdapter<String, MyBannerAdapter.ImageHolder>(images) {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Read inside each bind, so changing it does not repaint pages that are already bound.
     */
    private var placeHolder: Int = R.drawable.banner_error

    private var itemClickListener: ((view: View, data: String?, position: Int, dataList: List<String>) -> Unit)? = null

    /**
     * 加载中、加载失败时的图片，null为默认图片
     */
    fun setPlaceHolder(placeHolder: Int?): MyBannerAdapter {
        // Passing null restores the default banner_error drawable rather than leaving the page
        // with no placeholder.
        this.placeHolder = placeHolder ?: R.drawable.banner_error
        return this
    }

    fun setOnItemClickListener(listener: (view: View, data: String?, position: Int, dataList: List<String>) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Every page gets the same transition name "share".
            transitionName = "share"
        }
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: String?, position: Int, size: Int) {
        holder.imageView.loadWithOptions(data) {
            placeholder(placeHolder)
            error(placeHolder)
        }
        // The listener field is read when the click happens, so a listener set after binding still
        // fires. mDatas.orEmpty() hands over an empty list when the adapter data is null.
        holder.imageView.setOnClickListener { view ->
            itemClickListener?.invoke(view, data, position, mDatas.orEmpty())
        }
    }
}
