/*
 * Declares the Retrofit endpoints for the user's delivery addresses: a paged list, plus add,
 * modify and delete. Each method only builds a Call, and its result arrives wrapped in BaseData
 * once the caller executes or enqueues that Call.
 */
package com.zendenor.address.api

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.MyAddressBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressService {

    companion object {
        const val MY_ADDRESS_LIST = "address/v1/app/user-delivery-address-page"
        /**
         * Add and modify use the same path and differ only by POST versus PUT.
         */
        const val ADD_ADDRESS = "address/v1/app/user-delivery-address"
        const val MODIFY_ADDRESS = "address/v1/app/user-delivery-address"
        const val DELETE_ADDRESS = "address/v1/app/user-delivery-address/{id}"
    }

    @GET(MY_ADDRESS_LIST)
    fun getMyAddressList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<MyAddressBean>>>


    @POST(ADD_ADDRESS)
    fun addAddress(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @PUT(MODIFY_ADDRESS)
    fun modifyAddress(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The {id} segment of the path is filled from the id argument.
     */
    @DELETE(DELETE_ADDRESS)
    fun deleteAddress(@Path("id") id: Int): Call<BaseData<FlagBean>>


}
