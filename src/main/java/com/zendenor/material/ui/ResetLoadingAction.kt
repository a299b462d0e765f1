/*
 * Clears the permit list activity's loading state each time it is invoked.
 */
package com.zendenor.material.ui

class ResetLoadingAction(private val aty: MaterialPermitListAty) : (() -> Unit) {

    override fun invoke() {
        aty.setLoading(false)
    }

}
