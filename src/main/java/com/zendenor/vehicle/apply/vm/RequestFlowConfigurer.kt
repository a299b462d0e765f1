package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.lanvotor.net.RequestBuilder

/**
 * Configuration block passed to requestBaseByFlow for the order submit request.
 */
internal object RequestFlowConfigurer : (RequestBuilder<VehicleApplyService, BaseData<FlagBean>, FlagBean>) -> Unit {
    /**
     * Only showLoading is set here; no other builder option is changed.
     */
    override fun invoke(builder: RequestBuilder<VehicleApplyService, BaseData<FlagBean>, FlagBean>) {
        builder.showLoading(true)
    }
}
