package com.zendenor.base.entity

/**
 * 工单类型
 *
 * @param formTemplateKey 表单模板
 * @param iconRes 本地图标
 * @param url 图标地址
 * @param typeId 类型编码
 * @param icon 服务图标
 */
data class WorkOrderTypeBean(
    val id: Int = 0,
    val typeName: String? = null,
    val formTemplateKey: Int = 0,
    val iconRes: Int = 0,
    val url: String? = null,
    val typeId: String? = null,
    val icon: String? = null
)
