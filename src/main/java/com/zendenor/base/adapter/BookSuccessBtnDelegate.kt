/*
 * Renders the button rows of a multi-type list: isForViewType claims only
 * BookSuccessAdapterBtnEntity items, createItemView builds a centered ClaRoundTextView, and
 * bindHolder restyles that view from the entity on every bind. Horizontal margins fall back to the
 * shared BookSuccessEntity config when the entity leaves them null.
 */
package com.zendenor.base.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.zendenor.base.R
import com.zendenor.base.entity.BookSuccessAdapterBtnEntity
import com.zendenor.base.entity.BookSuccessAdapterInf
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class BookSuccessBtnDelegate(
    private val config: BookSuccessEntity,
) : MultiAdapterDelegateAbs<BookSuccessAdapterInf>() {

    override fun MyBaseViewHolder<BookSuccessAdapterInf>.initHolder() {
        // The whole button is the clickable view of this item
        addClickView(itemView)
    }

    override fun MyBaseViewHolder<BookSuccessAdapterInf>.bindHolder(
        item: BookSuccessAdapterInf,
        position: Int,
        payload: String?
    ) {
        itemView.apply {
            // The cast smart-casts the receiver so ClaRoundTextView members resolve below; it
            // holds because createItemView returns that type.
            this as ClaRoundTextView
            (bean as? BookSuccessAdapterBtnEntity)?.apply {
                setText(text)
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                // Horizontal padding is forced to zero and only vertical padding comes from the
                // entity, so the text stays centered by the gravity set at creation.
                setPadding(0, topPad, 0, bottomPad)

                // Reuse the existing RecyclerView params, otherwise fall back to full width
                val rv = (layoutParams as? RecyclerView.LayoutParams) ?: RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only a null margin falls back to the config: leftMargin null with
                // leftAndRightSpace 32 gives marginStart 32 pixels.
                rv.marginStart = leftMargin ?: config.leftAndRightSpace
                rv.marginEnd = rightMargin ?: config.leftAndRightSpace
                layoutParams = rv

                setClaBackground(ClaRoundStateType.NORMAL) {
                    // this@apply names the entity, the nearest apply, so radius and bgColor come
                    // from the item rather than the background builder.
                    setRadius(this@apply.radius)
                    setBgColor(this@apply.bgColor)
                }
            }
        }
    }

    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            id = R.id.base_btn_confirm
            gravity = Gravity.CENTER
            isChangeAlphaWhenPress = true
        }
    }

    override fun isForViewType(
        item: BookSuccessAdapterInf,
        position: Int
    ): Boolean = item is BookSuccessAdapterBtnEntity

}
