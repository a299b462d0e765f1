package com.zendenor.user.entity

/**
 * 用户头像
 */
class HeadImgBean(val faceImage: String? = null)
