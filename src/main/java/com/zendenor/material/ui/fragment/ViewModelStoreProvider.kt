/*
 * Resolves a ViewModelStore lazily: each call invokes the owner producer again and returns that
 * owner's store, so the owner is not held between calls.
 */
package com.zendenor.material.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
