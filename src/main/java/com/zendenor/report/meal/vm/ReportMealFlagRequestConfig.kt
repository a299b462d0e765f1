/*
 * Configuration callback for FlagBean requests on ReportMealService; when invoked with a
 * RequestBuilder it only turns loading display on.
 */
package com.zendenor.report.meal.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean

internal object ReportMealFlagRequestConfig : (RequestBuilder<ReportMealService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<ReportMealService, BaseData<FlagBean>, FlagBean>) {
        builder.setShowLoading(true)
    }
}
