/*
 * Turns the detail activity's loading state on when invoked.
 */
package com.zendenor.topic.ui

internal class LoadingOnAction3(private val aty: ContentFollowDetailAty) :
    () -> Unit {
    override fun invoke() = aty.setLoadingState(true)
}
