/*
 * Function object whose every invoke looks up a CheckBox by idRes in the activity.
 */
package com.zendenor.user.ui

import android.app.Activity
import android.widget.CheckBox

class DzgSbpLoginFindView4(private val activity: Activity, private val idRes: Int) : Function0<CheckBox> {
    override fun invoke(): CheckBox {
        return activity.findViewById(idRes)
    }
}
