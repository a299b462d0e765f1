/*
 * Shows up to three replies of a comment as reused ReplyTextView rows in a vertical list, then a
 * single "all comments" row when there are more than three. bind grows the replyViews cache only
 * by the rows it lacks, hides surplus rows, and passes the visible ones to addItemView. It then
 * re-adds the lazily built allText row.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.findChildWhere
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

class ReplyCommentLayout(
    context: Context,
    attributes: AttributeSet? = null
) : LinearLayout(context, attributes) {

    /**
     * Only ever appended to, so it holds as many rows as the largest reply count seen, at most
     * three.
     */
    private val replyViews = mutableListOf<ReplyTextView>()
    /**
     * Created once on first use; NONE mode adds no locking, so first access must stay on one
     * thread.
     */
    private val allText by lazy(LazyThreadSafetyMode.NONE) {
        ReviewAllCommentTextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dpToPx(12)
            }
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun bind(item: CommentBean, type: CommentEnum, adapterIndex: Int) {
        // Returns without changing children when the reply page or its list is null.
        val commentGroup = item.subCommentPage ?: return
        val comments = commentGroup.list ?: return
        val maxSize = item.subCommentPage?.list?.size ?: 0
        // With 5 replies the first 3 are shown; with 2, both are.
        val list = if (maxSize > 3) comments.subList(0, 3) else comments
        val viewList = replyViews
        val views = mutableListOf<View>()
        if (list.isNotEmpty()) {
            val needCreate = list.size - viewList.size
            if (needCreate > 0) {
                for (i in 0 until needCreate) {
                    viewList.add(ReplyTextView(context).apply {
                        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                            bottomMargin = dpToPx(12)
                        }
                    })
                }
            }
            if (needCreate < 0) {
                // hide the surplus reply views from the end
                for (i in 0 until abs(needCreate)) {
                    // With 3 cached rows and 2 replies, needCreate is -1 and only index 2 is
                    // hidden.
                    val index = viewList.size - 1 - i
                    if (index >= 0) {
                        viewList[index].visibility = View.GONE
                    }
                }
            }
            for (i in 0 until list.size) {
                val reply = viewList[i]
                reply.bind(item, adapterIndex, list[i], type)
                reply.visibility = View.VISIBLE
                views.add(reply)
            }
        }
        addItemView(views)
        // The old row is removed first so it disappears when the new comment has three or fewer
        // replies, and so addView does not fail on a child that already has a parent.
        val oldAllText = findChildWhere { it is ReviewAllCommentTextView } as? ReviewAllCommentTextView
        oldAllText?.let { removeView(it) }
        if (comments.size > 3) {
            val commentSumInt = item.commentSumInt
            allText.bind(commentSumInt, item, type)
            addView(allText)
        }
    }
}
