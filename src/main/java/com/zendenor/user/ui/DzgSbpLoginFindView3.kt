/*
 * Function object whose every invoke looks up an EditText by idRes in the activity.
 */
package com.zendenor.user.ui

import android.app.Activity
import android.widget.EditText

class DzgSbpLoginFindView3(private val activity: Activity, private val idRes: Int) : Function0<EditText> {
    override fun invoke(): EditText {
        return activity.findViewById(idRes)
    }
}
