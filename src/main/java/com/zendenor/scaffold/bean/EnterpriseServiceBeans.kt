package com.zendenor.scaffold.bean

import java.io.Serializable

/**
 * 首页的企业服务专区
 *
 * @param title 标题
 * @param isMore 1 显示更多
 * @param list 服务
 */
data class EnterpriseServiceEntity(
    val title: String? = null,
    val isMore: Int? = null,
    val list: List<EnterpriseServiceItemEntity>? = null,
) : Serializable

/**
 * 企业服务，id 为 -1 的是悦生市小程序
 */
data class EnterpriseServiceItemEntity(
    val id: Long = 0,
    val name: String? = null,
    val image: String? = null,
) : Serializable
