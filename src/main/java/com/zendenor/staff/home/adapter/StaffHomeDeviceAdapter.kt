/*
 * Shows devices as rounded text chips built in code, with one selected device held in curSelect
 * and a "no device" chip as the empty view. Row taps and selectByPosition both assign curSelect,
 * whose setter unmarks and refreshes the old device before it marks and refreshes the new one
 * using REFRESH_SELECT_KEY. bindHolder answers that payload by toggling only isSelected, which
 * switches the chip between its NORMAL and SELECTED styles.
 */
package com.zendenor.staff.home.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.borderStrokeWidth
import com.zendenor.base.utils.itemPaddingHorizontal
import com.zendenor.base.utils.itemPaddingVertical
import com.zendenor.base.utils.normalBorderColor
import com.zendenor.base.utils.normalTextColor
import com.zendenor.base.utils.roundRadius
import com.zendenor.base.utils.selectedColor
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.staff.home.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

internal class StaffHomeDeviceAdapter(context: Context, private val clickListener: (DeviceControlEntity) -> Unit) :
    SingleAdapterAbs<DeviceControlEntity>(context) {

    var curSelect: DeviceControlEntity? = null
        set(value) {
            // Unlike the staff list, null is accepted here: assigning null unmarks and refreshes
            // the old device and leaves nothing selected.
            if (field != value) {
                curSelect?.let {
                    it.select = false
                    refreshItem(it, REFRESH_SELECT_KEY)
                }
            }
            value?.let {
                it.select = true
                refreshItem(it, REFRESH_SELECT_KEY)
            }
            field = value
        }

    init {
        // The empty view reuses the chip factory but drops the horizontal padding and styles only
        // the text colour for the NORMAL state.
        val noDeviceView = createItemView().apply {
            setPadding(0, itemPaddingVertical(), 0, itemPaddingVertical())
            setText(R.string.staff_home_no_device)
            setClaBackground(ClaRoundStateType.NORMAL) {
                textColor = normalTextColor()
            }
        }
        setEmptyView(noDeviceView)
    }

    override fun MyBaseViewHolder<DeviceControlEntity>.initHolder() {
        itemView.setOnClickListener {
            bean.let {
                // Tapping the device that is already selected, or a row without a bean, does
                // nothing.
                if (it?.select == false) {
                    curSelect = it
                    clickListener(it)
                }
            }
        }
    }

    override fun MyBaseViewHolder<DeviceControlEntity>.bindHolder(
        t: DeviceControlEntity, pos: Int, payload: String?
    ) {
        // The row view is used directly as the name label, and the cast throws if it is not a
        // TextView.
        val tvName = itemView as TextView
        if (REFRESH_SELECT_KEY == payload) {
            tvName.isSelected = t.select
            return
        }
        tvName.text = t.name
        tvName.isSelected = t.select
    }

    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            id = R.id.staff_home_tv_device_name
            setPadding(itemPaddingHorizontal(), itemPaddingVertical(), itemPaddingHorizontal(), itemPaddingVertical())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(normalTextColor())
            isChangeAlphaWhenPress = true
            setClaBackground(ClaRoundStateType.NORMAL) {
                borderWidth = borderStrokeWidth()
                borderColor = normalBorderColor()
                radius = roundRadius()
                textColor = normalTextColor()
            }
            // Selected chips keep the same border width and radius but use selectedColor for both
            // the border and the text.
            setClaBackground(ClaRoundStateType.SELECTED) {
                borderWidth = borderStrokeWidth()
                borderColor = selectedColor()
                radius = roundRadius()
                textColor = selectedColor()
            }
        }
    }

    fun selectByPosition(pos: Int) {
        // Out-of-range positions return from selectByPosition without touching curSelect, so pos
        // -1 leaves the selection as it is.
        dataList.getOrElse(pos) {
            return
        }.apply {
            curSelect = this
        }
    }


}
