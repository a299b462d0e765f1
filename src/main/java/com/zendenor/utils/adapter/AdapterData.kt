package com.zendenor.utils.adapter

/**
 * 整个数据集替换
 * @param needScroll 替换后是否滚动
 * @param scrollToStart 滚动到列表开头(包含头部)，否则滚动到第一条数据
 * @param offset 滚动后距顶部的偏移
 */
class RefreshData<T>(
    val list: List<T>,
    val needScroll: Boolean = true,
    val scrollToStart: Boolean = true,
    val offset: Int = 0,
)

/**
 * 刷新一条数据
 */
class RefreshItem<T>(val item: T, val payload: String? = null)

/**
 * 从 [item] 开始刷新 [count] 条数据
 */
class RangeRefresh<T>(val item: T, val count: Int, val payload: String? = null)

/**
 * 从 [start] 开始用 [list] 替换数据
 */
class ReplaceData<T>(val start: Int, val list: List<T>, val payload: String? = null)

/**
 * 刷新下标为 [pos] 的数据
 */
fun <T> MyBaseAdapter<T>.refreshItem(pos: Int) = refreshItem(pos, null)
