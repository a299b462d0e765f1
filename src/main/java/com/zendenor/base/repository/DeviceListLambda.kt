/*
 * Exposes the service's device list loader as an extension that returns an unexecuted Retrofit
 * Call of device entities.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.DeviceEntity
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

fun CommonService.deviceListLambda(): Call<BaseData<List<DeviceEntity>>> {
    return loadDeviceList()
}
