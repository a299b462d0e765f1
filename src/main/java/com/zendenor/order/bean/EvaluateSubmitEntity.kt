package com.zendenor.order.bean

/**
 * 提交的评价：满意度（satisfactionType）、是否允许联系（"1"/"0"）、内容、图片与所选标签
 */
class EvaluateSubmitEntity(
    val orderNo: String,
    val businessType: Int?,
    val businessData: String?,
    val satisfactionType: String,
    val contactAllowed: String,
    val content: String,
    val evaluationImg: String?,
    val evaluationLabel: List<String>?
)
