/*
 * Flexbox container that lists a node's handlers as avatar-and-name chips, flowing left to right
 * and wrapping into new rows. setUsers drops every existing chip, builds one LinearLayout per
 * user, and then calls the caller's callback once the new children can be measured. clearUsers
 * empties the container the same way without adding anything.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.CurrentNodeUser
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.resolveColorWithAlpha

/**
 * 节点的办理人: 头像(点击拨打电话)加姓名, 多个办理人换行排列
 */
class NodeUsersView(context: Context, attr: AttributeSet? = null) : FlexboxLayout(context, attr) {

    /**
     * Row direction with wrap lets chips break to the next line when a row is full, and each chip
     * is vertically centred within its line.
     */
    init {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
        alignItems = AlignItems.CENTER
    }

    /**
     * 显示办理人, 布局完成后回调 [onLaid]
     */
    fun setUsers(list: List<CurrentNodeUser>, onLaid: () -> Unit) {
        // Existing chips are removed first, so calling setUsers again replaces the list instead of
        // appending to it.
        removeAllViews()
        list.forEach { user -> addView(createUserView(user)) }
        // The callback is deferred with post, because the new children have not been measured when
        // addView returns.
        post { onLaid() }
    }

    fun clearUsers() {
        removeAllViews()
    }

    private fun createUserView(user: CurrentNodeUser) = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A 43dp minimum keeps every chip the same height even though the avatar is only 28dp.
        minimumHeight = dp(43)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginEnd = dp(16)
        }
        addView(HeaderInfoView(context).apply {
            // A missing userId is passed on as -1.
            bind(user.userId ?: -1, user.avatar, user.nickName, user.phone)
        }, LinearLayout.LayoutParams(dp(28), dp(28)))
        addView(TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resolveColorWithAlpha(context, R.color.c4))
            text = user.nickName
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = dp(6)
        })
    }
}
