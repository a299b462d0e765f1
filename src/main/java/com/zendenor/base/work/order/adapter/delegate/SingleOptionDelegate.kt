/*
 * Shows a form field whose element code is 108 as a title plus a single-option view, and writes
 * the chosen value back into that field. The delegate claims matching items and inflates the row.
 * It gives each new holder a setup lambda, which runs once in the holder's constructor to attach
 * the change listener. bind then refreshes the title and options each time the holder is rebound.
 * The listener reads the holder's bean and pos when it fires, not when it was attached, so it acts
 * on the item bound most recently.
 */
package com.zendenor.base.work.order.adapter.delegate

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormOperation
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.widget.SingleOptionView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class SingleOptionDelegate(
    private val formOperation: FormOperation?,
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * Runs once per holder. Each lookup here and in bind checks viewCache first, then falls back
     * to findViewById and stores the hit. The !! and the cast throw if the layout lacks the view
     * or it is not a SingleOptionView.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
        // Look up the view in the holder's cache first, then in the item view
        val optionView = (viewCache[R.id.llOptionContainer] as? SingleOptionView
            ?: synchronized(itemView) {
                itemView.findViewById<View>(R.id.llOptionContainer)?.also {
                    viewCache[R.id.llOptionContainer] = it
                }
            })!! as SingleOptionView
        optionView.changeListener = { value ->
            (bean as? FormField)?.let { field ->
                field.fieldValue = value
                // With no bound position, the field value is still updated but onChange is not
                // called.
                val position = pos ?: return@let
                formOperation?.onChange?.invoke(
                    true, position, ""
                )
            }
        }
    }

    override fun isForViewType(
        t: FormAdapterBean,
        position: Int,
    ): Boolean {
        return t is FormField && t.fieldElementCode == 108
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return SingleOptionHolder(
            initHolder,
            inflater.inflate(R.layout.item_single_option, parent, false),
            this
        )
    }

    private class SingleOptionHolder(
        private val onInit: MyBaseViewHolder<FormAdapterBean>.() -> Unit,
        itemView: View,
        private val delegate: SingleOptionDelegate
    ) : MyBaseViewHolder<FormAdapterBean>(itemView) {

        init {
            onInit()
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            // bean and pos are set first so that the listener attached in initHolder sees this
            // item.
            bean = t
            pos = position
            val optionView = (viewCache[R.id.llOptionContainer] as? SingleOptionView
                ?: synchronized(itemView) {
                    itemView.findViewById<View>(R.id.llOptionContainer)?.also {
                        viewCache[R.id.llOptionContainer] = it
                    }
                })!! as SingleOptionView

            (bean as? FormField)?.let { field ->
                val titleView = (viewCache[R.id.tvTitle] as? RequiredTitleView
                    ?: synchronized(itemView) {
                        itemView.findViewById<View>(R.id.tvTitle)?.also {
                            viewCache[R.id.tvTitle] = it
                        }
                    })!! as RequiredTitleView

                // The required flag is computed from this field together with the adapter's full
                // dataList, not from the field alone.
                titleView.setTitle(
                    field.fieldName.orEmpty(),
                    field.required(delegate.adapter.dataList),
                    R.color.c5
                )

                // This is redrawn on every bind, so a recycled holder shows this field's options
                // and stored value rather than those of the previous item.
                optionView.bind(
                    field,
                    field.auditOptions(),
                    field.fieldValue
                )
            }
        }
    }
}
