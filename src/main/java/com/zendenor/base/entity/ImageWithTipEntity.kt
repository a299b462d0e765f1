package com.zendenor.base.entity

import java.io.Serializable

/**
 * 需要上传的示例图片
 *
 * @param name 图片名称
 * @param url 示例图片地址
 */
data class ImageWithTipEntity(
    val name: String? = null,
    val url: String? = null
) : Serializable
