/*
 * Sets the merge screen's title when given a TitleBarBuilder.
 */
package com.zendenor.base.work.order.ui

import com.zendenor.utils.ui.TitleBarBuilder

/**
 * 标题栏配置器
 */
internal object TitleBarConfigurer : (TitleBarBuilder) -> Unit {
    override fun invoke(titleBar: TitleBarBuilder) {
        // 设置标题
        titleBar.setTitle("工单合并")
    }
}
