package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

internal class UserByPhoneRequestConfig(val isFullScreenLoading: Boolean) :
    ((RequestBuilder<CommonService, BaseData<UserByPhoneEntity>, UserByPhoneEntity>) -> Unit) {
    override fun invoke(it: RequestBuilder<CommonService, BaseData<UserByPhoneEntity>, UserByPhoneEntity>) {
        it.isFullScreenLoading = isFullScreenLoading
        // The caller picks full-screen or inline loading, but the debounce interval is fixed at
        // 500 for every caller.
        it.debounceInterval = 500
    }
}
