/*
 * Looks up the view with idRes in the fragment's view on each call, throwing while no view exists.
 */
package com.zendenor.material.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

class MaterialPermitDetailFragmentFindView1(private val fragment:Fragment,private val idRes:Int) : () -> View? {
    override fun invoke(): View? {
        return fragment.requireView().findViewById(idRes)
    }
}
