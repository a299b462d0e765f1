/*
 * Looks up idRes in the fragment's current view on each invoke; requireView throws if that view is
 * absent.
 */
package com.zendenor.material.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

class MaterialPermitDetailFragmentFindView12(private val fragment:Fragment,private val idRes:Int) : () -> View? {
    override fun invoke(): View? {
        return fragment.requireView().findViewById(idRes)
    }
}
