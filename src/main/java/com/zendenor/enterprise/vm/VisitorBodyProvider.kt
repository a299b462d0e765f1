package com.zendenor.enterprise.vm

import com.zendenor.enterprise.entity.VisitorBody

/**
 * One shared object, yet every call returns a fresh VisitorBody.
 */
object VisitorBodyProvider : () -> VisitorBody {
    // All constructor arguments take their default values.
    override fun invoke(): VisitorBody = VisitorBody()
}
