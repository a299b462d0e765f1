/*
 * Click action that uses the stored context to navigate to the "launch" route through RouterJump.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context

import com.zendenor.base.utils.RouterJump

internal class LaunchRouteAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        RouterJump.navigate(context, ROUTE_NAME)
    }

    companion object {
        /**发起路由**/
        private const val ROUTE_NAME: String = "launch"
    }
}
