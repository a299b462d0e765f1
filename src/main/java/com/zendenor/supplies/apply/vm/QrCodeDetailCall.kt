/*
 * Passes the QR code string to getSuppliesQrCodeDetail unchanged and returns the resulting
 * Retrofit call.
 */
package com.zendenor.supplies.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.supplies.apply.entity.SuppliesQrCodeDetailEntity
import retrofit2.Call

internal suspend fun SuppliesService.getQrCodeDetail(qrCode: String): Call<BaseData<SuppliesQrCodeDetailEntity>> {
    return getSuppliesQrCodeDetail(qrCode)
}
