/*
 * Function object whose every invoke looks up an ImageView by idRes in the activity.
 */
package com.zendenor.user.ui

import android.app.Activity
import android.widget.ImageView

class DzgSbpLoginFindView8(private val activity: Activity, private val idRes: Int) : Function0<ImageView> {
    override fun invoke(): ImageView {
        return activity.findViewById(idRes)
    }
}
