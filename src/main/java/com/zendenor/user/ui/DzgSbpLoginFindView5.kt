/*
 * Function object whose every invoke looks up a TextView by idRes in the activity.
 */
package com.zendenor.user.ui

import android.app.Activity
import android.widget.TextView

class DzgSbpLoginFindView5(private val activity: Activity, private val idRes: Int) : Function0<TextView> {
    override fun invoke(): TextView {
        return activity.findViewById(idRes)
    }
}
