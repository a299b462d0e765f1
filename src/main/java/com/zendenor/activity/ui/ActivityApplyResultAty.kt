/*
 * Shows the result after an activity application: the activity name, its time range and its
 * address come from ActivityDetails serialized into the intent. One button opens the order details
 * for the passed activity id and closes this screen. launch builds the router postcard with the
 * same two extra keys that the lazy properties read. loadData fetches nothing and only switches
 * the status view to content.
 */
package com.zendenor.activity.ui

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.bean.ActivityDetails
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getFormattedString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/activity/activityApplyResult")
class ActivityApplyResultAty : MultipleStatusBaseAty() {

    /**
     * Null if the extra is missing or is not an ActivityDetails; initView then leaves the texts
     * unset and the button without a listener.
     */
    private val mActivityDetails by lazy {
        intent.getSerializableExtra(KEY_ACTIVITY_DETAILS) as? ActivityDetails
    }

    /**
     * Empty string when no id was passed.
     */
    private val mActivityId by lazy {
        intent.getStringExtra(KEY_ACTIVITY_ID).orEmpty()
    }

    override fun getLayoutRes(): Int = R.layout.activity_apply_result

    override suspend fun loadData() {
        rootView.showContent()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) { 
            setBackgroundColor(R.color.transparent)
        }
        mActivityDetails?.run {
            findViewById<TextView>(R.id.tvTitle).text = activityName
            // A missing start or end time falls back to 0L before the range is formatted.
            findViewById<TextView>(R.id.tvTime).text = getFormattedString(
                R.string.activity_time, 
                DateUtils.formatRange(startTime ?: 0L, endTime ?: 0L)
            )
            findViewById<TextView>(R.id.tvAddressDetail).text = address
            findViewById<TextView>(R.id.tvSuccess).apply {
                setTriggerDelay(this, 600)
                setOnClickListener {
                    if (!it.clickEnable()) {
                        return@setOnClickListener
                    }
                    RouterJump.launchActivityOrderDetails(this@ActivityApplyResultAty, mActivityId)
                    // Finishing after the jump removes this result page from the back stack.
                    finish()
                }
            }
        }
    }

    companion object {

        /**
         * These keys must match between launch and the lazy reads above.
         */
        private const val KEY_ACTIVITY_DETAILS = "activity_details"
        private const val KEY_ACTIVITY_ID = "key_activity_id"

        fun launch(
            context: Context,
            item: ActivityDetails,
            activityId: String
        ): Any? {
            val callback = ARouterUtil.navigationCallback
            // Returns null without navigating when no router is available.
            val router = ARouterUtil.router ?: return null
            val postcard = router.build("/activity/activityApplyResult")
            // Both flags are set to false on every launch from here.
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withSerializable(KEY_ACTIVITY_DETAILS, item)
            postcard.withString(KEY_ACTIVITY_ID, activityId)
            // The navigation result is returned unchanged to the caller.
            return postcard.navigation(context, callback)
        }
    }
}
