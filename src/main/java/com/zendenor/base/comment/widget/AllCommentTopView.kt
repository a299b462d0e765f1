/*
 * Header for a comment list: it inflates its own layout and hands a list response to an embedded
 * ItemAllCommentView. It shows a count taken from the first item's sub-comment page total, or 0
 * when the list is null or empty. Each bind routes the child's submit callback to this view's
 * submitSuccessBlock, and views are looked up through an id-keyed cache.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.utils.app.getResString

class AllCommentTopView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * The forwarding lambda reads this when the child fires, so it can be set before or after
     * bind; while null, submissions are dropped.
     */
    var submitSuccessBlock: ((ReplyCommentEntity, Int) -> Unit)? = null

    init {
        inflate(context, R.layout.base_comment_all_comment_top_view, this)
    }


    /**
     * The casts assume the inflated layout gives these ids the types ItemAllCommentView and
     * TextView.
     */
    fun bind(listResponse: ListResponse<CommentBean>, type: Int) {
        (getCachedView(R.id.comment_all_comment_top_view) as ItemAllCommentView).submitSuccessBlock =
            { commentEntity, i ->
                submitSuccessBlock?.invoke(commentEntity, i)
            }
        (getCachedView(R.id.comment_all_comment_top_view) as ItemAllCommentView).bindData(listResponse, type)

        (getCachedView(R.id.tvComment) as TextView).text =
            getResString(
                R.string.base_comment_comment_count,
                listResponse.list?.getOrNull(0)?.subCommentPage?.total ?: 0
            )


    }
    /**
     * After this, the next getCachedView call for each id searches the view tree again, so
     * references cached earlier are not returned.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up once and keeps it; views that are not found are not cached
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
