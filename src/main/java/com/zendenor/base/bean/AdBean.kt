package com.zendenor.base.bean

import java.io.Serializable

/**
 * 广告
 *
 * @param id 广告id
 * @param imageUrl 启动页广告图
 * @param redirectType 跳转类型：1 不跳转，2 H5/原生页面，3 微信小程序，4 网页
 * @param realType 为2时：1 H5页面，其它为原生页面
 * @param redirectUrl 跳转地址
 * @param advertiseImage 广告图片
 */
data class AdBean(
    val id: Int? = null,
    val imageUrl: String? = null,
    val redirectType: Int? = null,
    val realType: Int? = null,
    val redirectUrl: String? = null,
    val advertiseImage: AdvertiseImage? = null
) : RecommendAdapterInf, Serializable {

    /**
     * @param image 广告图
     * @param backgroundImage 背景图
     */
    data class AdvertiseImage(
        val image: String? = null,
        val backgroundImage: String? = null
    ) : Serializable
}
