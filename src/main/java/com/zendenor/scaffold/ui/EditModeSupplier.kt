/*
 * Reports the activity's edit mode as it stands each time it is invoked.
 */
package com.zendenor.scaffold.ui

internal class EditModeSupplier(
    private val activity: AllMenuActivity,
) : () -> Boolean {
    override fun invoke(): Boolean = activity.isEditMode()
}
