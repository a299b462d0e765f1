/*
 * No-argument callback; each call passes the held activity and false to FollowPageAty.setLoading.
 */
package com.zendenor.topic.ui

class ClearLoadingAction(
    private val aty: FollowPageAty
) : () -> Unit {
    override fun invoke() {
        FollowPageAty.setLoading(aty, false)
    }
}
