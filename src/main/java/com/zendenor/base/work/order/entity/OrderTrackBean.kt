package com.zendenor.base.work.order.entity

import com.zendenor.base.form.FormAdapterBean

fun List<OrderTrackBean>?.initData(historyList: List<FormAdapterBean>?): Unit? = this?.run {
    forEachIndexed { index, track ->
        track.position = index
        track.isTop = index == 0
        track.isBottom = index == lastIndex
    }
    if (isNotEmpty()) {
        // Keeps isShowAllUser from the old list by matching trackId; unmatched or non-track
        // entries are skipped.
        historyList?.asSequence()?.mapNotNull { it as? OrderTrackBean }?.forEach { old ->
            find { it.trackId == old.trackId }?.let { find ->
                find.isShowAllUser = old.isShowAllUser
            }
        }
    }
}
