/*
 * Supplies the FragmentProvider's lifecycle owner as a function, asking getLifecycleOwner again on
 * each call rather than caching it.
 */
package com.zendenor.order.ui.fragment

import androidx.lifecycle.LifecycleOwner

class LifecycleOwnerProvider(private val fragment: FragmentProvider) : () -> LifecycleOwner {

    override fun invoke(): LifecycleOwner {
        return fragment.getLifecycleOwner()
    }

}
