/*
 * Turns the detail activity's loading state off when invoked.
 */
package com.zendenor.topic.ui

class LoadingOffAction(private val aty: ContentFollowDetailAty) : () -> Unit {
    override fun invoke() = aty.setLoadingState(false)
}
