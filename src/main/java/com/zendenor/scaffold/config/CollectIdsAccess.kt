package com.zendenor.scaffold.config

/**
 * 函数形式读写按用户存储的常用菜单、常用服务id，见 [collectMenuIds]、[collectServiceIdS]
 */
fun getCollectMenuIds(): Set<Int> = collectMenuIds

fun setCollectMenuIds(ids: Set<Int>) {
    // A copy is stored, so the caller may clear its own set afterwards.
    collectMenuIds = ids.toSet()
}

fun getCollectServiceIdS(): Set<Int> = collectServiceIdS

fun setCollectServiceIdS(ids: Set<Int>) {
    collectServiceIdS = ids.toSet()
}
