/*
 * Configuration callback for ReportMealEntity requests; invoking it calls setShowToast(false) on
 * the builder and changes no other setting.
 */
package com.zendenor.report.meal.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.report.meal.entity.ReportMealEntity

internal object ReportMealFlowConfigOff :
    (RequestBuilder<ReportMealService, BaseData<ReportMealEntity>, ReportMealEntity>) -> Unit {
    override fun invoke(builder: RequestBuilder<ReportMealService, BaseData<ReportMealEntity>, ReportMealEntity>) {
        builder.setShowToast(false)
    }

}
