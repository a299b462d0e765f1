/*
 * Builds a two-label yes/no switch: a SwitchButton sits between an off label and an on label,
 * inflated from a layout and set up from XML attributes for the label texts and starting state.
 * User toggles arrive through the switch's change listener, and calls to setChecked2 arrive
 * directly; both go through updateCheckedState, which sets the switch and restyles the two labels.
 * The cached check field lets that method skip states it has already applied, while openListener
 * receives each state the switch reports.
 */
package com.zendenor.vehicle.apply.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.utils.app.DelayedTask
import com.zendenor.utils.app.color
import com.zendenor.vehicle.apply.R
import com.suke.widget.SwitchButton

class IsSelfSwitchBtn(
    context: Context,
    attr: AttributeSet? = null,
) : LinearLayout(context, attr) {

    private val btnSwitch by lazy { findViewById<SwitchButton>(R.id.btnSwitch) }
    private val tvOff by lazy { findViewById<TextView>(R.id.tvOff) }
    private val tvOn by lazy { findViewById<TextView>(R.id.tvOn) }
    var openListener: ((isOpen: Boolean) -> Unit)? = null

    /**
     * 缓存上一次状态，只有变化才更新
     */
    private var check: Boolean? = null

    /**
     * Held in a field so that one listener instance is registered in init. It forwards each change
     * to onSwitchChecked, with this view as owner.
     */
    private val checkListener = SwitchButton.OnCheckedChangeListener { btn, check ->
        onSwitchChecked(this, btn, check)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isFocusable = true
        isClickable = true
        inflate(context, R.layout.isself_layout_device_switch_btn, this)
        val ta: TypedArray =
            context.obtainStyledAttributes(attr, R.styleable.LotDeviceSwitchBtn)
        // Label texts fall back to fixed strings when the attributes are absent, and the starting
        // state defaults to off.
        val close = ta.getString(R.styleable.LotDeviceSwitchBtn_lot_device_close_name) ?: "否"
        val open = ta.getString(R.styleable.LotDeviceSwitchBtn_lot_device_open_name) ?: "是"
        val isOpen = ta.getBoolean(R.styleable.LotDeviceSwitchBtn_lot_device_checked, false)

        btnSwitch.setOnCheckedChangeListener(checkListener)
        // All attribute values are read out before recycling, so the TypedArray is not touched
        // afterwards.
        ta.recycle()
        tvOff.text = close
        tvOn.text = open
        updateCheckedState(isOpen)
    }

    private fun updateCheckedState(checked: Boolean) {
        if (checked == check) return
        // The cache is written before the switch is set. If the switch reports this change back
        // through its listener, the nested call finds the same value and returns at once.
        check = checked
        btnSwitch.setEnableEffect(false) // 暂时禁用动画
        btnSwitch.isChecked = checked

        btnSwitch.setEnableEffect(true)
        // The label that matches the state is drawn bold in its own color resource, and the other
        // label goes back to normal weight in c5.
        if (checked) {
            tvOff.setTextColor(context.color(R.color.c5))
            tvOff.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvOn.setTextColor(context.color(R.color.c1))
            tvOn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvOff.setTextColor(context.color(R.color.c4))
            tvOff.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvOn.setTextColor(context.color(R.color.c5))
            tvOn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    private fun onSwitchChecked(owner: IsSelfSwitchBtn, btn: SwitchButton, checked: Boolean) {
        DelayedTask.schedule(300) { 5 }
        owner.updateCheckedState(checked)
        // openListener is called on every callback, even when updateCheckedState returned early
        // because the state was unchanged.
        owner.openListener?.invoke(checked)
    }

    /**
     * Sets the state from code through the same cache, so setting the current state again does
     * nothing.
     */
    fun setChecked2(checked: Boolean) = updateCheckedState(checked)

}
