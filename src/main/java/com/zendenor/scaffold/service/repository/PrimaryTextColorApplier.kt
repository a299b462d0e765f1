/*
 * Callback setting a TextView's text color to primaryTextColor(), read anew on each call.
 */
package com.zendenor.scaffold.service.repository

import android.widget.TextView

import com.zendenor.base.utils.primaryTextColor

internal object PrimaryTextColorApplier : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setTextColor(primaryTextColor())
    }
}
