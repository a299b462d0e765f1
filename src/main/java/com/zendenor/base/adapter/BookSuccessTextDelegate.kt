/*
 * Renders styled text rows: only BookSuccessAdapterTextEntity items match, and bindHolder copies
 * each visual property from the entity onto a recycled ClaRoundTextView, including font weight,
 * gravity, four-sided padding, compound icons and per-corner background radii. Null horizontal
 * margins fall back to the config's leftAndRightSpace, as in the button delegate.
 */
package com.zendenor.base.adapter

import android.util.TypedValue
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.zendenor.base.entity.BookSuccessAdapterInf
import com.zendenor.base.entity.BookSuccessAdapterTextEntity
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.boldTypeface
import com.zendenor.utils.ui.normalTypeface

class BookSuccessTextDelegate(
    private val config: BookSuccessEntity
) : MultiAdapterDelegateAbs<BookSuccessAdapterInf>() {

    override fun MyBaseViewHolder<BookSuccessAdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<BookSuccessAdapterInf>.bindHolder(
        item: BookSuccessAdapterInf,
        position: Int,
        payload: String?
    ) {
        (itemView as ClaRoundTextView).apply textView@{
            (bean as? BookSuccessAdapterTextEntity)?.apply {
                setText(text)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                setTextColor(textColor)
                // Both branches assign a typeface, so a view recycled from a bold item does not
                // stay bold.
                typeface = if (isBold) boldTypeface() else normalTypeface()
                // The textView label makes the assignment target the text view even though the
                // innermost apply receiver is the entity.
                this@textView.gravity = gravity
                setPadding(leftPad, topPad, rightPad, bottomPad)
                // Reuse the existing RecyclerView params, otherwise fall back to full width
                val rv = (layoutParams as? RecyclerView.LayoutParams) ?: RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A margin of 0 stays 0, since only null falls back to the config.
                rv.marginStart = leftMargin ?: config.leftAndRightSpace
                rv.marginEnd = rightMargin ?: config.leftAndRightSpace
                layoutParams = rv
                // Relative placement puts leftIcon at the start and rightIcon at the end, which
                // swap sides in right-to-left layouts; a null icon leaves that side empty.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    leftIcon,
                    topIcon,
                    rightIcon,
                    bottomIcon,
                )
                compoundDrawablePadding = iconPad
                // Each corner is set separately, so top radii of 12 with bottom radii of 0 round
                // only the top edge.
                setClaBackground(ClaRoundStateType.NORMAL) {
                    setTopLeftRadius(this@apply.topLeftRadius)
                    setTopRightRadius(this@apply.topRightRadius)
                    setBottomLeftRadius(this@apply.bottomLeftRadius)
                    setBottomRightRadius(this@apply.bottomRightRadius)
                    setBgColor(this@apply.bgColor)
                }
            }
        }

    }

    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context)
    }

    override fun isForViewType(
        item: BookSuccessAdapterInf, position: Int
    ): Boolean = item is BookSuccessAdapterTextEntity

}
