/*
 * Shows the footer of a comment row: the item's time text, its comment count and a like widget
 * whose bean is refilled on every bind. The layout is inflated once at construction. Bind picks
 * one of two sets of count and like fields based on isFollows, and stores the item only when one
 * of the two branches runs.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.topic.R
import kotlinx.android.synthetic.main.topic_details_item_bottom_view.view.*

class TopicDetailsItemBottomView constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    // The JvmName keeps the generated property setter from clashing on the JVM with the explicit
    // setBusinessName function below, so Java callers see it as updateBusinessName.
    @set:JvmName("updateBusinessName")
    var businessName: String? = null
    private var item: CommentBean? = null
    private var isFollow: Int? = 0

    init {
        inflate(context, R.layout.topic_details_item_bottom_view, this)
    }

    fun setBusinessName(businessName: String?) {
        this.businessName = businessName
    }
    /**
     * isFollows 为 0 或 1 时使用不同的评论数和点赞数字段
     */
    fun bind(item: CommentBean, isFollows: Int? = 0) {
        // Any value other than 0 or 1, null included, matches no branch, so the views keep
        // whatever the previous bind set.
        when (isFollows) {
            0 -> {
                this.item = item
                with(item) {
                    tvTime.text = "$durationTimeDesc"
                    tvComment.text = "$commentSumInt"
                    with(likeTextView) {
                        bean.apply {
                            // A null like count is shown as 0.
                            likeNum = item.like ?: 0
                            isLike = item.isLike()
                            id = item.id.toString()
                            type = CommentEnum.COMMENT_TYPE_COMMENT.type
                            // A null or non-numeric businessId leaves the bean's businessId null.
                            businessId  = item.businessId?.toIntOrNull()
                            businessType = item.businessType

                        }
                        // Runs after the bean is filled, so the text reflects the new like state.
                        updateLikeText(bean.isGoneLikeNum)
                    }
                }
            }
            1 -> {
                this.item = item
                with(item) {
                    tvTime.text = "$durationTimeDesc"
                    // This branch reads commentSize, likeSize and trueLike() instead of
                    // commentSumInt, like and isLike().
                    tvComment.text = "$commentSize"
                    with(likeTextView) {
                        bean.apply {
                            likeNum = item.likeSize ?: 0
                            isLike = item.trueLike()
                            id = item.id.toString()
                            type = CommentEnum.COMMENT_TYPE_COMMENT.type
                            businessId  = item.businessId?.toIntOrNull()
                            businessType = item.businessType
                        }
                        updateLikeText(bean.isGoneLikeNum)
                    }
                }
            }

        }



    }


}
