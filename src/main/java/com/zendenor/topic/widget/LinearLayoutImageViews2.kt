/*
 * Shows a bound comment as a vertical stack of text above a list of full-width, center-cropped
 * images loaded from URLs. Each of the three bind methods first clears every child, then reuses a
 * pool of ImageViews shared across calls. The pool grows to the largest image count seen, so views
 * are created only when a list is longer than any before. The collected image views go to
 * addItemView, after which one or two text views are inserted at the top. Call a bind method on
 * the view's thread, since the lazy text views are not synchronized.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.imageloader.loadWithOptions
import com.zendenor.utils.ui.addItemView

class LinearLayoutImageViews2(
    context:Context,attrs: AttributeSet? = null
):LinearLayout(context, attrs) {
    /**
     * Pool of image views kept across binds; it only grows, never shrinks, and index i is paired
     * with the i-th URL of the current list.
     */
    private val imageViews = mutableListOf<ImageView>()
    /**
     * Created once and reused by every bind; this works because each bind calls removeAllViews
     * first, so the view has no parent when it is added again.
     */
    private val textView by lazy(LazyThreadSafetyMode.NONE) {
        TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dp2px(12)
            }
            this.textSize = 16f
            this.setTextColor(resources.getColor(android.R.color.black))
        }
    }


    /**
     * Second text line, used only by bind2 for the content below the title.
     */
    private val textView2 by lazy(LazyThreadSafetyMode.NONE) {
        TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dp2px(12)
            }
            this.textSize = 14f
            this.setTextColor(resources.getColor(android.R.color.black))
        }
    }


    init {
        orientation = VERTICAL
    }

    fun bind(bean: GroupCommetBean) {
        // Detaches every child, including the text views and pooled images, so the re-adds below
        // do not fail on a view that already has a parent.
        removeAllViews()
        bean.imageList?.let { imageList ->
            val views = ArrayList<View>()
            if (imageList.isNotEmpty()) {
                // Positive diff means the pool is short; for example 5 URLs with 3 pooled views
                // gives diff 2, so two new views are appended.
                val diff = imageList.size - imageViews.size
                if (diff > 0) {
                    repeat(diff) {
                        imageViews.add(ImageView(context).apply {
                            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                bottomMargin = dp2px(12)
                            }
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        })
                    }
                }

                if (diff < 0) {
                    repeat(-diff) {
                        // Hides the trailing extra views: with 3 URLs and 5 pooled views, diff is
                        // -2 and indices 4 and 3 become GONE; they are not collected into views,
                        // so they stay detached.
                        imageViews.getOrNull(imageViews.size - 1 - it)?.visibility = View.GONE
                    }
                }

                imageList.forEachIndexed { index, url ->
                    imageViews[index].run {
                        // The same drawable is shown while loading and on failure.
                        loadWithOptions(url){
                            placeholder(R.mipmap.ic_error_holder)
                            error(R.mipmap.ic_error_holder)
                        }
                        visibility = View.VISIBLE
                        views.add(this)
                    }
                }

            }
            // Returns the list even when it is empty; only a null imageList makes the let yield
            // null and skips addItemView.
            views
        }?.let {
            addItemView(this@LinearLayoutImageViews2, it)
        }

        textView.text = bean.content
        // Index 0 puts the text above the images added just before.
        addView(textView,0)
    }


    /**
     * 图片 ImageView
     * 文本 TextView
     */
    fun bind2(bean: GroupCommetBean) {
        removeAllViews()
        //处理图片对象
        bean.imageList?.let { imageList ->
            val views = ArrayList<View>()
            if (imageList.isNotEmpty()) {
                val diff = imageList.size - imageViews.size
                //进行添加ImageView 对象
                if (diff > 0) {
                    repeat(diff) {
                        imageViews.add(ImageView(context).apply {
                            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                bottomMargin = dp2px(12)
                            }
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        })
                    }
                }

                if (diff < 0) {
                    repeat(-diff) {
                        imageViews.getOrNull(imageViews.size - 1 - it)?.visibility = View.GONE
                    }
                }

                imageList.forEachIndexed { index, url ->
                    imageViews[index].run {
                        loadWithOptions(url){
                            placeholder(R.mipmap.ic_error_holder)
                            error(R.mipmap.ic_error_holder)
                        }
                        visibility = View.VISIBLE
                        views.add(this)
                    }
                }

            }
            views
        }?.let {
            addItemView(this@LinearLayoutImageViews2, it)
        }

        textView.text = bean.discussTitle
        textView2.text = bean.discussContent

        // Title goes at index 0 and content at index 1, so both sit above the images.
        addView(textView,0)
        addView(textView2,1)

    }

    /**
     * 默认不是视频
     */
    fun bind3(bean: GroupCommetBean,isVideo: Boolean? = false){
        removeAllViews()
        // Images are shown only when isVideo is exactly false; true or null skips them, leaving
        // only the text.
        if (isVideo == false) {
            bean.imageList?.let { imageList ->
                val views = ArrayList<View>()
                if (imageList.isNotEmpty()) {
                    val diff = imageList.size - imageViews.size
                    //进行添加ImageView 对象
                    if (diff > 0) {
                        repeat(diff) {
                            imageViews.add(ImageView(context).apply {
                                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                    bottomMargin = dp2px(12)
                                }
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            })
                        }
                    }

                    if (diff < 0) {
                        repeat(-diff) {
                            imageViews.getOrNull(imageViews.size - 1 - it)?.visibility = View.GONE
                        }
                    }

                    imageList.forEachIndexed { index, url ->
                        imageViews[index].run {
                            loadWithOptions(url){
                                placeholder(R.mipmap.ic_error_holder)
                                error(R.mipmap.ic_error_holder)
                            }
                            visibility = View.VISIBLE
                            views.add(this)
                        }
                    }

                }
                views
            }?.let {
                addItemView(this@LinearLayoutImageViews2, it)
            }
        }
        textView.text = bean.content
        addView(textView,0)
    }
}
