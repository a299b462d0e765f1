/*
 * Collects a meal report's date, plan and count, and submits it after the user confirms. launch
 * writes route extras that the lazy properties read back: a meal-time id, a name, a time text and
 * a JSON list of plans. setup wires the date picker, the plan picker and the count watcher into
 * the mutable fields reportTime, mealType and reportNum. submit checks those three fields in
 * order, asks for confirmation and calls ReportMealVm.reportMeal; on success it opens
 * ReportSuccessAty and closes this page. Date choices are rebuilt from the clock on every read of
 * timeList.
 */
package com.zendenor.report.meal.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.submitTrim
import com.zendenor.base.utils.toMills
import com.zendenor.base.widget.showTipDialogById
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.MealTypeAdapterEntity
import com.zendenor.report.meal.vm.ReportMealVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.toJson
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.widget.CustomTitleBar
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * 报餐信息确定页面
 */
@Route(path = "/report_meal/ReportConfirmAty")
class ReportConfirmAty : BaseActivity() {

    private val mealTimeId by lazy(LazyThreadSafetyMode.NONE) {
        // A missing key_id falls back to -1, the same value launch writes for a null id.
        intent?.getIntExtra("key_id", -1) ?: -1
    }
    private val mealTimeName by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("key_name")
    }
    private val mealTime by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("key_time")
    }
    private val typeList by lazy(LazyThreadSafetyMode.NONE) {
        // A missing extra and a parse exception both yield an empty list, which the plan picker
        // rejects with a toast.
        intent?.getStringExtra("key_json")?.let {
            try {
                GsonUtils.fromJson<List<MealTypeAdapterEntity>>(
                    it,
                    object : TypeToken<List<MealTypeAdapterEntity>>() {}.type
                )
            } catch (e: Exception) {
                return@let null
            }
        } ?: emptyList<MealTypeAdapterEntity>()
    }
    private val reportVm by viewModels<ReportMealVm>()
    /**
     * These view lookups need the layout from bindLayout in place before their first access, which
     * happens in setup.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomTitleBar>(R.id.titleBar)
    }

    private val tvTime by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvTime)
    }
    private val tvType by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvType)
    }
    private val etNum by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.etNum)
    }
    private val etRemark by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.etRemark)
    }
    private val tvReport by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvReport)
    }
    private val singleChooseDialog by lazy {
        DefaultSingleChooseDialog()
    }
    private val indexList by lazy(LazyThreadSafetyMode.NONE) {
        // Day offsets from today, 0 to 6; timeList turns each into a date label.
        listOf(0, 1, 2, 3, 4, 5, 6).asSequence()
    }
    /**
     * Holds only the yyyy-MM-dd part of the chosen label, while tvTime shows the full label with
     * its weekday.
     */
    private var reportTime: String? = null

    private var mealType: MealTypeAdapterEntity? = null
    private var reportNum: Int? = null

    override fun bindLayout(): Int {
        return R.layout.report_meal_activity_report_confirm
    }

    @SuppressLint("SetTextI18n")
    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.report_meal_determine_the_meal)
        }
        tvTime.safeClick {
            // timeList is rebuilt here, so the options match the clock when the picker opens.
            singleChooseDialog.show(this, timeList) { item, _ ->
                reportTime = toDateOnly(item)
                tvTime.text = item
            }
        }
        tvType.safeClick {
            if (typeList.isEmpty()) {
                R.string.data_error_exit.toast()
                return@safeClick
            }
            singleChooseDialog.showList(this, typeList, { it.name ?: "" }) { item, _ ->
                mealType = item
                tvType.text = item?.name
            }
        }
        etNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // setText below fires this watcher again. "0" then lands in the else branch and clears
            // reportNum, "100" becomes reportNum, and "" lands in the blank branch and clears it.
            override fun afterTextChanged(s: Editable?) {
                s.toString().let {
                    if (it.isNotBlank()) {
                        // toIntOrNull returns null for non-numbers and for values beyond Int
                        // range, such as 99999999999, so those go to the invalid branch rather
                        // than the over-100 one.
                        it.toIntOrNull()?.let { num ->
                            when {
                                num < 0 -> {
                                    R.string.report_meal_number_of_meals_must_be_greater_than_zero.toast()
                                    etNum.setText("0")
                                    // The selection indexes 1 here and 3 below equal the lengths
                                    // of "0" and "100", which puts the cursor after the replaced
                                    // text.
                                    etNum.setSelection(1)
                                }
                                num > 100 -> {
                                    R.string.report_meal_number_of_meals_must_be_less_than_100.toast()
                                    etNum.setText("100")
                                    etNum.setSelection(3)
                                }
                                else -> {
                                    // Only values from 1 to 100 inclusive are stored; 0 clears the count.
                                    reportNum = num.takeIf { it > 0 }
                                }
                            }
                        } ?: run {
                            R.string.base_the_input_is_invalid.toast()
                            etNum.setText("")
                        }
                    } else {
                        reportNum = null
                    }
                }
            }
        })
        tvReport.safeClick {
            submit()
        }
        // Preselects the first available day: today before the cutoff, tomorrow after it. A report
        // time then exists even if the picker is never opened. Offsets 1 to 6 never map to null,
        // so the list always holds at least six entries.
        timeList.firstOrNull().let {
            reportTime = it?.let { time -> toDateOnly(time) }
            tvTime.text = it
        }
    }

    /**
     * Keeps the first 10 characters. For a timeList label of the form yyyy-MM-dd (weekday), that
     * is the date, and the label format guarantees the length.
     */
    private fun toDateOnly(time: String): String {
        return time.substring(0, 10)
    }

    /**
     * The checks run in the order date, plan, count, and only the first missing value is reported
     * before returning.
     */
    private fun submit() {
        val time = reportTime
        if (time.isNullOrBlank()) {
            R.string.report_meal_please_select_report_time.toast()
            return
        }

        val mealTypeId = mealType?.id
        if (mealTypeId == null) {
            R.string.report_meal_please_select_a_plan.toast()
            return
        }

        val num = reportNum
        if (num == null) {
            R.string.report_meal_please_input_report_num.toast()
            return
        }
        LifecycleLauncher.doOnLifecycle(this) {
            // The request is sent only when the confirm dialog returns true; declining does
            // nothing.
            if (showTipDialogById(
                    R.string.report_meal_make_sure_to_check_your_meal,
                    R.string.report_meal_the_cost_of_the_order_will_be_deducted_from_the_canteen_card
                )
            ) {
                reportVm.reportMeal(
                    mealTimeId,
                    time,
                    mealTypeId,
                    num,
                    etRemark.submitTrim()
                ).onResult {
                    // Navigation and finish happen only for a success with non-null data; any
                    // other result leaves the page open with no further action here.
                    if (it.success) {
                        it.data?.let {
                            // Passes both the date-only reportTime and the displayed label with
                            // its weekday.
                            ReportSuccessAty.launch(
                                activity,
                                mealTime, mealTimeName
                                , reportTime, tvTime.text.toString(), mealType?.name, num
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private val timeList
        get() = indexList.map {
            // Offset 0 becomes today's timestamp only while the clock is before the cutoff.
            // Otherwise it becomes null and is filtered out, leaving six days instead of seven.
            if (it == 0) {
                // today can only be chosen before 16:30:59
                val todayCutoff = "${DateUtils.format(currentTime, "yyyy-MM-dd")} 16:30:59".toMills(
                    "yyyy-MM-dd HH:mm:ss"
                )
                if (currentTime < todayCutoff) {
                    currentTime
                } else {
                    null
                }
            } else {
                // Adds whole days in milliseconds; for example, offset 3 adds 3 × 86,400,000 =
                // 259,200,000 ms.
                currentTime + (it * 1000L * 60 * 60 * 24)
            }
        }.filterNotNull().map {
            "${DateUtils.format(it, "yyyy-MM-dd")} (${DateUtils.weekOf(Date(it))})"
        }.toList()

    /**
     * Read fresh on each access, so within one timeList build the cutoff check and the day offsets
     * may use slightly different instants.
     */
    private val currentTime
        get() = System.currentTimeMillis()

    companion object {
        // Writes the extras under the same keys the lazy properties read. A null id becomes -1 and
        // the plan list is serialized to JSON. If router() returns null, no navigation happens.
        internal fun launch(
            context: Context,
            timesId: Int?,
            times: String?,
            timesName: String?,
            typeList: List<MealTypeAdapterEntity>?
        ) {
            ARouterUtil.router()?.build("/report_meal/ReportConfirmAty")
                ?.let { postcard ->
                    postcard.withBoolean("is_login", false)
                        .withBoolean("login_back_to_current_page", false)
                        .withInt("key_id", timesId ?: -1)
                        .withString("key_name", timesName)
                        .withString("key_time", times)
                        .withString("key_json", typeList.toJson())
                        .navigation(context, ARouterUtil.navigationCallback())
                }
        }
    }

}
