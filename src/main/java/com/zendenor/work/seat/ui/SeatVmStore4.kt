/*
 * Returns the activity's ViewModelStore on each call, putting off access to it until the function
 * is invoked.
 */
package com.zendenor.work.seat.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SeatVmStore4(
    private val activity:ComponentActivity)
    :()->ViewModelStore
{
    override fun invoke(): ViewModelStore
    {
        return activity.viewModelStore
    }


}
