package com.zendenor.scaffold.adapter

import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 条目所在的列表；还没有添加到列表时为null
 */
internal fun <T> MyBaseAdapter.ItemViewDelegate<T>.recyclerViewProvider(): RecyclerView? = adapter.recyclerView
