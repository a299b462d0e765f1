/*
 * Builds, in code, the full-width rounded write-off confirm button row for a multi-type QR
 * adapter, and handles only SuppliesQrConfirmEntity items. createItemView sets up margins,
 * padding, text style and separate normal and disabled backgrounds, and initHolder registers the
 * whole item view as a click target. bindHolder then takes the enabled state and the label from
 * the holder's bean, so an isBtn of false shows the disabled background. Sizes are converted from
 * dp when the delegate is constructed, while colors resolve from App.context on first use.
 */
package com.zendenor.supplies.apply.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.App
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf
import com.zendenor.supplies.apply.entity.SuppliesQrConfirmEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.dp2pxF
import com.zendenor.utils.app.getResColor

class SuppliesCodeConfirmDelegate : MultiAdapterDelegateAbs<SuppliesQrAdapterInf>() {
    private val radius: Float = dp2pxF(8)
    private val margin: Int = dp2px(12)
    private val pad: Int = dp2px(11)
    private val colorC11: Int by lazy { getResColor(App.context, R.color.c11) }
    private val colorC6: Int by lazy { getResColor(App.context, R.color.c6) }
    private val colorC1: Int by lazy { getResColor(App.context, R.color.c1) }

    /**
     * The adapter routes an item to this delegate only when this returns true.
     */
    override fun isForViewType(t: SuppliesQrAdapterInf, position: Int): Boolean = t is SuppliesQrConfirmEntity

    override fun createItemView(): ClaRoundTextView = ClaRoundTextView(App.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = margin
            topMargin = margin
        }
        id = R.id.base_btn_confirm
        setPadding(0, pad, 0, pad)
        gravity = Gravity.CENTER
        isChangeAlphaWhenPress = true
        // Both states use the same corner radius; the this@ qualifier is needed because a bare
        // radius inside the block names the background's own property.
        setClaBackground(ClaRoundStateType.NORMAL) {
            bgColor = colorC1
            radius = this@SuppliesCodeConfirmDelegate.radius
        }
        setClaBackground(ClaRoundStateType.DISABLE) {
            bgColor = colorC6
            radius = this@SuppliesCodeConfirmDelegate.radius
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(colorC11)
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        // Default label, replaced in bindHolder when the bean is a confirm entity.
        setText(R.string.supplies_apply_confirm_write_off)

    }

    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.initHolder() {
        addClickView(itemView)
    }

    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.bindHolder(t: SuppliesQrAdapterInf, pos: Int, payload: String?) {
        // itemView is the ClaRoundTextView built by createItemView.
        val btn = itemView as ClaRoundTextView
        // The state comes from bean, not t; if bean is not a confirm entity, the button keeps its
        // earlier state and text.
        val entity = (bean as? SuppliesQrConfirmEntity)
        if (entity != null) {
            btn.isEnabled = entity.isBtn
            btn.text = entity.title
        }
    }
}
