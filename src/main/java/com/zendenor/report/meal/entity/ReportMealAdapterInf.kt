package com.zendenor.report.meal.entity

/**
 * 报餐列表条目接口类
 */
interface ReportMealAdapterInf
