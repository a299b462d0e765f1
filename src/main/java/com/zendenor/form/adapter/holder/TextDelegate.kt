/*
 * Renders a form field whose element code is TXT as a read-only title and value row. The adapter
 * calls isForViewType to pick this delegate, convertHolder to inflate the row and build a
 * FormTextHolder, and the holder's bind to fill it in. The optional FormBelong gets two hooks:
 * initFormAdapterItemView once when a holder is created, and bindFormAdapterItemView on every
 * bind, after the texts are set.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class TextDelegate(private val belong: FormBelong?) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    class FormTextHolder(
        view: View,
        val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit,
        val delegate: TextDelegate
    ) : MyBaseViewHolder<FormAdapterBean>(view) {

        init {
            // Runs the shared init lambda on this holder, so the owner sets up the row view once,
            // before any bind.
            initHolder(this)
        }

        override fun bind(
            t: FormAdapterBean,
            position: Int,
            payload: String?
        ) {
            setBean(t)
            pos(position)

            // Views are cached per holder; a missing entry is looked up once and stored
            val fyTitle = ((viewCache()[R.id.tvTitle] as? TextView)
                ?: synchronized(itemView) {
                    itemView.findViewById<View>(R.id.tvTitle)?.also { viewCache()[R.id.tvTitle] = it }
                })!! as TextView
            val fyDes = ((viewCache()[R.id.tvDes] as? TextView)
                ?: synchronized(itemView) {
                    itemView.findViewById<View>(R.id.tvDes)?.also { viewCache()[R.id.tvDes] = it }
                })!! as TextView

            // The safe cast gives null for any bean that is not a FormField; then nothing below
            // runs and the row keeps whatever texts it had before.
            val bean = bean() as? FormField

            bean?.let {
                fyTitle.text = it.fieldName
                fyDes.text = it.fieldValue
                // This comes after both texts are set, so any change the owner makes to the title
                // or value is the one that shows.
                delegate.belong?.bindFormAdapterItemView(itemView, it, position)
            }
        }
    }

    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
        belong?.initFormAdapterItemView(itemView)
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        val view =
            inflater.inflate(R.layout.adapter_form_text_new, parent, false)
        return FormTextHolder(view, initHolder, this@TextDelegate)
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return (t is FormField && t.fieldElementCode == FieldElementCode.TXT)
    }
}
