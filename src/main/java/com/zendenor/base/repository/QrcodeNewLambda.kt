/*
 * Wraps the service's new QR code endpoint as an unexecuted Retrofit Call.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.QrCodeValueBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

fun CommonService.qrcodeNewLambda(
    userMeetingJoinType: Int,
    type: Int): Call<BaseData<QrCodeValueBean>> {
    // Both integer arguments are forwarded unchanged in the same order.
    return getQrcodeNew(userMeetingJoinType,type)
}
