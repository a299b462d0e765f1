/*
 * Looks up idRes in the fragment's current view on each invoke; a missing id gives null, not an
 * exception.
 */
package com.zendenor.material.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

class MaterialPermitDetailFragmentFindView13(private val fragment:Fragment,private val idRes:Int) : () -> View? {
    override fun invoke(): View? {
        return fragment.requireView().findViewById(idRes)
    }
}
