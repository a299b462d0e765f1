/*
 * Function object that switches loading off on its FragmentProvider each time it is invoked.
 */
package com.zendenor.order.ui.fragment

class DismissLoadingAction(private val fragment: FragmentProvider) : () -> Unit {

    override fun invoke() {
        fragment.setLoading(false)
    }

}
