/*
 * Renders the footer of a meeting room order detail screen: cover, room name, floor info, pricing,
 * reservation and order data, plus payment rows whose visibility follows the payment state. The
 * layout is inflated once in init, and each bind call stores the order and fills every view again
 * by id lookup. Tapping the room name opens that room's details using the roomId of the last bound
 * order; before bind runs, taps do nothing.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.PriceUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.base.widget.RoundImageView
import com.zendenor.order.R
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.loadObjectWithError
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class OrderDetailsFootView(context: Context, attr: AttributeSet? = null) :
  ConstraintLayout(context, attr) {
  companion object {
    /**
     * Shared by the creation time and payment time formatting at the end of bind.
     */
    private const val pattern = "yyyy-MM-dd HH:mm:ss"
  }

  init {
    View.inflate(context, R.layout.layout_meeting_order_details_foot_view, this)
    findViewById<TextView>(R.id.tvRoomName).apply {
      setTriggerDelay(this, 600L)
      setOnClickListener {
        if (clickEnable()) {
          val item = order ?: return@setOnClickListener
          // Only meetingRoomId is set on the extra before it is passed to the router.
          MeetingDetailsExtra(meetingRoomId = item.roomId).apply {
            RouterJump.launchMeetingDetails(context, bean = this)
          }
        }
      }
    }
  }

  private var order: MeetingRoomOrderDetailsBean? = null

  fun bind(item: MeetingRoomOrderDetailsBean) {
    order = item
    // Unpaid orders hide all four payment rows. Paid orders always show the method, and show the
    // pay time only when waiting for use or finished. For example, a paid order in neither state
    // keeps the method row and hides the time row.
    if (item.isPayEd) {
      findViewById<TextView>(R.id.tvPayMethodTitle).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tvPayMethod).visibility = View.VISIBLE
      if (item.isWaitUse || item.isFinish) {
        findViewById<TextView>(R.id.tvPayTimeTitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPayTime).visibility = View.VISIBLE
      } else {
        findViewById<TextView>(R.id.tvPayTimeTitle).visibility = View.GONE
        findViewById<TextView>(R.id.tvPayTime).visibility = View.GONE
      }
    } else {
      findViewById<TextView>(R.id.tvPayMethodTitle).visibility = View.GONE
      findViewById<TextView>(R.id.tvPayMethod).visibility = View.GONE
      findViewById<TextView>(R.id.tvPayTimeTitle).visibility = View.GONE
      findViewById<TextView>(R.id.tvPayTime).visibility = View.GONE
    }

    findViewById<RoundImageView>(R.id.ivCover).apply {
      setRadius(4.dp)
      // The placeholder and error image are the same resource, so a cover that fails to load looks
      // the same as one still loading.
      loadObjectWithError(
        item.coverImage,
        errResId = R.mipmap.ic_error_holder,
        placeholderResId = R.mipmap.ic_error_holder
      )
    }
    findViewById<TextView>(R.id.tvRoomName).text = item.roomName
    findViewById<MeetingFloorInfoView>(R.id.floorInfo).bind(item.quantity, item.area, item.floor)
    findViewById<TextView>(R.id.tvMoney).text =
      "${PriceUtils.toPriceFromString(item.unitPrice)}/小时"
    findViewById<TextView>(R.id.tvMin).text = "${item.reservationMinute}分钟"
    findViewById<TextView>(R.id.tvTime).text = item.reservationTime
    findViewById<TextView>(R.id.tvPrice).text = PriceUtils.toPriceFromString(item.targetAmount)
    findViewById<TextView>(R.id.tvPayAmount).text = PriceUtils.toPriceFromString(item.payAmount)
    findViewById<TextView>(R.id.tvCreateTime).text =
      DateUtils.DateFormatter2.format(item.createdAt, pattern)
    findViewById<TextView>(R.id.tvOrderNo).text = item.orderNo
    // Method and time text are set even when the checks above hid those rows.
    findViewById<TextView>(R.id.tvPayMethod).text = item.payWayDesc
    findViewById<TextView>(R.id.tvPayTime).text =
      DateUtils.DateFormatter2.format(item.payTime, pattern)
  }
}
