/*
 * Supplies the AddressVm scoped to a context that is a ViewModelStoreOwner and returns null for
 * any other context. It serves as a lazy initializer.
 */
package com.zendenor.address.adapter

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.address.vm.AddressVm

internal class AddressVmProvider(val context: Context) : () -> AddressVm? {
    override fun invoke(): AddressVm? {
        return (context as? ViewModelStoreOwner)
            ?.let { ViewModelProvider(it).get(AddressVm::class.java) }
    }
}
