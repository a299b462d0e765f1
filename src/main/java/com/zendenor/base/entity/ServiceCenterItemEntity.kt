package com.zendenor.base.entity

/**
 * 服务中心的一组按钮
 *
 * @param maxShowNum 最多显示的按钮数，超出时最后一个为"全部"
 */
data class ServiceCenterItemEntity(
    val list: List<ServiceCenterBtnEntity>? = null,
    val title: String? = null,
    val maxShowNum: Int? = null,
    val moreText: String? = null,
    val moreClick: (() -> Unit)? = null
)
