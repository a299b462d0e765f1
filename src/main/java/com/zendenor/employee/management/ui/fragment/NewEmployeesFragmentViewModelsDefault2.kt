/*
 * Gets a ViewModelStore from whichever owner ownerProducer returns.
 */
package com.zendenor.employee.management.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class NewEmployeesFragmentViewModelsDefault2(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    /**
     * The producer runs on every call, and nothing is cached here.
     */
    public override fun invoke(): ViewModelStore = ownerProducer.invoke().viewModelStore
}
