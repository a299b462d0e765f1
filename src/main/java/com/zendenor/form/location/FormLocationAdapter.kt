/*
 * Shows a single-choice list of FormLocationBean titles in which one row is highlighted: its text
 * uses the highlight colour and its marker image is visible. Every other row gets the plain colour
 * with the image hidden. selectedPosition is the only state and starts at the first row. Each bind
 * attaches a fresh ItemClickListener, which moves the selection, redraws the list and then passes
 * the bean and position to expandListener.
 */
package com.zendenor.form.location

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.form.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class FormLocationAdapter(context: Context) :
    SingleAdapterAbs<FormLocationBean>(context, R.layout.adapter_phone_bao) {
    /**
     * Index of the highlighted row. Starting at 0 means the first row is highlighted before any
     * tap.
     */
    private var selectedPosition = 0

    class ItemClickListener(
        private val clickView: View, private val position: Int,
        private val adapter: FormLocationAdapter, private val bean: FormLocationBean
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Taps that clickEnable rejects after the 600 ms trigger delay are dropped entirely,
            // so neither the selection nor expandListener runs.
            if (!clickView.clickEnable())
                return
            // A position of -1 leaves the selection unchanged but still reports the tap to
            // expandListener.
            if (position != -1) {
                adapter.setSelectedPosition(position)
            }
            adapter.expandListener?.invoke(bean, position)
        }

    }

    override fun MyBaseViewHolder<FormLocationBean>.bindHolder(
        item: FormLocationBean,
        position: Int,
        payload: String?
    ) {
        setText(R.id.textViewFloors, item.title)
        // Views are looked up once and then kept in the holder's map
        val myTextView = (map[R.id.textViewFloors] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.textViewFloors)?.also { map[R.id.textViewFloors] = it }
        })!!

        val myImageViewYincang = (map[R.id.imageViewYincang] as? ImageView ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.imageViewYincang)?.also { map[R.id.imageViewYincang] = it }
        })!!

        myImageViewYincang.visibility = View.GONE
        itemView.apply {
            setTriggerDelay(600L)
            setOnClickListener(ItemClickListener(this, position, this@FormLocationAdapter, item))
        }


        // Both branches set the colour and the visibility, because a recycled holder would
        // otherwise keep the look of the row it showed before.
        if (position == selectedPosition) {
            myTextView.setTextColor(Color.parseColor("#1D6FE9"))
            myImageViewYincang.visibility = View.VISIBLE
        } else {
            myTextView.setTextColor(Color.parseColor("#323233"))
            myImageViewYincang.visibility = View.GONE
        }

    }

    /**
     * Redraws every row, since both the previously selected row and the new one must be rebound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun MyBaseViewHolder<FormLocationBean>.initHolder() {
    }

    /**
     * Invoked after the selection change on each accepted tap. When it is null, taps only move the
     * highlight.
     */
    var expandListener: ((bean: FormLocationBean, position: Int) -> Unit)? = null
}
