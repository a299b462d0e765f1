package com.zendenor.base.entity

/**
 * 直传文件的结果
 *
 * @param url 图片地址
 * @param videoUrl 视频地址
 * @param coverUrl 视频封面地址
 */
data class DirectUploadEntity(
    val url: String? = null,
    val videoUrl: String? = null,
    val coverUrl: String? = null
)
