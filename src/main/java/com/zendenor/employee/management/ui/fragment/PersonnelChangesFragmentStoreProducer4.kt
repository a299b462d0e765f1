package com.zendenor.employee.management.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

// Store producer for viewModels(): the ViewModelStore of the produced owner
class PersonnelChangesFragmentStoreProducer4(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {

    /**
     * The owner is produced again on each call; this class never holds the store between calls.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore

}
