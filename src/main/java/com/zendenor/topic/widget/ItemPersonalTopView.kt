/*
 * Shows a comment's content text and a topic title line built from a string resource and the
 * comment's business name, and hides that title when the follow state is 1 or 2. Each child view
 * is found once through findChildView and then held in a per-view id-to-view cache, so repeated
 * binds reuse the same references.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.utils.app.getString

class ItemPersonalTopView(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    private var comment: CommentBean? = null
    private var followState:Int? = 0;

    init {
        inflate(context, R.layout.topic_item_personal_top_view, this)
    }

    /**
     * When followState is omitted it defaults to null, which falls into the visible branch, so the
     * title hides only for 1 or 2.
     */
    fun bind(item: CommentBean, followState:Int? = null) {
        this.comment = item
        findChildView(R.id.tvContent)!!.apply {
            this as TextView
            text = item.content
        }

        findChildView(R.id.tvTopicTitle)!!.apply{
            this as TextView
            // A null businessName is passed as an empty string, so the title still shows the
            // resource's prefix text.
            text= getString(R.string.topic_prefix_title,item.businessName?:"")
        }

        this.followState = followState;
        if (this.followState == 1 || this.followState == 2) {
            findChildView(R.id.tvTopicTitle)!!.apply {
                this as TextView
                visibility = View.GONE
            }
        } else {
            findChildView(R.id.tvTopicTitle)!!.apply {
                this as TextView
                visibility = View.VISIBLE
            }

        }

    }

    val viewCache = mutableMapOf<Int, View>()

    /**
     * After clearing, the next lookup searches the view hierarchy again.
     */
    fun clearCache() = viewCache.clear()

    /**
     * Only successful lookups are cached, so an id not in the layout is searched on every call and
     * returns null. bind dereferences with !!, which then throws.
     */
    fun findChildView(@IdRes id: Int): View? {
        var cacheView = viewCache[id]
        if (cacheView == null) {
            cacheView = findViewById<View?>(id)
            if (cacheView != null) {
                viewCache[id] = cacheView
            }
        }
        return cacheView
    }
}
