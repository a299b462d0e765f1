package com.zendenor.supplies.apply.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

/** Looks up the view with the given id in the fragment's view. */
class SearchHistoryFragmentFindView1(
  private val fragment: Fragment,
  private val idRes: Int
) : Function0<Any?> {
  public override fun invoke(): Any? {
    // requireView() throws IllegalStateException outside the view's lifetime; a missing id yields
    // null.
    return this.fragment.requireView().findViewById<View>(this.idRes)
  }
}
