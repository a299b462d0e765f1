/*
 * A rounded card that shows one vehicle order's details. Construction sets padding and a rounded
 * background, inflates the layout into the view itself and wires the phone field to dial a number.
 * bind stores the entity and copies its fields into the text views. The phone click reads that
 * stored entity, so a tap before bind dials nothing.
 */
package com.zendenor.order.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.base.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.colorWithAlpha
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxFloat
import com.zendenor.utils.app.findView
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class MyVehicleOrderDetailInfoView(context: Context, attr: AttributeSet? = null) :
    ClaRoundConstraintLayout(context, attr) {
    /**
     * These views are looked up by ids in the layout that init inflates into this view, so they
     * belong to that layout.
     */
    private val startTimeView by findView<TextView>(R.id.tvStartTime)
    private val startWeekView by findView<TextView>(R.id.tvStartWeek)
    private val durationTimeView by findView<TextView>(R.id.tvDurationTime)
    private val endTimeView by findView<TextView>(R.id.tvEndTime)
    private val endWeekView by findView<TextView>(R.id.tvEndWeek)
    private val typeView by findView<TextView>(R.id.tvType)
    private val personNumberView by findView<TextView>(R.id.tvPersonNumber)
    private val startAddressView by findView<TextView>(R.id.tvStartAddress)
    private val arriveAddressView by findView<TextView>(R.id.tvArriveAddress)
    private val reasonView by findView<TextView>(R.id.tvReason)
    private val proposerView by findView<TextView>(R.id.tvProposer)
    private val phoneView by findView<TextView>(R.id.tvPhone)
    private val createTimeView by findView<TextView>(R.id.tvCreateTime)
    private val phoneTitleView by findView<TextView>(R.id.tvPhoneTitle)
    private val remarkView by findView<TextView>(R.id.tvRemark)

    /**
     * Holds the last entity passed to bind and stays null until then; the phone click reads it at
     * tap time.
     */
    private var entity: MyOrderDetailEntity? = null

    init {
        // Gives 12 dp of padding on the left and right and 16 dp on the top and bottom.
        val horizontalPadding = dpToPx(12)
        val verticalPadding = dpToPx(16)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        setClaBackground(ClaRoundStateType.NORMAL) {
            setBgColor(context.colorWithAlpha(R.color.c11))
            setRadius(dpToPxFloat(4))
        }

        // Passing this as the root attaches the layout's children directly to this card.
        View.inflate(context, R.layout.base_order_layout_my_vehicle_order_detail_info, this)

        // The 600 ms delay set here works with the clickEnable check below, which decides whether
        // a tap goes on to dial.
        phoneView.setTriggerDelay(600L)
        phoneView.setOnClickListener {
            if (phoneView.clickEnable()) {
                val phoneNumberText = entity?.phone
                // A null phone skips the call.
                phoneNumberText?.let {
                    StringUtils2.callPhone(it)
                }
            }
        }
    }

    /**
     * 绑定
     * @param e MyOrderDetailEntity
     */
    fun bind(e: MyOrderDetailEntity) {
        this.entity = e
        e.run {
            // Start and end show only hour and minute, while the create time below shows the full
            // date and seconds.
            startTimeView.text = DateUtils.format(startTime, "HH:mm")
            startWeekView.text = startWeek
            durationTimeView.text = durationDesc
            endTimeView.text = DateUtils.format(endTime, "HH:mm")
            endWeekView.text = endWeek
            remarkView.text = useRemark
            typeView.text = typeDesc
            personNumberView.text = peopleNumberText
            startAddressView.text = startAddress
            arriveAddressView.text = arriveAddress
            // Trims the reason text; a null reason stays null.
            reasonView.text = reason?.trim()
            proposerView.text = proposer
            phoneView.text = StringUtils2.formatPhone(phone)
            createTimeView.text = DateUtils.format(createTime, "yyyy-MM-dd HH:mm:ss")

            // Phone visibility changes only when showItem is non-null; otherwise the label and
            // number keep their current visibility.
            showItem?.run {
                phoneTitleView.visibility = phoneVisibility()
                phoneView.visibility = phoneVisibility()
            }
        }
    }
}
