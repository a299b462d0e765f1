package com.zendenor.base.work.order.widget

import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

class PieLabelFormatter(dataList: List<OrderTypeAverageEntity>) : ValueFormatter() {

    private val entries = dataList

    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        // The first entity whose rate equals the value exactly supplies the label.
        val entity = entries.firstOrNull { it.rate == value }
        // No matching rate gives an empty label.
        return entity?.run { "$name:$num" }.orEmpty()
    }
}
