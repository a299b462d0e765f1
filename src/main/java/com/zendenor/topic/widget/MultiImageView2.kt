/*
 * Renders a group comment's images as up to three thumbnails, using the same layout as the
 * single-comment widget, with a count label for the extra images. bind takes the list from the
 * bean, fills the three image slots in order and hides the slots past the list's size. Child
 * lookups go through findCachedView, which stores each found view in viewCache until clearCache is
 * called.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.R
import com.zendenor.utils.image.loadWithOptions
import com.google.android.material.imageview.ShapeableImageView

class MultiImageView2(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {
    /**
     * Holds children by view id, so each id is searched in the tree only until it has been found
     * once.
     */
    private val viewCache = mutableMapOf<Int, View>()


    init {
        inflate(context, R.layout.topic_multi_image_view, this)
    }

    /**
     * A failed load leaves the same placeholder drawable that was shown while loading.
     */
    private fun loadIv(imageView: ShapeableImageView, url: String) {
        imageView.loadWithOptions(url) {
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
        }
    }


    fun bind(t: GroupCommetBean) {
        // The label is written before its visibility is set, so with three or fewer images it
        // holds a zero or negative count that is hidden.
        findCachedView<TextView>(R.id.tvCount).text = "+${(t.imageList?.size ?: 0) - 3}"
        findCachedView<TextView>(R.id.tvCount).isVisible = (t.imageList?.size ?: 0) > 3
        val iv1 = findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view1)
        val iv2 = findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view2)
        val iv3 = findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view3)
        loadIv(iv1, t.imageList?.getOrNull(0) ?: "")
        loadIv(iv2, t.imageList?.getOrNull(1) ?: "")
        loadIv(iv3, t.imageList?.getOrNull(2) ?: "")
        // Each position without an image was given an empty url above, and its slot is hidden
        // below.
        val size = t.imageList?.size ?: 0
        //对iv1来说，只要有图就显示
        when (size) {
            // INVISIBLE keeps the slot's space in the layout, unlike GONE.
            0 -> {
                iv1.visibility = INVISIBLE
                iv2.visibility = INVISIBLE
                iv3.visibility = INVISIBLE
            }

            1 -> {
                iv1.visibility = VISIBLE
                iv2.visibility = INVISIBLE
                iv3.visibility = INVISIBLE
            }

            2 -> {
                iv1.visibility = VISIBLE
                iv2.visibility = VISIBLE
                iv3.visibility = INVISIBLE
            }

            else -> {
                iv1.visibility = VISIBLE
                iv2.visibility = VISIBLE
                iv3.visibility = VISIBLE
            }

        }

    }


    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // Only views that were found are cached
        var view = viewCache[id]
        // Only non-null results are stored, so an id missing from the layout is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    fun clearCache() {
        viewCache.clear()
    }
}
