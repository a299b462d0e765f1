/*
 * Adds a suspending helper to AddressService that packs the edited address fields into one request
 * body through BodyBuilder. It passes that body to modifyAddress and returns the Retrofit call
 * without executing it.
 */
package com.zendenor.address.api

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

suspend fun AddressService.modifyAddressCall(id:String,name:String,mobile:String,state:String,city:String,district:String,
                                             streetAddress:String,isDefault:Boolean): Call<BaseData<FlagBean>> {
    // Each key is the body field name for the matching parameter, and the values are passed
    // through unchanged except isDefault.
    return modifyAddress(
        BodyBuilder.build(
            "id" to id,
            "name" to name,
            "mobile" to mobile,
            "state" to state,
            "city" to city,
            "district" to district,
            "streetAddress" to streetAddress,
            // the server expects the default flag as 1 or 0
            "isDefault" to if (isDefault) 1 else 0)
    )
}
