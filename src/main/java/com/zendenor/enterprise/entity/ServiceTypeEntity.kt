package com.zendenor.enterprise.entity

import com.zendenor.enterprise.R
import com.zendenor.utils.app.getString

import kotlin.LazyThreadSafetyMode

/**
 *  访客预约时间标题
 */
private val reportTimeTitle by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.enterprise_report_time_title) }

/**
 * 时间范围的截止文字
 */
private val until by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.enterprise_until) }
