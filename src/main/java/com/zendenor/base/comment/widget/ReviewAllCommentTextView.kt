/*
 * Shows a count label that opens ReviewAllCommentDialog for the bound comment when tapped. bind
 * sets the label and stores the comment and type. The click handler builds the dialog from the
 * type on first use and then reuses it, even if a later bind passes another type.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.dialog.ReviewAllCommentDialog
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ReviewAllCommentTextView(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr) {

    private var item: CommentBean? = null
    private var commentType: CommentEnum? = null

    private var dialog: ReviewAllCommentDialog? = null

    init {
        setTextSize(14f)
        setTextColor(getResColor(R.color.c1))
        setTriggerDelay(600)
        setOnClickListener {
            if(clickEnable()) {
                // The dialog is created once, as soon as a type is bound
                dialog = dialog ?: run {
                    commentType?.let {
                        ReviewAllCommentDialog(it)
                    }
                }
                item?.let {
                    dialog?.showDialog(context, it)
                }
            }
        }
    }

    fun bind(num: Int, item: CommentBean, type: CommentEnum) {
        this.commentType = type
        this.item = item
        // The count is passed to the string resource as text.
        text = getResString(R.string.base_comment_review_all_comment, "$num")
    }

}
