/*
 * Builds the picker entries for choosing a visit address. Each entry pairs a display label with a
 * key string for requests, taken from the floors and doorplates of a CompanyAppoins. Each
 * Locations yields one pair per doorplate, and the pairs are flattened in input order. When either
 * provider flag is set, the label stops at building/floor and the key is "buildingId|floorId".
 * Otherwise both also carry the doorplate.
 */
package com.zendenor.enterprise.entity

import com.zendenor.enterprise.config.IEnterpriseProviderHelper

/**
 * 获取来访等级可选列表(属于哪一层)
 */
fun List<Locations>.getAddress(): List<Pair<String, String>> = mapNotNull {
    // Null names become empty text, so a missing building gives a label such as "/3F".
    val buildingName = it.buildingName ?: ""
    val floorName = it.floorName ?: ""
    val buildingId = it.buildingId
    val floorId = it.floorId

    // 拿到楼宇的楼层列表(楼宇|楼层)
    val floorKey = "$buildingId|$floorId"

    // In this branch the doorplate is ignored, but one pair is still made per doorplate. A floor
    // with three doorplates gives three identical pairs, and a floor with null or empty doorplates
    // gives none.
    if (IEnterpriseProviderHelper.isFloorLevelAddress() || IEnterpriseProviderHelper.showVisitorIdentityInVisitorDetailsFragment()) {// 只记住楼宇楼层，不记录门店
        it.doorplates?.map { doorplate ->
            Pair<String, String>(
                first = "${buildingName}/${floorName}",
                second = floorKey
            )
        } ?: emptyList()
    } else {
        // 拿门店地址列表
        it.doorplates?.map { doorplate ->
            val doorplateName = doorplate.doorplateName ?: ""
            // 展示地址
            val fullAddress = "${buildingName}/${floorName}/${doorplateName}"
            val doorplateId = doorplate.doorplateId
            // 请求需要的参数信息（楼宇、楼层、门店）
            val value = "${floorKey}|${doorplateId}"
            Pair<String, String>(
                first = fullAddress,
                second = value
            )
        } ?: emptyList()
    }
}.flatten()

/**
 * 同 [getAddress]
 */
val List<Locations>.address: List<Pair<String, String>>
    /**
     * The JvmName exposes this getter to Java as addressOf. The list is rebuilt on every read.
     */
    @JvmName("addressOf") get() = getAddress()

/**
 * 可预约/邀请的公司及其地址
 *
 * @param companyId 公司id
 * @param companyName 公司名称
 * @param locations 公司所在的楼宇楼层门牌
 */
data class CompanyAppoins(
    val companyId: Int = 0,
    val companyName: String? = null,
    val locations: List<Locations>? = null
) : java.io.Serializable

/**
 * 一个楼层及其门牌
 */
data class Locations(
    val buildingId: String? = null,
    val buildingName: String? = null,
    val floorId: String? = null,
    val floorName: String? = null,
    val doorplates: List<Doorplate>? = null
) : java.io.Serializable

/**
 * 门牌
 */
data class Doorplate(
    val doorplateId: String? = null,
    val doorplateName: String? = null
) : java.io.Serializable
