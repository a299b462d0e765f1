/*
 * ViewModel for shipping addresses and for the region picker data. loadAddressData parses the
 * bundled JSON and builds lists that share indexes: cities[p] lists province p's city names, and
 * districts[p][c] lists city c's districts, the shape a three-level picker reads. Network calls go
 * through requestBaseByFlow with AddressService and a request handler, and are awaited with
 * launchAwait. Every write reduces to the success flag.
 */
package com.zendenor.address.vm

import android.app.Application
import com.google.gson.Gson
import com.zendenor.address.R
import com.zendenor.address.api.AddressFlagRequest
import com.zendenor.address.api.AddressListRequest
import com.zendenor.address.api.AddressService
import com.zendenor.address.api.modifyAddressCall
import com.zendenor.address.entity.AddressProvinceEntity
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.MyAddressBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 我的收货地址：列表、新增、修改、删除，以及选择省市区用的数据
 */
class AddressVm(app: Application) : BaseViewModel(app) {

    /** 省，未加载时为空 */
    private var provinces: List<AddressProvinceEntity>? = null

    /** 每个省的市名 */
    private var cities: List<List<String>> = emptyList()

    /** 每个省、每个市的区县名 */
    private var districts: List<List<List<String>>> = emptyList()

    /**
     * Null until loadAddressData has finished.
     */
    fun getProvinces(): List<AddressProvinceEntity>? = provinces

    fun getCities(): List<List<String>> = cities

    fun getDistricts(): List<List<List<String>>> = districts

    /**
     * 读取应用自带的省市区数据（res/raw/address_region.json）
     */
    suspend fun loadAddressData() {
        // The file is read and parsed on the IO dispatcher, off the main thread.
        val list = withContext(Dispatchers.IO) {
            // use closes the reader even if reading throws.
            val json = app.resources.openRawResource(R.raw.address_region).bufferedReader().use { it.readText() }
            Gson().fromJson(json, Array<AddressProvinceEntity>::class.java).toList()
        }
        // Example: a province with city A (areas x, y) and city B (null area) gives cities [[A,
        // B]] and districts [[[x, y], []]]. A null name becomes an empty string.
        cities = list.map { province -> province.city.orEmpty().map { it.name.orEmpty() } }
        districts = list.map { province -> province.city.orEmpty().map { it.area.orEmpty() } }
        // provinces is assigned last, so a non-null value means the cities and districts lists are
        // already filled.
        provinces = list
    }

    //我的收货地址列表，默认地址在前
    suspend fun loadMyAddressList(pageNum: Int, pageSize: Int): Resource<ListResponse<MyAddressBean>> =
        requestBaseByFlow<AddressService, ListResponse<MyAddressBean>>(
            { getMyAddressList(pageNum, pageSize) },
            AddressListRequest
        ).launchAwait()

    //新增收货地址
    suspend fun addAddress(
        name: String,
        mobile: String,
        state: String,
        city: String,
        district: String,
        streetAddress: String,
        defaultAddress: Boolean
    ): Boolean = requestBaseByFlow<AddressService, FlagBean>({
        // The default flag is sent as isDefault 1 or 0.
        addAddress(
            BodyBuilder.build(
                "name" to name,
                "mobile" to mobile,
                "state" to state,
                "city" to city,
                "district" to district,
                "streetAddress" to streetAddress,
                "isDefault" to if (defaultAddress) 1 else 0
            )
        )
    }, AddressFlagRequest).launchAwait().success

    //修改收货地址
    suspend fun updateAddress(
        id: String,
        name: String,
        mobile: String,
        state: String,
        city: String,
        district: String,
        streetAddress: String,
        defaultAddress: Boolean
    ): Boolean = requestBaseByFlow<AddressService, FlagBean>({
        // The request body is built by modifyAddressCall from the same fields.
        modifyAddressCall(id, name, mobile, state, city, district, streetAddress, defaultAddress)
    }, AddressFlagRequest).launchAwait().success

    //删除收货地址
    suspend fun deleteAddress(id: Int): Boolean =
        requestBaseByFlow<AddressService, FlagBean>({ deleteAddress(id) }, AddressFlagRequest)
            .launchAwait().success
}
