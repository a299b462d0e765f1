/*
 * Finds the view with the given id in the fragment's view on every call, not once; requireView
 * throws when there is none.
 */
package com.zendenor.user.ui

import android.view.View
import androidx.fragment.app.Fragment

/* 延迟查找 Fragment 中的视图 */
class LazyFindView2(
    private val fragment: Fragment,
    private val idRes: Int
) : () -> View {
    override fun invoke(): View = fragment.requireView().findViewById(idRes)
}
