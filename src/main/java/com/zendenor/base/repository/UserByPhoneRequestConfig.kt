/*
 * Configures the builder for looking up a user by phone, with full-screen loading taken from the
 * caller and the debounce interval fixed at 500.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

internal class UserByPhoneRequestConfig(val isFullScreenLoading: Boolean) :
    ((RequestBuilder<CommonService, BaseData<UserByPhoneEntity>, UserByPhoneEntity>) -> Unit) {
    override fun invoke(builder: RequestBuilder<CommonService, BaseData<UserByPhoneEntity>, UserByPhoneEntity>) {
        builder.isFullScreenLoading = isFullScreenLoading
        builder.debounceInterval = 500
    }
}
