/*
 * Starts login on a button click, ignoring clicks that the guard view's clickEnable check rejects.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.Button
import com.zendenor.utils.ui.clickEnable

class ButtonClickListener(
    private val guardView: View,
    private val loginPage: CySbpLogin
) : View.OnClickListener {

    override fun onClick(it: View) {
        if (!guardView.clickEnable()) return
        // Throws ClassCastException if the clicked view is not a Button.
        val button = it as Button

        loginPage.startLogin()
    }
}
