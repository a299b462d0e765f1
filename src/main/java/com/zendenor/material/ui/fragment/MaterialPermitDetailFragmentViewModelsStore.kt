/*
 * Calls ownerProducer each time, casts the result to ViewModelStoreOwner and returns its store; a
 * non-owner throws ClassCastException.
 */
package com.zendenor.material.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MaterialPermitDetailFragmentViewModelsStore(private val ownerProducer:()-> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
