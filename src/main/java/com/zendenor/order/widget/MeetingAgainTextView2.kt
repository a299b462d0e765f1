/*
 * A "rate now" button built like the book-again one: init styles it, bind stores the ids, and a
 * click opens either a web comment form or the native meeting-details screen, as
 * IOrderModuleProviderHelper.useH5Pages() decides when clicked. The stored roomId is sent to the
 * form as its orderNo.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.order.R
import com.zendenor.order.config.IOrderModuleProviderHelper
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.triggerDelay
import com.zendenor.utils.widget.AlphaTextView
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * <功能描述> 立即评价
 */
class MeetingAgainTextView2(context: Context, attrs: AttributeSet? = null) : AlphaTextView(context, attrs) {

    private var roomId: String? = null
    private var typeId: String? = null

    init {
        setBackgroundResource(R.drawable.bg_c1_8dp)
        text = "立即评价"
        gravity = Gravity.CENTER
        textSize = 14f
        setPadding(dp(12), dp(6), dp(12), dp(6))
        setTextColor(colorOf(R.color.c11))
        triggerDelay = 600
        setOnClickListener {
            if (clickEnable()) {
                // Before any bind call, the click does nothing.
                val roomId = this.roomId ?: return@setOnClickListener
                if (IOrderModuleProviderHelper.useH5Pages()) {
                    // Unlike the book-again button, this one URL-encodes roomId as UTF-8, so "A B"
                    // is sent as orderNo=A+B; the uiparams value is appended as-is.
                    RouterJump.jumpWeb(
                        context, INetHelper.getActiveUrl() + "h5/activity/#/pages/assets-comment-form/index?orderNo=" +
                                URLEncoder.encode(roomId, StandardCharsets.UTF_8.toString()) +
                                "&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    )
                    // Returning here keeps the native screen from also opening.
                    return@setOnClickListener
                }
                RouterJump.launchMeetingDetails(context, MeetingDetailsExtra(roomId))
            }
        }
    }

    fun bind(roomId: String, typeId: String) {
        this.roomId = roomId
        this.typeId = typeId
    }

}
