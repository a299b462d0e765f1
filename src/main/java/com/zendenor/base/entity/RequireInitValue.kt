package com.zendenor.base.entity

import java.io.Serializable

/**
 * 表单字段的初始配置
 *
 * @param list 选项
 * @param defalut 默认选中的选项下标
 * @param tipImageList 需要上传的示例图片
 * @param requires 必填条件：满足任一条件时必填
 */
data class RequireInitValue(
    val list: List<String>? = null,
    val defalut: String? = null,
    val tipImageList: List<ImageWithTipEntity>? = null,
    val requires: List<Require>? = null
) : Serializable
