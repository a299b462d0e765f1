/*
 * Picks which RentalService endpoint fetches a handle's detail by id, using the global V2 flag
 * from IBaseHelper.
 */
package com.zendenor.rental.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.rental.eneity.HandleDetailEntity
import retrofit2.Call

fun RentalService.handleV2DetailCall(id: String): Call<BaseData<HandleDetailEntity>> {
    // Both branches return the same Call type, so callers never see which endpoint was used.
    return if (IBaseHelper.Companion.useV2Api()) {
        getHandleV2Detail(id)
    } else {
        getHandleDetail(id)
    }
}
