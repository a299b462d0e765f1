package com.zendenor.approval.aty

/**
 * 审批处理方式
 *
 * @param text 按钮文字
 * @param operate 提交给后台的 approveOperate
 */
enum class HandleType(val text: String, val operate: Int) {
    AGREE("同意", 1),
    REFUSE("拒绝", 2),
    OVERRULE("驳回", 3)
}
