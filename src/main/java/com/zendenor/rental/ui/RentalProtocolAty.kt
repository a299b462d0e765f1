/*
 * Shows the rental item service agreement page, which the router reaches by the path in @Route.
 * The launch helper builds a postcard for that same path, so both strings must stay equal.
 */
package com.zendenor.rental.ui

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.rental.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.rental_aty_rental_protocol.*

/**
 * 物品租借协议页
 */
@Route(path = "/rental/RentalProtocolAty")
class RentalProtocolAty : BaseActivity() {
    override fun bindLayout(): Int = R.layout.rental_aty_rental_protocol

    override fun setup() {
        initTitleBar(titleBar) {
            setTitle("物品租借服务协议")
        }.build()
    }

    companion object {
        fun launch(context: Context): Any? {
            val callback = ARouterUtil.navigationCallback()
            // Returns null without navigating when no router is available.
            val router = ARouterUtil.router() ?: return null
            val postcard = router.build("/rental/RentalProtocolAty")
            // Both extras are put as false; whatever reads them looks them up by these key
            // strings.
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            // Returns whatever the navigation call returns, passing the callback from ARouterUtil.
            return postcard.navigation(context, callback)
        }
    }
}
