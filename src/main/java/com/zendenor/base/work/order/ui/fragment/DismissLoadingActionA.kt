/*
 * When invoked, this no-argument callback hides the fragment's loading indicator by calling
 * showLoading(false).
 */
package com.zendenor.base.work.order.ui.fragment

internal class DismissLoadingActionA(
    private val fragment: WorkOrderListFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showLoading(false)
    }
}
