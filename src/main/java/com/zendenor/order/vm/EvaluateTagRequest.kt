/*
 * Sets up the evaluation tag request to run without a loading indicator and to build its result
 * list locally instead of asking the service.
 */
package com.zendenor.order.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.EvaluateTagBean

internal object EvaluateTagRequest: (RequestBuilder<OrderService, BaseData<List<EvaluateTagBean>>,List<EvaluateTagBean>>) -> Unit {
    override fun invoke(requestBaseByFlow: RequestBuilder<OrderService, BaseData<List<EvaluateTagBean>>, List<EvaluateTagBean>>) {
        requestBaseByFlow.showLoading = false
        // 返回10条相同的固定评价标签数据
        requestBaseByFlow.flowRequest = {
            val list = mutableListOf<EvaluateTagBean>()
            val bean = EvaluateTagBean(444,333,333,3333,333,3,"label",33,333)
            repeat(10){
                // The same bean instance is added each time, so all ten entries are one object and
                // changing one changes all of them.
                list.add(bean)
            }
            list
        }

    }
}
