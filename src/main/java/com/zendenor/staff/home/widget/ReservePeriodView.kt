/*
 * Shows one reservation period as a rounded, selectable card: a single-line time label above a
 * status label. bind copies an entity's enable, select, remark and statusText into the view. A
 * click flips the entity's select flag in place and reports the result through the select
 * callback. The setEnabled and setSelected overrides pass each state down to both labels, so their
 * per-state text colors follow the card's. unSelect clears the flag from outside and rebinds.
 */
package com.zendenor.staff.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.TextViewCompat
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.bgColor
import com.zendenor.base.utils.borderWidth
import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.primaryColor
import com.zendenor.base.utils.textDarkColor
import com.zendenor.base.utils.textGrayColor
import com.zendenor.base.utils.textLightColor
import com.zendenor.staff.home.entity.ReservePeriodEntity
import com.zendenor.utils.app.dp

class ReservePeriodView constructor(context: Context, attr: AttributeSet? = null) : ClaRoundLinearLayout(context, attr) {

    /**
     * The last bound entity. Clicks write its select field directly, so whoever holds the same
     * object sees the change.
     */
    var entity: ReservePeriodEntity? = null
    private val timeViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        ClaRoundTextView(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            typeface = com.zendenor.utils.ui.typeface
            maxLines = 1
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END

            // Sizes range from 6 to 16 in steps of 1 sp. Together with
            // the single line, a long remark shrinks before it is ellipsized.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 6, 16, 1, TypedValue.COMPLEX_UNIT_SP)
            // The SELECTED and DISABLE colors only show because setSelected and setEnabled below
            // forward those flags to this child.
            setClaBackground(ClaRoundStateType.NORMAL, TimeNormalTextStyle)
            setClaBackground(ClaRoundStateType.SELECTED, TimeSelectedTextStyle)
            setClaBackground(ClaRoundStateType.DISABLE, TimeDisabledTextStyle)
        }
    }
    private val statusViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        ClaRoundTextView(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            // The 8dp top padding is the only gap between the status line and the time line.
            setPadding(0, dp(8), 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            setClaBackground(ClaRoundStateType.NORMAL, StatusNormalTextStyle)
            setClaBackground(ClaRoundStateType.SELECTED, StatusSelectedTextStyle)
            setClaBackground(ClaRoundStateType.DISABLE, StatusDisabledTextStyle)
        }
    }

    /**
     * Receives this view when a click selects it, or null when a click deselects it. unSelect and
     * bind never call it.
     */
    var select: ((ReservePeriodView?) -> Unit)? = null

    private object NormalBackgroundStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.bgColor = bgColor
            builder.radius = cornerRadius
        }
    }

    /**
     * Same fill and radius as the normal state plus a primaryColor border, so selection shows as
     * an outline. No DISABLE background is set for the card.
     */
    private object SelectedBackgroundStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.bgColor = bgColor
            builder.borderColor = primaryColor
            builder.borderWidth = borderWidth
            builder.radius = cornerRadius
        }
    }

    private object TimeNormalTextStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.textColor = textDarkColor
        }
    }

    private object TimeSelectedTextStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.textColor = primaryColor
        }
    }

    private object TimeDisabledTextStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.textColor = textLightColor
        }
    }

    private object StatusNormalTextStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.textColor = textGrayColor
        }
    }

    private object StatusSelectedTextStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.textColor = primaryColor
        }
    }

    private object StatusDisabledTextStyle : (ClaRoundViewBuilder) -> Unit {
        override fun invoke(builder: ClaRoundViewBuilder) {
            builder.textColor = textLightColor
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        changeAlphaWhenPress = true
        setClaBackground(ClaRoundStateType.NORMAL, NormalBackgroundStyle)
        setClaBackground(ClaRoundStateType.SELECTED, SelectedBackgroundStyle)

        // Does nothing until an entity is bound. A disabled View does not run its click listener,
        // so periods bound with enable false can't be toggled.
        setOnClickListener {
            entity?.apply {
                // Inside apply the entity is the innermost receiver, so select here is the
                // entity's Boolean. That is why the callback below needs the
                // this@ReservePeriodView qualifier.
                select = !select
                isSelected = select

                this@ReservePeriodView.select?.invoke(if (isSelected) this@ReservePeriodView else null)
            }
        }

        // Forcing both lazies here creates the labels during construction. The adding order puts
        // the time above the status.
        addView(timeViewLazy.value)
        addView(statusViewLazy.value)
    }

    /**
     * A null entity gives a disabled, unselected card with empty texts. An entity with enable true
     * and select false shows the NORMAL colors.
     */
    fun bind(entity: ReservePeriodEntity?) {
        this.entity = entity
        isEnabled = entity?.enable ?: false
        isSelected = entity?.select ?: false

        timeViewLazy.value.text = entity?.remark ?: ""
        statusViewLazy.value.text = entity?.statusText ?: ""
    }

    /**
     * Lets a caller deselect this card, for example when another is picked, without going through
     * a click. It is a no-op when no entity is bound.
     */
    fun unSelect() {
        entity?.apply {
            select = false
            bind(this)
        }
    }

    /**
     * Without this forwarding the child labels would keep their own state and show the wrong
     * colors.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        timeViewLazy.value.isEnabled = enabled
        statusViewLazy.value.isEnabled = enabled
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        timeViewLazy.value.isSelected = selected
        statusViewLazy.value.isSelected = selected
    }
}
