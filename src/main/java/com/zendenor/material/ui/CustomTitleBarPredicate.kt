/*
 * Predicate that returns true only when the given view is a CustomTitleBar.
 */
package com.zendenor.material.ui

import android.view.View
import com.zendenor.utils.widget.CustomTitleBar

object CustomTitleBarPredicate : Function1<View, Boolean> {
    override fun invoke(it: View): Boolean = it is CustomTitleBar
}
