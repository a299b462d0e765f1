package com.zendenor.base.dialog

/**
 * 弹框的类型
 */
enum class DialogType {
    /** 普通弹框，位置由gravity决定 */
    BASE,

    /** 底部弹出的弹框 */
    BOTTOM,
}
