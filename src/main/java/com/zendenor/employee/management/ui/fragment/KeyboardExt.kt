package com.zendenor.employee.management.ui.fragment

import android.content.Context

/**
 * Hides the soft keyboard of a possibly missing context, for the click listeners of this package
 * that call it on Fragment.context.
 */
internal fun Context?.hideKeyboard() = com.zendenor.utils.app.hideKeyboard(this)
