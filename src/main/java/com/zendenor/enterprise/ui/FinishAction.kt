package com.zendenor.enterprise.ui

import android.app.Activity

/**
 * Finishes the appointment screen (VisitorAppointmentAty2 or VisitorAppointmentCyAty).
 * Always reports true once aty.finish() has been called.
 */
class FinishAction(private val aty: Activity) : () -> Boolean{

    override fun invoke(): Boolean {
        aty.finish()
        return true
    }

}
