package com.zendenor.entrance.entity

/**
 * 门禁二维码
 *
 * @param status 1 未认证企业，2 认证审核中，3 未开通门禁，4 正常
 * @param qRCodeValue 二维码内容
 * @param projectOrBrand 项目或品牌名称
 */
data class EntranceQrCodeBean(
    val status: Int? = null,
    val qRCodeValue: String? = null,
    val projectOrBrand: String? = null
) {
    /** 未认证企业 */
    val isUnAuth: Boolean
        get() = status == 1
}
