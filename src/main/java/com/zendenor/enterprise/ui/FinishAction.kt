package com.zendenor.enterprise.ui

/**
 * Always reports true once aty.finish() has been called.
 */
class FinishAction(private val aty: VisitorAppointmentAty2) : () -> Boolean{

    override fun invoke(): Boolean {
        aty.finish()
        return true
    }

}
