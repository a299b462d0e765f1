/*
 * Shows a group discussion footer with its time text and reply count. Tapping the reply count
 * opens the group article details screen for the item stored by the most recent bind.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.R
import com.zendenor.topic.ui.GroupArticleDetailsAty2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.triggerDelay
import kotlinx.android.synthetic.main.topic_details_item_bottom_view2.view.*

class TopicDetailsItemBottomView2 constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private var businessName: String? = null
    private var item: GroupCommetBean? = null

    init {
        inflate(context, R.layout.topic_details_item_bottom_view2, this)
        tvComment.apply {
            // The tap only navigates when clickEnable() returns true; triggerDelay is set on the
            // same view before the listener is attached.
            triggerDelay = 600
            setOnClickListener {
                if (clickEnable()) {
                    // Before any bind the item is null, so a tap does nothing.
                    item?.run {
                        GroupArticleDetailsAty2.start(context, "$discussId", "" + groupName, "$groupId")
                    }
                }
            }
        }
    }

    fun setBusinessName(businessName: String?) {
        this.businessName = businessName
    }

    fun bind(item: GroupCommetBean) {
        this.item = item
        with(item) {
            tvTime.text = durationTimeDesc
            tvComment.text = discussReply.toString()


        }

    }


}
