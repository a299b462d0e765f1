/*
 * Supplies a row that shows nothing for form fields whose element code is TEXT_BLACK_WHITE. It
 * inflates the same layout as the TXT delegate but hides both text views on every bind. The
 * adapter picks it through isForViewType and builds a FormHiddenTextHolder in convertHolder. The
 * optional FormBelong only gets initFormAdapterItemView when a holder is created; no bind hook is
 * called, and the bean's texts are never read.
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

class TextDelegate2(private val belong: FormBelong?) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    class FormHiddenTextHolder(
        view: View,
        val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit
    ) : MyBaseViewHolder<FormAdapterBean>(view) {

        init {
            // This is the owner's only chance to adjust the row view, since bind never calls back
            // to it.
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

            // GONE, unlike INVISIBLE, gives up the space both text views took, so they add no
            // height to the row. Nothing here makes them visible again. The `!!` casts above still
            // throw if the layout lacks either id.
            fyTitle.visibility = View.GONE
            fyDes.visibility = View.GONE
        }
    }

    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
        belong?.initFormAdapterItemView(itemView)
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        val view =
            inflater.inflate(R.layout.adapter_form_text_new, parent, false)
        return FormHiddenTextHolder(view, initHolder)
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return (t is FormField && t.fieldElementCode == FieldElementCode.TEXT_BLACK_WHITE)
    }
}
