/*
 * Wraps getReturnSiteList so the return-site points for the given assets string come back through
 * a Retrofit Call.
 */
package com.zendenor.rental.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.rental.eneity.RentalPointEntity
import retrofit2.Call

fun RentalService.loadReturnSiteList(assets: String): Call<BaseData<MutableList<RentalPointEntity>>> {
    return getReturnSiteList(assets)
}
