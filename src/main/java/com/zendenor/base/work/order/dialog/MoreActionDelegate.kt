/*
 * Shows each non-spacer action entry as a centred text row built in code and passes taps to the
 * click callback. convertHolder takes a fresh view from the textView getter and wraps it in
 * ActionHolder. The holder's init runs initHolder once to attach the listener, and bind then
 * stores the entity and sets its text. Both steps share the holder's viewCache, keyed by the
 * tv_text id.
 */
package com.zendenor.base.work.order.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.work.order.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getCompatColor
import com.zendenor.utils.widget.AlphaTextView

class MoreActionDelegate(
    private val click: (MoreActionEntity) -> Unit
) : MyBaseAdapter.ItemViewDelegate<MoreActionEntity>() {

    private val initHolder: MyBaseViewHolder<MoreActionEntity>.() -> Unit = {
        // Use the holder's cached view if present, else find it and cache it
        val view = (viewCache[R.id.tv_text] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tv_text)?.also { viewCache[R.id.tv_text] = it }
        }
        view!!.setOnClickListener {
            // bean is read at tap time, so one listener serves every entity the holder is rebound
            // to, and a tap before the first bind does nothing.
            bean?.let {
                click(it)
            }
        }
    }

    /**
     * Each read builds a new view, so every holder owns its own instance.
     */
    private val textView: AlphaTextView
        get() {
            return AlphaTextView(context).apply {
                this.id = R.id.tv_text
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                // The same 13dp, converted to pixels, pads the top and bottom.
                dp2px(13).apply {
                    setPadding(0, this, 0, this)
                }
                setTextColor(getCompatColor(context, R.color.c12))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<MoreActionEntity> {
        val view = textView
        return ActionHolder(view, initHolder)

    }

    /**
     * Returns false for spacer entries, so this delegate takes only real actions.
     */
    override fun isForViewType(t: MoreActionEntity, position: Int): Boolean {
        return !t.isSpace
    }

    class ActionHolder(
        view: View, private val initHolder: MyBaseViewHolder<MoreActionEntity>.() -> Unit
    ) : MyBaseViewHolder<MoreActionEntity>(view) {
        init {
            initHolder()
        }

        override fun bind(t: MoreActionEntity, position: Int, payload: String?) {
            this.bean = t
            this.pos = position
            // When operation is null, the text is not set, so a recycled view keeps the text it
            // last showed.
            t.operation?.let {
                // Use the cached view if present, else find it and cache it
                val textView = (viewCache[R.id.tv_text] as? TextView) ?: synchronized(itemView) {
                    itemView.findViewById<TextView>(R.id.tv_text)?.also { view -> viewCache[R.id.tv_text] = view }
                }
                textView!!.text = it.actionName
            }
        }
    }
}
