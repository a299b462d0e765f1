/*
 * Opens the register screen through ARouter on click, unless the guard view's clickEnable check
 * rejects the click.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable

class RegisterNavigationListener(
    private val guardView: View,
    private val loginPage: CySbpLogin
) : View.OnClickListener {

    override fun onClick(it: View) {
        if (!guardView.clickEnable()) return
        // Throws ClassCastException if the clicked view is not a TextView.
        val textView = it as TextView
        val navCallback = ARouterUtil.navigationCallback()
        loginPage?.let {
            // When the router is null, the click does nothing.
            ARouterUtil.router()?.let { router ->
                val postcard: Postcard = router.build("/user/Cy_sbpRegisterAty")
                // Both boolean extras are set to false before navigating.
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                // The login page is the navigation context, and the shared callback receives the
                // result.
                postcard.navigation(loginPage, navCallback)
            }

        }
    }
}
