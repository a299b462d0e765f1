/*
 * Shows up to three thumbnails of a comment's images in an inflated layout, with a label counting
 * the images beyond three. bind reads the bean's image list, loads the first three slots, then
 * sets each slot's visibility from the list size. findCachedView keeps found children in
 * viewCache, so repeated binds skip the tree search. clearCache empties that map, and later
 * lookups then search the children again.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.utils.image.loadWithOptions
import com.google.android.material.imageview.ShapeableImageView

class MultiImageView(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {
    /**
     * Maps a view id to the child found for it, and is filled lazily by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()


    init {
        inflate(context, R.layout.topic_multi_image_view, this)
    }

    /**
     * Uses one drawable both while loading and on failure.
     */
    private fun loadIv(imageView: ShapeableImageView, url: String) {
        imageView.loadWithOptions(url) {
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
        }
    }


    fun bind(t: CommentBean) {
        // The text is set for every size but shown only above three images, so five images give a
        // visible "+2" and two give a hidden "+-1".
        findCachedView<TextView>(R.id.tvCount).text = "+${(t.imageList?.size ?: 0) - 3}"
        findCachedView<TextView>(R.id.tvCount).isVisible = (t.imageList?.size ?: 0) > 3
        val iv1 = findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view1)
        val iv2 = findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view2)
        val iv3 = findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view3)
        loadIv(iv1, t.imageList?.getOrNull(0) ?: "")
        loadIv(iv2, t.imageList?.getOrNull(1) ?: "")
        loadIv(iv3, t.imageList?.getOrNull(2) ?: "")
        val size = t.imageList?.size ?: 0
        //对iv1来说，只要有图就显示
        when (size) {
            // INVISIBLE rather than GONE keeps each empty slot's layout space, so the slots keep
            // their positions.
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
                // A list of three or more images lands here, and any images past the third are
                // counted by tvCount.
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
        // On a miss in the map the tree is searched, and a null result is not stored, so the
        // search runs again on the next call.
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
