/*
 * Calls finish on the held VisitorAppointmentAty and returns true on every call.
 */
package com.zendenor.enterprise.ui

internal class FinishCallback constructor(private val aty:VisitorAppointmentAty): () -> Boolean{
    override fun invoke(): Boolean {
        aty.finish()
        return true
    }

}
