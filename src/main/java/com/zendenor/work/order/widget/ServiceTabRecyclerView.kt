/*
 * RecyclerView that lays out ticket-type buttons in a four-column grid using its own
 * TicketTypeAdapter, refreshed through setNewData.
 */
package com.zendenor.work.order.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.adapter.TicketTypeAdapter
import com.zendenor.base.entity.ServiceCenterBtnEntity

/**
 * 物业服务页顶部的服务按钮(工单类型), 每行 4 个
 */
class ServiceTabRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val tabAdapter = TicketTypeAdapter(context)

    init {
        // Four columns, so for example nine buttons fill three rows with one button in the last
        // row.
        layoutManager = GridLayoutManager(context, 4)
        adapter = tabAdapter
    }

    fun setNewData(list: List<ServiceCenterBtnEntity>) {
        // The list is passed straight to the adapter's refreshData.
        tabAdapter.refreshData(list)
    }
}
