/*
 * Returns the ViewModelStore of whatever owner the producer yields, asking the producer again on
 * every call.
 */
package com.zendenor.employee.management.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The cast throws when the producer returns null or a non-owner.
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
