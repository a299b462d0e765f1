/*
 * Returns the entries with isShow true in their original order; empty input gives an empty list.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.bean.HomeMenuAuthBean

internal object VisibleMenuFilter {
    suspend fun filterShown(items: List<HomeMenuAuthBean>): List<HomeMenuAuthBean> = items.filter { it.isShow }
}
