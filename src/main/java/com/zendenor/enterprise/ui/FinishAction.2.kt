package com.zendenor.enterprise.ui

class FinishAction(private val aty: VisitorAppointmentCyAty) : () -> Boolean {
    override fun invoke(): Boolean {
        aty.finish()
        // Returns true every time, once finish() has been requested.
        return true
    }
}
