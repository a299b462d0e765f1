/*
 * Function object whose every invoke looks up an AppCompatButton by idRes in the given activity.
 */
package com.zendenor.user.ui

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton

class DzgSbpLoginFindView6(private val activity: Activity, private val idRes: Int) : Function0<AppCompatButton> {
    override fun invoke(): AppCompatButton {
        return activity.findViewById(idRes)
    }
}
