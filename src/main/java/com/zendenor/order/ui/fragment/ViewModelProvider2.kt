/*
 * Supplies the FragmentProvider's OrderViewModel as a function, reading the property on each call
 * rather than capturing it at construction.
 */
package com.zendenor.order.ui.fragment

import com.zendenor.order.vm.OrderViewModel

class ViewModelProvider2(private val fragment: FragmentProvider) : () -> OrderViewModel {

    override fun invoke(): OrderViewModel {
        return fragment.viewModel
    }

}
