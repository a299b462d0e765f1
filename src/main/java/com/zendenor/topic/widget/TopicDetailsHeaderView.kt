/*
 * Shows a topic header: cover image, prefixed title, rich-text description and heat count, stacked
 * vertically with a gap below. bind fills these views from a TopicDetailsBean and can be called
 * again to refresh them. Views come from a per-id cache that findCachedView fills on first lookup
 * and clearCache resets.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.widget.RichTextView
import com.zendenor.topic.R
import com.zendenor.topic.bean.TopicDetailsBean
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getResString
import com.zendenor.utils.image.load

class TopicDetailsHeaderView constructor(
    context: Context,
    attributes: AttributeSet? = null
) : LinearLayout(context, attributes) {

    init {
        orientation = VERTICAL
        inflate(context,R.layout.topic_details_header_view,this)
        setBackgroundResource(R.color.c11)
        // The default layout params fill the parent with an 8dp bottom margin; a parent that adds
        // this view with its own params replaces them.
        val lp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lp.bottomMargin = 8.dp
        layoutParams = lp

    }

    fun bind(bean: TopicDetailsBean){
        findCachedView<ImageView>(R.id.ivCover)!!.load(bean.cover) {
            error(R.mipmap.ic_error_holder)
            fallback(R.mipmap.ic_error_holder)
        }
        // A null name is formatted as an empty string, so the title prefix still shows.
        findCachedView<TextView>(R.id.tvTitle)!!.text = getResString(R.string.topic_prefix_title, bean.name ?: "")

        findCachedView<RichTextView>(R.id.tvContent)!!.bind(bean.descriptionHtml)
        // A null heat is shown as 0.
        findCachedView<TextView>(R.id.tvHot)!!.text = getResString(R.string.topic_hot, bean.heat ?: 0L)
    }

    /**
     * Kotlin initializes this after the init block, so cached lookups work only once construction
     * has finished.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearCache() {
        viewCache.clear()
    }

    // Looks a child view up once and keeps it by id; missing views are not cached
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // Unchecked cast: a wrong type for an id fails where the caller uses the view.
        return view as T?
    }

}
