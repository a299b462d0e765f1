package com.zendenor.employee.management.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

// Store producer for viewModels(): the ViewModelStore of the produced owner
class PersonnelChangesFragmentStoreProducer2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {

    /**
     * Calls ownerProducer afresh on each invocation, so the store is never cached here and follows
     * the current owner.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore

}
