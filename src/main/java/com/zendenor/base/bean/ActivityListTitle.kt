package com.zendenor.base.bean

/**
 * 活动列表的分组标题
 */
data class ActivityListTitle(val title: String?) : ActivityListAdapterInf
