/*
 * Finds the view with idRes in the fragment's root view on each call; throws if the fragment has
 * no view.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

class ResignHandleFindViewLambda6<T : View>(
    private val fragment: Fragment,
    private val idRes: Int
) : Function0<T> {
    override fun invoke(): T {
        return fragment.requireView().findViewById<T>(idRes)
    }
}
