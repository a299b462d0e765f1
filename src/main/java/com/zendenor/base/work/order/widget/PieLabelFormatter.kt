package com.zendenor.base.work.order.widget

import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

class PieLabelFormatter(dataList: List<OrderTypeAverageEntity>) : ValueFormatter() {

    private val entries = dataList

    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        // The entity that the slice's entry was built from supplies the label, so types of the same
        // rate each show their own.
        val entity = entries.firstOrNull { it === pieEntry?.data }
        // An entry of no listed entity gives an empty label.
        return entity?.run { "$name:$num" }.orEmpty()
    }
}
