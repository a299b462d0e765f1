/*
 * Lays out one avatar-and-name column per handler of a track node in a horizontal row. setData
 * reuses existing columns, adds new ones only when there are more users than columns, and hides
 * the extra ones when there are fewer, so the view can be bound again with another node.
 */
package com.zendenor.base.approval.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.approval.R
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.widget.HeaderView
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dpToPx

/**
 * 审批节点的处理人：每人一个头像，名字在头像下方
 */
class TrackHeaderWithNameLayout(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {

    private val avatarSize = dpToPx(32)
    private val itemWidth = dpToPx(48)

    init {
        orientation = HORIZONTAL
    }

    /**
     * @param highlight 名字用主题色（当前节点、发起人）
     */
    fun setData(e: DetailTrackEntity, highlight: Boolean = false) {
        val users = e.users.orEmpty()
        // 不够时补上，多余的隐藏
        while (childCount < users.size) {
            addView(createItem(), LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT))
        }
        // Loops over all children, not users, so columns left from a larger node are hidden; e.g.
        // 3 columns and 1 user leaves 2 hidden.
        for (index in 0 until childCount) {
            val item = getChildAt(index) as LinearLayout
            val user = users.getOrNull(index)
            if (user == null) {
                item.visibility = View.GONE
                continue
            }
            item.visibility = View.VISIBLE
            (item.getChildAt(0) as HeaderView).setAvatarAndName(user.avatar, user.nickname)
            (item.getChildAt(1) as TextView).apply {
                text = user.nickname
                setTextColor(colorOf(context, if (highlight) R.color.c1 else R.color.c4))
            }
        }
    }

    /**
     * Child 0 is the avatar and child 1 the name, and setData relies on this order.
     */
    private fun createItem(): LinearLayout = LinearLayout(context).apply {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(HeaderView(context), LayoutParams(avatarSize, avatarSize))
        addView(TextView(context).apply {
            textSize = 12f
            maxLines = 1
            gravity = Gravity.CENTER
            ellipsize = android.text.TextUtils.TruncateAt.END
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dpToPx(4) })
    }
}
