/*
 * Shows a summary card for a meeting-room order and opens that room's details page when the card
 * is tapped. bind stores the order and fills in the cover image, name, floor details and room type
 * text. The click handler reads the stored order only when a tap happens, so taps before bind do
 * nothing.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.base.widget.RoundImageView
import com.zendenor.order.R
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import com.zendenor.utils.image.loadImageWithDefaults
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaConstraintLayout

class MeetingBaseInfoView(
    context: Context, attr: AttributeSet? = null,
) : AlphaConstraintLayout(context, attr) {

    init {
        inflate(context, R.layout.order_view_meeting_base_info, this)
        setTriggerDelay(600L)
        setOnClickListener {
            // clickEnable decides whether each tap goes through, alongside the 600 ms delay set
            // just above.
            if (clickEnable()) {
                orderDetails?.let {
                    // Only the roomId of the most recently bound order is passed on.
                    RouterJump.launchMeetingDetails(context, MeetingDetailsExtra(it.roomId))
                }
            }
        }
    }

    /**
     * Only bind sets this field, and it stays null until then.
     */
    private var orderDetails: MeetingRoomOrderDetailsBean? = null


    fun bind(item: MeetingRoomOrderDetailsBean) {
        orderDetails = item
        // The same holder image is used both while loading and when loading fails.
        findViewById<RoundImageView>(R.id.imageView)
            .loadImageWithDefaults(
                item.coverImage,
                placeholderRes = R.mipmap.ic_error_holder,
                errorRes = R.mipmap.ic_error_holder
            )
        findViewById<TextView>(R.id.tvName).text = item.roomName
        findViewById<MeetingFloorInfoView>(R.id.floorInfoView).bind(
            num = item.quantity,
            area = item.area,
            floor = item.floor
        )
        findViewById<TextView>(R.id.tvMoney).text = item.roomTypeDesc
    }
}
