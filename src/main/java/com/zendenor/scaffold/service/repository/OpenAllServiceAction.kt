/*
 * A no-argument action that opens AllServiceAty with the Context given at construction.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context

import com.zendenor.scaffold.ui.AllServiceAty

internal class OpenAllServiceAction(private val context: Context) : () -> Unit {

    override fun invoke() {
        AllServiceAty.start(context)
    }
}
