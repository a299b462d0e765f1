package com.zendenor.supplies.apply.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

/** Supplies the view model store of the owner produced by [ownerProducer]. */
class SearchHistoryFragmentViewModelsDefault2(
  private val ownerProducer: Function0<*>
) : Function0<ViewModelStore> {
  public override fun invoke(): ViewModelStore {
    // Throws ClassCastException if the producer returns anything but a ViewModelStoreOwner; the
    // owner is fetched on each call.
    return (this.ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
  }
}
