/*
 * Handles a click by calling login.onLoginClick(), but only when targetView.clickEnable() returns
 * true; the clicked view must be a Button.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.Button
import com.zendenor.utils.ui.clickEnable

class DzgSbpLoginButtonClickListener(
    private val targetView: View,
    private val login: DzgSbpLogin
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (targetView.clickEnable()) {
            view as Button

            login.onLoginClick()
        }
    }
}
