package com.zendenor.supplies.apply.ui.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

/** Supplies the fragment itself as the view model store owner. */
class SearchHistoryFragmentViewModelsDefault1(
  private val fragment: Fragment
) : Function0<Fragment> {
  public override fun invoke(): Fragment {
    // Always the same instance, so view models share this fragment's lifetime.
    return this.fragment
  }
}
