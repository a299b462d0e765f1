/*
 * Configures a RequestBuilder for UserByPhoneEntity results in place, using the wantOriginal flag
 * from construction.
 */
package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.vm.service.CommonService

/** Builder setup of `queryUserByPhone2`. */
private class UserByPhoneConfig(private val wantOriginal: Boolean) :
    (RequestBuilder<CommonService, BaseData<UserByPhoneEntity>, UserByPhoneEntity>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<CommonService, BaseData<UserByPhoneEntity>, UserByPhoneEntity>,
    ) {
        builder.setWantOriginal(wantOriginal)
        // The 500 is fixed, so every builder set up here gets it, whatever flag was chosen.
        builder.setDelayMillis(500L)
    }
}
