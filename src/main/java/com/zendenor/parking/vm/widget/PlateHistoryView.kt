/*
 * Shows up to three stored plate numbers from PlateHistoryUtils in a horizontal strip, in load
 * order. The title switches between empty and non-empty text. Each visible record view carries its
 * PlateHistoryEntity as its tag. A tap stores that entry again through insert2, notifies
 * chooseListener, then redraws, and refreshHistory stores a new plate and redraws the same way.
 */
package com.zendenor.parking.vm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.zendenor.base.entity.PlateHistoryEntity
import com.zendenor.base.utils.PlateHistoryUtils
import com.zendenor.parking.R
import com.zendenor.utils.widget.AlphaTextView

class PlateHistoryView(context: Context, attr: AttributeSet? = null) :
    HorizontalScrollView(context, attr) {

    /**
     * This must first be read after the inflation in init, because findViewById searches the
     * inflated children.
     */
    private val viewListLazy by lazy {
        listOf<AlphaTextView>(
            findViewById(R.id.tvRecord1),
            findViewById(R.id.tvRecord2),
            findViewById(R.id.tvRecord3)
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_plate_history, this, true)
        viewListLazy.forEach { it.setOnClickListener(this::onRecordClick) }
        showData()
    }

    var chooseListener: (PlateHistoryClick)? = null

    private fun onRecordClick(view: View) {
        // A view whose tag is not an entry is ignored.
        val history = view.tag as? PlateHistoryEntity ?: return
        PlateHistoryUtils.insert2(history)
        chooseListener?.invoke(history)
        showData()
    }

    private fun showData() {
        val list = PlateHistoryUtils.loadAll().toList()
        if (list.isEmpty()) findViewById<TextView>(R.id.tvHistoryTitle)
            .setText(R.string.there_is_no_historical_record)
        else findViewById<TextView>(R.id.tvHistoryTitle)
            .setText(R.string.the_historical_record)
        // All three views are hidden first, so views left over from a longer earlier list do not
        // stay visible.
        viewListLazy.forEach {
            it.visibility = GONE
        }
        list.forEachIndexed { i, history ->
            val view = viewListLazy.getOrNull(i)
            view?.visibility = VISIBLE
            view?.tag = history
            view?.text = history.plateNum
        }
    }

    fun refreshHistory(plateNum: String) {
        PlateHistoryUtils.insert2(PlateHistoryEntity(plateNum))
        showData()
    }
}
