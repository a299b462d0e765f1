/*
 * Calls ownerProducer on each invoke and returns its ViewModelStore; a result that isn't a
 * ViewModelStoreOwner makes the cast throw.
 */
package com.zendenor.base.work.order.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
