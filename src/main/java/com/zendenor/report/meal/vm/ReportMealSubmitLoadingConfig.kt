/*
 * Configuration callback for submit requests: it turns loading display on and sets a fixed loading
 * text for the wait during submission.
 */
package com.zendenor.report.meal.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean

internal object ReportMealSubmitLoadingConfig :
    (RequestBuilder<ReportMealService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<ReportMealService, BaseData<FlagBean>, FlagBean>) {
        builder.setShowLoading(true)
        builder.setLoadingText("提交数据中，请稍后...")
    }

}
