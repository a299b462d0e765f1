/*
 * Same as DismissLoadingActionA: invoking it calls showLoading(false) on the held fragment.
 */
package com.zendenor.base.work.order.ui.fragment

internal class DismissLoadingActionB(
    private val fragment: WorkOrderListFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showLoading(false)
    }
}
