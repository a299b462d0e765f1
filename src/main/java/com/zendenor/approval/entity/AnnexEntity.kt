package com.zendenor.approval.entity

import java.io.Serializable

/**
 * 附件
 *
 * @param name 文件名
 * @param url 文件地址
 */
data class AnnexEntity(
    val name: String? = null,
    val url: String? = null
) : Serializable
