package com.zendenor.form.bean

/**
 * 示例图片或视频: 有视频时 img 为视频封面
 */
class ImageOrVideoBean(
    val img: String? = null,
    val video: String? = null
)
