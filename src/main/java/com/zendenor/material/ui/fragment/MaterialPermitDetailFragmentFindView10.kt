/*
 * Looks up idRes in the fragment's root view on every call; requireView throws when there is no
 * view.
 */
package com.zendenor.material.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

class MaterialPermitDetailFragmentFindView10(private val fragment:Fragment,private val idRes:Int) : () -> View? {
    override fun invoke(): View? {
        return fragment.requireView().findViewById(idRes)
    }
}
