/*
 * Confirms a submitted meal order using only the extras passed through launch, so it makes no
 * request of its own. launch writes the extras under fixed string keys, and setup reads them back
 * by the same keys. Renaming a key on one side alone leaves the field blank or zero. The my-meal
 * button opens MyMealAty and closes this screen, and the finish button just closes it.
 */
package com.zendenor.report.meal.ui

import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.report.meal.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 报餐成功：显示所报的日期、餐次、套餐与份数
 */
@Route(path = "/report_meal/ReportSuccessAty")
class ReportSuccessAty : BaseActivity() {

    companion object {
        fun launch(
            context: Context,
            mealTime: String?,
            mealTimeName: String?,
            reportTime: String?,
            reportTimeText: String?,
            mealTypeName: String?,
            num: Int
        ) {
            ARouterUtil.getRouter()?.build("/report_meal/ReportSuccessAty")
                ?.withString("key_time", mealTime)
                ?.withString("key_name", mealTimeName)
                ?.withString("key_date", reportTime)
                ?.withString("key_date_text", reportTimeText)
                ?.withString("key_type", mealTypeName)
                ?.withInt("key_num", num)
                ?.navigation(context, ARouterUtil.getCallback())
        }
    }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvDate by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvDate) }
    private val tvMeal by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvMeal) }
    private val tvMyMeal by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvMyMeal) }
    private val tvFinish by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvFinish) }

    override fun bindLayout(): Int = R.layout.report_meal_activity_report_success

    override fun setup() {
        initTitleBar(titleBar, SubmitTitleBar)
        // The readable date text wins; the raw date is shown only when key_date_text is absent.
        tvDate.text = intent?.getStringExtra("key_date_text") ?: intent?.getStringExtra("key_date")
        val name = intent?.getStringExtra("key_name") ?: ""
        val type = intent?.getStringExtra("key_type") ?: ""
        // A missing count shows as 0.
        val num = intent?.getIntExtra("key_num", 0) ?: 0
        // The argument order name, type, num must match the placeholders of
        // report_meal_success_meal.
        tvMeal.text = getString(R.string.report_meal_success_meal, name, type, num)
        tvMyMeal.setTriggerDelay(600L)
        tvMyMeal.setOnClickListener {
            if (tvMyMeal.clickEnable()) {
                MyMealAty.launch(this)
                // Finishing after the launch means that going back from MyMealAty skips this
                // confirmation.
                finish()
            }
        }
        tvFinish.setOnClickListener { finish() }
    }
}
