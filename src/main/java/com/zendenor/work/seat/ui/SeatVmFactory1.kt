/*
 * Hands out the activity's default ViewModel factory through a no-argument function, reading the
 * property only when the function is invoked.
 */
package com.zendenor.work.seat.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SeatVmFactory1(
    private val activity:ComponentActivity)
    :()->ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
