/*
 * Reports the activity's manage-mode flag, read afresh on each invoke rather than captured.
 */
package com.zendenor.scaffold.ui

private class ManageModeChecker(private val aty: AllServiceAty): ()-> Boolean{
    override fun invoke(): Boolean  = aty.isManageMode()
}
