/*
 * An "apply for invoice" button for meetings: init gives it the same bordered background, centered
 * 14sp text, dp(12)/dp(6) padding and c4 text color as the book-again button, sets triggerDelay to
 * 600 and installs a click handler gated by clickEnable(), and bind stores the room and type ids.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.zendenor.order.R
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.triggerDelay
import com.zendenor.utils.widget.AlphaTextView

/**
 * <功能描述> 会议-申请开票
 */
class MeetingAgainTextView6(context: Context, attrs: AttributeSet? = null) : AlphaTextView(context, attrs) {

    private var roomId: String? = null
    private var typeId: String? = null

    init {
        setBackgroundResource(R.drawable.bg_border_c8_r4)
        text = "申请开票"
        gravity = Gravity.CENTER
        textSize = 14f
        setPadding(dp(12), dp(6), dp(12), dp(6))
        setTextColor(colorOf(R.color.c4))
        triggerDelay = 600
        setOnClickListener {
            if (clickEnable()) {
            }
        }
    }

    fun bind(roomId: String, typeId: String) {
        this.roomId = roomId
        this.typeId = typeId
    }

}
