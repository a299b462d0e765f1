/*
 * Function object that asks its FragmentProvider to refresh each time it is invoked.
 */
package com.zendenor.order.ui.fragment

class RefreshAction(private val fragment: FragmentProvider) : () -> Unit {

    override fun invoke() {
        fragment.refresh()
    }

}
