/*
 * Supplies the activity's default ViewModelProvider.Factory through a no-argument function,
 * reading it again on each call.
 */
package com.zendenor.parking.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ApplyCardAtyDefaultFactory(
    private val activity : ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
