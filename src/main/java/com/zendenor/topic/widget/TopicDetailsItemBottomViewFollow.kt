/*
 * Shows a follow-content footer: time text, a comment count from commentSize, and a like widget
 * keyed by contentId with the follow second-level comment type. Tapping the comment count opens
 * the follow detail screen for the item from the latest bind; before any bind a tap does nothing.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.topic.R
import com.zendenor.topic.ui.ContentFollowDetailAty
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.triggerDelay
import kotlinx.android.synthetic.main.topic_details_item_bottom_view_follow.view.*

class TopicDetailsItemBottomViewFollow constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    // Exposed to Java as updateBusinessName so the generated setter does not clash with
    // setBusinessName below.
    @set:JvmName("updateBusinessName")
    var businessName: String? = null
    private var item: CommentBean? = null

    init {
        inflate(context, R.layout.topic_details_item_bottom_view_follow, this)

        tvComment.apply {
            triggerDelay = 600
            setOnClickListener {
                // Navigation happens only when clickEnable() returns true, and it passes an empty
                // string as the last argument.
                if (clickEnable()) {
                    item?.run {
                        ContentFollowDetailAty.start(context, contentId, "")

                    }
                }
            }
        }
    }

    fun setBusinessName(businessName: String?) {
        this.businessName = businessName
    }

    fun bind(item: CommentBean) {
        this.item = item
        with(item) {
            tvTime.text = "$durationTimeDesc"
            tvComment.text = "$commentSize"
            with(likeTextView) {
                bean.apply {
                    likeNum = item.likeSize ?: 0
                    isLike = item.trueLike()
                    // Unlike the other bottom view, the like id comes from contentId, not id.
                    id = "${item.contentId}"
                    type = CommentEnum.COMMENT_TYPE_RTTURN_FOLLOW_SEC_COMMENT.type
                    businessId  = item.businessId?.toIntOrNull()
                    businessType = item.businessType
                }
                updateLikeText(bean.isGoneLikeNum)
            }
        }

    }


}
