/*
 * Shows a fixed layout for a comment list with no data; its constructor sets its own size and
 * inflates that layout into itself.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.R

/**
 * 评论列表为空数据布局
 */
class EmptyCommentView : ConstraintLayout {

    constructor(context: Context, attributes: AttributeSet? = null) : super(context, attributes) {
        // These params make the view fill its parent's width and wrap its height unless a parent
        // replaces them.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.base_comment_empty_view, this)
    }
}
