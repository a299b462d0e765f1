/*
 * Binds a form field's value into a text view capped at three lines, then posts an
 * ExpandTextRunnable so the length check runs after layout. Beans that are not FormField are
 * stored with their position, but the view is left unchanged.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.widget.TextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.form.R
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class FieldTextViewHolder(
    initializer: (MyBaseViewHolder<FormAdapterBean>) -> Unit,
    itemView: View,
    private val delegate: YellowTextDelegate
) : MyBaseViewHolder<FormAdapterBean>(itemView) {

    init {
        initializer.invoke(this)
    }

    override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
        bean = t
        pos = position
        val field = bean as? FormField
        if (field != null) {
            val viewId = R.id.textViewHbAction
            // Look the view up in the holder's cache first, then in the item view
            val found: View? = (viewCache[viewId] as? TextView) ?: synchronized(itemView) {
                val view: View? = itemView.findViewById<View>(viewId)
                if (view != null) {
                    viewCache[viewId] = view
                }
                view
            }
            (found!! as TextView).apply {
                maxLines = 3
                text = field.fieldValue
                // Posting defers the line check until after layout, when lineCount and layout have
                // been set.
                post(ExpandTextRunnable(this, field, delegate))
            }
        }
    }
}
