package com.zendenor.parking.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.parking.vm.service.ParkingService

/** Request options for unbinding a card: loading text, loading shown, 500 ms delay. */
internal object CardUnbindRequestConfig : (
    RequestBuilder<ParkingService, BaseData<FlagBean>, FlagBean>
) -> Unit {

    /**
     * A single shared object, since the options never vary: every unbind request gets the same
     * three settings.
     */
    override fun invoke(
        builder: RequestBuilder<ParkingService, BaseData<FlagBean>, FlagBean>
    ) {
        builder.setLoadingMessage("提交数据中，请稍等")
        builder.setShowLoading(true)
        builder.setDelayMillis(500L)
    }
}
