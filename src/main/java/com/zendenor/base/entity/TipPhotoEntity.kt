package com.zendenor.base.entity

import com.zendenor.utils.photo.PickMediaUtil
import java.io.Serializable

/**
 * 按示例上传的图片
 *
 * @param name 示例图片名称
 * @param url 已上传的地址
 * @param bean 本地选择的图片，未上传
 */
data class TipPhotoEntity(
    val name: String?,
    var url: String?,
    @Transient
    var bean: PickMediaUtil.PictureBean? = null
) : Serializable
