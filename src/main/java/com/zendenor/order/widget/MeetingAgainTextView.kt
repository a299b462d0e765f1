/*
 * A "book again" button: init styles the view once, bind stores the room and type ids, and a click
 * opens either a web page for that room or the native meeting-details screen, as
 * IOrderModuleProviderHelper.useH5Pages() decides at click time.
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

/**
 * <功能描述> 会议再次预定
 */
class MeetingAgainTextView(context: Context, attrs: AttributeSet? = null) : AlphaTextView(context, attrs) {

    /**
     * bind sets this together with typeId, so a non-null roomId means typeId is set too.
     */
    private var roomId: String? = null
    private var typeId: String? = null

    init {
        setBackgroundResource(R.drawable.bg_border_c8_r4)
        text = "再次预定"
        gravity = Gravity.CENTER
        textSize = 14f
        setPadding(dp(12), dp(6), dp(12), dp(6))
        setTextColor(colorOf(R.color.c4))
        triggerDelay = 600
        setOnClickListener {
            if (clickEnable()) {
                // Before any bind call, the click does nothing.
                val roomId = this.roomId ?: return@setOnClickListener
                if (IOrderModuleProviderHelper.useH5Pages()) {
                    // The ids go into the query string as given, after the base URL from
                    // INetHelper; the uiparams value is already percent-encoded and is appended
                    // unchanged.
                    RouterJump.jumpWeb(
                        context,
                        INetHelper.getActiveUrl() + "h5/activity/#/pages/assets-info/index?id=" + roomId + "&resourceTypeId=" + typeId +
                                "&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    )
                    // Returning here stops the native screen from also opening.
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
