/*
 * Opens the bean's url and, when asked and the url is non-blank, finishes the activity.
 */
package com.zendenor.web.bean

import android.app.Activity
import com.zendenor.base.utils.openUrl

fun OpenNewWebViewBean?.jump(aty: Activity) {
    this?.url.openUrl(aty)
    if (this?.closeCurWeb == true && !this?.url.isNullOrBlank()) {
        aty.finish()
    }
}
