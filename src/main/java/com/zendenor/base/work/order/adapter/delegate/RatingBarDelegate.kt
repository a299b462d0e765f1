/*
 * Shows a rating-bar row for form fields whose element code is 107 and writes the chosen rating
 * back into that field. Each holder registers one change listener when it is created. The listener
 * reads the holder's current bean and pos, so after recycling it acts on whichever field was bound
 * last. Binding sets the title from the field, flags it as required using the delegate's full data
 * list, and shows the stored rating.
 */
package com.zendenor.base.work.order.adapter.delegate

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormOperation
import com.zendenor.base.widget.RatingBarView
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.base.work.order.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** Looks a child view up in the holder's view cache, falling back to findViewById and caching what it finds. */
private inline fun <reified V : View> MyBaseViewHolder<*>.findCachedView(id: Int): V? {
    (views[id] as? V)?.let { return it }
    return synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { views[id] = it }
    }
}

class RatingBarDelegate(private val formOperation: FormOperation?) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    private val initHolder:(MyBaseViewHolder<FormAdapterBean>)->Unit={
        val ratingBar = it.findCachedView<RatingBarView>(R.id.ratingBar)!!
        ratingBar.setChangeListener {rating->
            val bean = it.bean
            (bean as? FormField)?.let { field->
                field.fieldValue = rating.toString()
                // Any rating of 1 or more marks the field as filled, so a rating of 0 leaves
                // notEmpty false.
                field.notEmpty=rating>=1

                // The listener is notified only once the holder has been bound and pos is set. It
                // passes false and an empty string with the position.
                it.pos?.let { position->
                    formOperation?.ratingListener?.invoke(false,position,"")
                }

            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return RatingBarHolder(
            initHolder,
            layoutInflater.inflate(R.layout.base_work_order_item_form_ratingbar,parent,false), this
        )
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        // Only FormField items with element code 107 use this row.
        return t is FormField&&t.fieldElementCode==107
    }

    /**
     * The delegate is kept so that bind can reach its data source.
     */
    class RatingBarHolder(private val initializer: (MyBaseViewHolder<FormAdapterBean>) -> Unit, view: View,private val delegate: RatingBarDelegate):MyBaseViewHolder<FormAdapterBean>(view){
        init {
            initializer(this)
        }
        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            bean=t
            pos=position
            // Whether the field is required depends on the whole data list, not just this field.
            val requiredTitleView = findCachedView<RequiredTitleView>(R.id.tvTitle)!!
            (bean as? FormField)?.let { field-> requiredTitleView.setTitle(field.fieldName.orEmpty(),field.required(delegate.dataSource().dataList),R.color.c5) }
            // The field's stored rating is shown, so a recycled row does not keep the previous field's stars.
            (bean as? FormField)?.let { field-> findCachedView<RatingBarView>(R.id.ratingBar)!!.setRating(field.fieldValue?.toIntOrNull() ?: 0) }
        }
    }
}
