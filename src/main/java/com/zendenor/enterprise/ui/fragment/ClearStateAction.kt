/*
 * Wraps a fragment as a no-argument callback that always calls setStateEnabled(false) on it.
 */
package com.zendenor.enterprise.ui.fragment

class ClearStateAction(private val fragment: AuthStateFragment): ()->Unit {
    override fun invoke() = fragment.setStateEnabled(false)

}
