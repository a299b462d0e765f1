package com.zendenor.base.bean

/**
 * 门禁二维码
 *
 * @param status 1 未认证企业，2 认证审核中，3 未开通门禁，4 正常，6 其它不可用
 * @param qrCodeValue 二维码内容
 */
data class QrCodeValueBean(
    val status: Int = 0,
    val qrCodeValue: String? = null
)
