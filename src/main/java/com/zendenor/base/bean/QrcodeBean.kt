package com.zendenor.base.bean

import java.io.Serializable

/**
 * 扫码结果
 *
 * @param businessType 业务类型
 * @param orderNo 订单编号
 * @param rand 核销码
 * @param id 业务id
 * @param deviceId 设备id
 * @param h5Url 打开的H5地址
 */
data class QrcodeBean(
    val businessType: String? = null,
    val orderNo: String? = null,
    val rand: String? = null,
    val id: String? = null,
    val deviceId: String? = null,
    var h5Url: String? = null
) : Serializable
