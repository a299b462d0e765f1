/*
 * Holds the texts, styles and button callbacks that ConfirmDialog reads. Title and content start
 * null and the button texts start non-null. Both callbacks start as { true }, so by default both
 * buttons show and either tap closes the dialog. Kotlin callers assign the properties. Java
 * callers use the setXxx methods or the renamed property setters such as titleTextValue.
 */
package com.zendenor.utils.dialog

import android.graphics.Color

/**
 * [ConfirmDialog] 的配置。文字为 null 时隐藏对应的控件；
 * 按钮回调返回 true 时关闭弹窗。颜色为颜色值，字号单位为 sp。
 * 每项配置既可以赋值，也可以调用 setXxx 方法。
 */
class ConfirmDialogEntity {
    @set:JvmName("titleTextValue")
    var titleText: String? = null

    @set:JvmName("contentTextValue")
    var contentText: String? = null

    @set:JvmName("confirmTextValue")
    var confirmText: String? = "确定"

    @set:JvmName("cancelTextValue")
    var cancelText: String? = "取消"

    /**
     * 是否可以通过返回键、点击外部关闭
     */
    @set:JvmName("cancelValue")
    var cancel: Boolean = true

    @set:JvmName("titleIsBoldValue")
    var titleIsBold: Boolean = true
    /**
     * No setContentIsBold method exists, so this setter keeps its default JVM name. The same holds
     * for cancelIsBold, confirmSize, cancelSize and cancelListener.
     */
    var contentIsBold: Boolean = false
    @set:JvmName("confirmIsBoldValue")
    var confirmIsBold: Boolean = false
    var cancelIsBold: Boolean = false

    @set:JvmName("titleColorValue")
    var titleColor: Int = Color.parseColor("#333333")
    @set:JvmName("contentColorValue")
    var contentColor: Int = Color.parseColor("#666666")
    @set:JvmName("confirmColorValue")
    var confirmColor: Int = Color.parseColor("#2E7BF6")
    @set:JvmName("cancelColorValue")
    var cancelColor: Int = Color.parseColor("#999999")

    @set:JvmName("titleSizeValue")
    var titleSize: Float = 17f
    @set:JvmName("contentSizeValue")
    var contentSize: Float = 14f
    var confirmSize: Float = 16f
    var cancelSize: Float = 16f

    @set:JvmName("confirmListenerValue")
    var confirmListener: () -> Boolean = { true }

    var cancelListener: () -> Boolean = { true }

    /**
     * 同 [titleText]
     */
    var title: String?
        get() = titleText
        set(value) { titleText = value }

    /**
     * 同 [contentText]
     */
    var content: String?
        get() = contentText
        set(value) { contentText = value }

    /**
     * 点击确定时执行，执行后关闭弹窗
     */
    var onConfirm: (() -> Unit)? = null
        set(value) {
            field = value
            // Wraps the action so confirmListener always returns true. Assigning null leaves a
            // listener that does nothing and still closes the dialog.
            confirmListener = { value?.invoke(); true }
        }

    fun setTitleText(text: String?) {
        titleText = text
    }

    fun setContentText(text: String?) {
        contentText = text
    }

    fun setConfirmText(text: String?) {
        confirmText = text
    }

    fun setCancelText(text: String?) {
        cancelText = text
    }

    /**
     * Replaces any listener built from onConfirm, though onConfirm keeps its old value. Whichever
     * of the two is set last decides what a tap does.
     */
    fun setConfirmListener(listener: () -> Boolean) {
        confirmListener = listener
    }

    fun setCancel(cancel: Boolean) {
        // Only stores the flag; the dialog applies it.
        this.cancel = cancel
    }

    fun setTitleIsBold(bold: Boolean) {
        titleIsBold = bold
    }

    fun setConfirmIsBold(bold: Boolean) {
        confirmIsBold = bold
    }

    fun setTitleColor(color: Int) {
        titleColor = color
    }

    fun setContentColor(color: Int) {
        contentColor = color
    }

    fun setConfirmColor(color: Int) {
        confirmColor = color
    }

    fun setCancelColor(color: Int) {
        cancelColor = color
    }

    fun setTitleSize(size: Float) {
        titleSize = size
    }

    fun setContentSize(size: Float) {
        contentSize = size
    }
}
