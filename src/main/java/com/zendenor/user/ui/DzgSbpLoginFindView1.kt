/*
 * Function object whose every invoke looks up a Button by idRes in the activity.
 */
package com.zendenor.user.ui

import android.app.Activity
import android.widget.Button

class DzgSbpLoginFindView1(private val activity: Activity, private val idRes: Int) : Function0<Button> {
    override fun invoke(): Button {
        return activity.findViewById(idRes)
    }
}
