/*
 * Renders SingleTextEntity items as one full-width, styled text view that is built in code rather
 * than inflated from a layout. createItemView builds the view. initHolder attaches a single click
 * listener that forwards to the bound entity's click lambda. bindHolder copies the text, padding,
 * background, border line, weight, color, size and gravity from the entity's style object.
 */
package com.zendenor.order.adapter

import android.view.ViewGroup
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.order.bean.SingleTextEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.setBoldText
import com.zendenor.utils.ui.setTextSizeValue

class SingleTextDelegate : MultiAdapterDelegateAbs<AdapterInf>() {

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is SingleTextEntity
    }

    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setChangeAlphaWhenPress(true)
        }
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        // The listener reads bean at tap time, so the lambda of whichever entity is currently
        // bound runs, and it receives the delegate's context.
        itemView.setOnClickListener {
            (bean as? SingleTextEntity)?.click?.invoke(context)
        }
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        // This cast relies on createItemView having built this holder's view.
        val textView = itemView as ClaRoundTextView

        (bean as? SingleTextEntity)?.apply {
            textView.text = text
            textView.setPadding(entity.left, entity.top, entity.right, entity.bottom)
            textView.setBg(e = entity)
            textView.setViewLine(entity)
            textView.setBoldText(entity.textIsBold)
            textView.setTextColor(entity.textColor)
            textView.setTextSizeValue(entity.textSize)
            textView.gravity = entity.textGravity
            // Items with no click lambda are shown disabled, and the safe call in the listener
            // makes a tap on them do nothing.
            textView.isEnabled = click != null
        }
    }
}
