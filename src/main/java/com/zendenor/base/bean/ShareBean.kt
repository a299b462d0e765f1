package com.zendenor.base.bean

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * 分享的内容
 *
 * @param title 标题
 * @param contentDes 描述；分享文字时为文字内容
 * @param url 网页地址；小程序分享时为低版本微信打开的网页地址
 * @param imgUrl 缩略图地址
 * @param imgHolderUrl 没有缩略图时使用的图片地址
 * @param imgHolderRes 两个地址都没有时使用的图片
 * @param path 小程序的页面路径
 * @param userName 小程序的原始id
 */
data class ShareBean(
    val title: String = "",
    val contentDes: String = "",
    val url: String = "",
    val imgUrl: String = "",
    val imgHolderUrl: String = "",
    @DrawableRes val imgHolderRes: Int = 0,
    val path: String = "",
    val userName: String = "",
) : Serializable
