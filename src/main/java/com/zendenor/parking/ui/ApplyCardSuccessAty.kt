/*
 * Shows the screen reached after a month-card application is submitted. launch opens it through
 * ARouter with the card id stored under ID_KEY, and cardId reads that id back lazily from the
 * intent. The title bar's back button and the check button both go through onBackPressed, which
 * opens the parking screen first.
 */
package com.zendenor.parking.ui

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.parking.R
import com.zendenor.parking.utils.ParkingUtils
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 月卡申请成功界面
 */
@Route(path = "/parking/ApplyCardSuccessAty")
class ApplyCardSuccessAty : BaseActivity() {

    companion object Launcher {

        private const val ID_KEY = "id_key"

        /**
         * Does nothing when ARouterUtil.router() returns null; otherwise it sets both login flags
         * to false for this route.
         */
        fun launch(context: Context, id: String) {
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router()
            if (router != null) {
                val postcard = router.build("/parking/ApplyCardSuccessAty")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.withString(ID_KEY, id)
                postcard.navigation(context, callback)
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_apply_card_success

    private val cardId by lazy {
        // Falls back to an empty string when the intent or the extra is missing, so the details
        // screen would receive an empty id.
        intent?.getStringExtra(ID_KEY) ?: ""
    }

    override fun onBackPressed() {
        // Opens the parking screen before the default back handling runs.
        ParkingUtils.toParkingAty(this)
        super.onBackPressed()
    }

    override fun setup() {
        val bar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(this, bar) {
            title(R.string.complete_submission)
            onLeftClick { _, _ ->
                onBackPressed()
            }
        }
        findViewById<AlphaTextView>(R.id.tvCheck).setOnClickListener {
            // Back handling runs first, so the parking screen is started before the card details
            // screen for the same id.
            onBackPressed()
            MonthCardDetailsAty.launch(this@ApplyCardSuccessAty, cardId)
        }
    }

}
