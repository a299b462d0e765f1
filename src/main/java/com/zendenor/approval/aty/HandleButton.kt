/*
 * Rounded, centered text button labelled from a HandleType. bind records the type and shows its
 * text. init sets the size, padding and color, then registers NormalStyle without a state and
 * SelectedStyle for the SELECTED state.
 */
package com.zendenor.approval.aty

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.mainTextColor
import com.zendenor.base.utils.verticalPadding
import com.zendenor.utils.ui.applyTextSize

class HandleButton(context: Context, attrs: AttributeSet? = null) : ClaRoundTextView(context, attrs) {

    var type: HandleType? = null

    /**
     * Stores the type in the public field, so callers can read back which HandleType this button
     * currently shows.
     */
    fun bind(type: HandleType) {
        this.type = type

        text = type.text
    }

    init {
        applyTextSize(this, 14f)
        gravity = Gravity.CENTER
        setPadding(0, verticalPadding(), 0, verticalPadding())

        setTextColor(mainTextColor())

        setClaBackground(builder = NormalStyle)
        setClaBackground(ClaRoundStateType.SELECTED, SelectedStyle)
    }
}
