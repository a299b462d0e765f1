/*
 * Fills list rows from HandleRecordEntity items and opens the detail screen when a row is tapped.
 * initHolder attaches a click listener once per holder. Because that listener reads the holder's
 * current bean, a recycled row launches with the reserveId of the record it shows now. bindHolder
 * fills six text views through textView, which caches each lookup in the holder's viewCache.
 */
package com.zendenor.rental.adapter

import android.content.Context
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.rental.R
import com.zendenor.rental.eneity.HandleRecordEntity
import com.zendenor.rental.ui.HandleDetailAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.formatDouble
import com.zendenor.utils.app.getString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class HandleRecordAdapter(context: Context):
    SingleAdapterAbs<HandleRecordEntity>(context, R.layout.rental_adapter_handle_record) {

    /**
     * Resolved on first use and then reused for every row.
     */
    private val yuan by lazyNone { getString(R.string.base_yuan) }

    override fun MyBaseViewHolder<HandleRecordEntity>.initHolder() {
        with(itemView) {
            setTriggerDelay(this, 600)
            setOnClickListener {
                // Launches only when clickEnable allows it; a null bean or reserveId launches
                // nothing.
                if (clickEnable(this))
                    this@initHolder.bean?.reserveId?.let { HandleDetailAty.launch(this@HandleRecordAdapter.context, it) }
            }
        }
    }

    override fun MyBaseViewHolder<HandleRecordEntity>.bindHolder(t: HandleRecordEntity, pos: Int, payload: String?) {
        val tvPerson = textView(R.id.tvPerson)
        val tvThing = textView(R.id.tvThing)
        val tvNum = textView(R.id.tvNum)
        val tvPrice = textView(R.id.tvPrice)
        val tvType = textView(R.id.tvType)
        val tvTime = textView(R.id.tvTime)
        tvPerson.text = t.reserveByName
        tvThing.text = t.reserveGoodsName
        tvNum.text = t.reserveCount
        // A null goodsCost leaves the text null; otherwise the text is the formatted cost, a
        // space, then the yuan label.
        tvPrice.text = t.goodsCost?.formatDouble()?.plus(" ")?.plus(yuan)
        tvType.text = t.handleTypeDesc
        // run brings DateUtils' format extension into scope for handleAt.
        tvTime.text = DateUtils.run { t.handleAt.format() }
    }

    // 先从持有者的视图缓存中取，取不到再查找并写入缓存。
    private fun MyBaseViewHolder<HandleRecordEntity>.textView(id: Int): TextView {
        val view = (viewCache[id] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(id)?.also { viewCache[id] = it }
        }
        // Throws NullPointerException when the layout has no view with that id.
        return view!!
    }
}
