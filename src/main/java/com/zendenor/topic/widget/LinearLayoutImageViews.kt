/*
 * Binds a line of text above a vertical stack of full-width images, reusing ImageView instances
 * from one bind to the next. Each bind method clears every child, grows or hides the cached image
 * views to match the bean's URL list, and loads each URL into a view. It then passes the views in
 * use to addItemView and inserts the shared text view at index 0, so the text sits above the
 * images. The image cache only grows; surplus views are hidden, never discarded. All three bind
 * methods share the same image logic and differ only in which bean field supplies the text.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.addItemView
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

/**
 * 评论动态、图片动态，文字在上，图片在下的，自定义控件
 */
class LinearLayoutImageViews(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Vertical orientation is what stacks the text and images top to bottom.
     */
    init {
        orientation = VERTICAL
    }

    /**
     * 图片动态的 图片列表
     */
    private val imageViews = mutableListOf<ImageView>()
    /**
     * Created once on first bind and re-added on every bind after removeAllViews; NONE skips
     * locking, so it must only be touched from one thread.
     */
    private val textView by lazy(LazyThreadSafetyMode.NONE) {
        val textView = TextView(context)
        val layoutParams =
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.bottomMargin = dp2px(12)
        textView.layoutParams = layoutParams
        textView.textSize = 16f
        textView.setTextColor(textView.resources.getColor(android.R.color.black))
        textView
    }

    /**
     * Shows the comment's content above its images.
     */
    fun bindComment(bean: CommentBean) {
        removeAllViews()
        // A null imageList leaves shownViews null, so addItemView is skipped and only the text is
        // shown; an empty list yields an empty views list.
        val shownViews = bean.imageList?.let { list ->
            val imageViews = this.imageViews
            val views = mutableListOf<View>()
            if (list.isNotEmpty()) {
                // Example: with 2 cached views and 5 URLs, difference is 3, so 3 new views are
                // appended, giving 5; with 5 cached and 2 URLs, difference is -3.
                val difference =list.size - imageViews.size
                // After this block the cache holds at least list.size views, which keeps
                // imageViews[i] in the loop below in range.
                if (difference > 0) {
                    // 图片多于view 递增view，将空view装满
                    (0 until difference).forEach { _ ->
                        val imageView = ImageView(context)
                        val layoutParams = MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.bottomMargin = dp2px(12)
                        imageView.layoutParams = layoutParams
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageViews.add(imageView)
                    }
                }
                // Hides from the end of the cache backwards; for 5 cached and 2 URLs this sets
                // indices 4, 3 and 2 to GONE, leaving 0 and 1 for the URLs.
                if (difference < 0) {
                    // 图片少于view 将多余的view gone
                    (0 until abs(difference)).forEach {
                        val i = imageViews.size - 1 - it
                        if (i >= 0) {
                            imageViews[i].visibility = View.GONE
                        }
                    }
                }
                // Only the first list.size cached views are filled and collected, in URL order.
                for (i in list.indices) {
                    val imageView = imageViews[i]
                    val url = list[i]
                    imageView.load(url) {
                        placeholder(R.mipmap.ic_error_holder)
                        error(R.mipmap.ic_error_holder)
                    }
                    // Restores visibility for a view that an earlier bind with fewer images had
                    // set to GONE.
                    imageView.visibility = View.VISIBLE
                    views.add(imageView)
                }
            }
            // 只把用到的view通过列表添加进当前控件
            views
        }
        // Only the views collected above are handed to addItemView, so hidden surplus views are
        // never reattached to this layout.
        shownViews?.run { addItemView(this@LinearLayoutImageViews,this) }

        textView.text = bean.content
        // Inserting at index 0 after the images are in place puts the text first in the vertical
        // order.
        addView(textView,0)
    }

    /**
     * Same image handling as bindComment, but the text comes from discussTitle.
     */
    fun bindGroupDiscuss(bean: GroupCommetBean) {
        removeAllViews()
        val shownViews = bean.imageList?.let { list ->
            val imageViews = this.imageViews
            val views = mutableListOf<View>()
            if (list.isNotEmpty()) {
                val difference =list.size - imageViews.size
                if (difference > 0) {
                    // 图片多于view 递增view，将空view装满
                    (0 until difference).forEach { _ ->
                        val imageView = ImageView(context)
                        val layoutParams = MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.bottomMargin = dp2px(12)
                        imageView.layoutParams = layoutParams
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageViews.add(imageView)
                    }
                }
                if (difference < 0) {
                    // 图片少于view 将多余的view gone
                    (0 until abs(difference)).forEach {
                        val i = imageViews.size - 1 - it
                        if (i >= 0) {
                            imageViews[i].visibility = View.GONE
                        }
                    }
                }
                for (i in list.indices) {
                    val imageView = imageViews[i]
                    val url = list[i]
                    imageView.load(url) {
                        placeholder(R.mipmap.ic_error_holder)
                        error(R.mipmap.ic_error_holder)
                    }
                    imageView.visibility = View.VISIBLE
                    views.add(imageView)
                }
            }
            // 只把用到的view通过列表添加进当前控件
            views
        }
        shownViews?.run { addItemView(this@LinearLayoutImageViews,this) }
        textView.text = bean.discussTitle
        addView(textView,0)
    }

    /**
     * Same image handling as bindComment, reading content from a GroupCommetBean instead.
     */
    fun bindGroupContent(bean: GroupCommetBean) {
        removeAllViews()
        val shownViews = bean.imageList?.let { list ->
            val imageViews = this.imageViews
            val views = mutableListOf<View>()
            if (list.isNotEmpty()) {
                val difference =list.size - imageViews.size
                if (difference > 0) {
                    // 图片多于view 递增view，将空view装满
                    (0 until difference).forEach { _ ->
                        val imageView = ImageView(context)
                        val layoutParams = MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.bottomMargin = dp2px(12)
                        imageView.layoutParams = layoutParams
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageViews.add(imageView)
                    }
                }
                if (difference < 0) {
                    // 图片少于view 将多余的view gone
                    (0 until abs(difference)).forEach {
                        val i = imageViews.size - 1 - it
                        if (i >= 0) {
                            imageViews[i].visibility = View.GONE
                        }
                    }
                }
                for (i in list.indices) {
                    val imageView = imageViews[i]
                    val url = list[i]
                    imageView.load(url) {
                        placeholder(R.mipmap.ic_error_holder)
                        error(R.mipmap.ic_error_holder)
                    }
                    imageView.visibility = View.VISIBLE
                    views.add(imageView)
                }
            }
            // 只把用到的view通过列表添加进当前控件
            views
        }
        shownViews?.run { addItemView(this@LinearLayoutImageViews,this) }
        textView.text = bean.content
        addView(textView,0)
    }
}
