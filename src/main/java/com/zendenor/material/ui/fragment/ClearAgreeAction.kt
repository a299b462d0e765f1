/*
 * A no-argument callback that resets the fragment's agreed state to false.
 */
package com.zendenor.material.ui.fragment

class ClearAgreeAction(private val fragment: ApplyResFragment) : () -> Unit {
    override fun invoke() {
        fragment.setAgreed(false)
    }
}
