/*
 * A no-argument callback that puts the merge screen into its loading state.
 */
package com.zendenor.base.work.order.ui

/**
 * 加载状态设置器
 */
internal class LoadingStateSetter(private val aty: MergeWorkOrderAty) : () -> Unit {
    override fun invoke() {
        aty.setLoading(true)
    }
}
