/*
 * Screen for booking a box. It reads the box id and booking details from the intent, shows the
 * time range and meal count, and loads the available meals into chooseMealDialog. When the dialog
 * is dismissed, its choices become the confirmed selection. Submit checks the meals, head count
 * and meal type in that order, posts a BoxReservationEntity, and closes the screen on success.
 */
package com.zendenor.book.meal.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.book.meal.R
import com.zendenor.book.meal.entity.BoxReservationEntity
import com.zendenor.book.meal.repository.BookMealViewModel
import com.zendenor.book.meal.widget.ChooseMealViewDialog
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 包厢预订：选择餐次、人数和用餐方式后提交
 */
@Route(path = "/bookMeal/boxBookAty")
class BoxBookAty : BaseActivity() {

    companion object {
        private const val KEY_ID = "key_string_id"
        private const val KEY_BOOK_DETAILS_EXTRA = "book_details_extra"

        /** 用餐方式 */
        val MEAL_TYPES = listOf(EnumBean("桌餐", 1), EnumBean("自助餐", 2))

        fun start(context: Context, id: String, boxBookDetailsExtra: BoxBookDetailsExtra?) {
            // This route string must match the @Route path on the class. If router() returns null,
            // the safe calls skip navigation without an error.
            ARouterUtil.router()?.build("/bookMeal/boxBookAty")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", true)
                ?.withString(KEY_ID, id)
                ?.withSerializable(KEY_BOOK_DETAILS_EXTRA, boxBookDetailsExtra)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }

    /**
     * A missing id becomes an empty string, which is then passed on as the box id.
     */
    private val boxId by lazy { intent.getStringExtra(KEY_ID).orEmpty() }

    /**
     * Null when the extra is missing or has another type; the time and meal fields then show empty
     * text, and the start and end times sent are null.
     */
    private val extra by lazy { intent.getSerializableExtra(KEY_BOOK_DETAILS_EXTRA) as? BoxBookDetailsExtra }

    val viewModel: BookMealViewModel by ViewModelLazy(BookMealViewModel::class, StoreLazyProvider(this), FactoryLazyProvider(this))

    /**
     * This getter calls findViewById on every access; it does not cache a reference.
     */
    private val chooseMealDialog: ChooseMealViewDialog
        get() = findViewById(R.id.chooseMealDialog)

    override fun bindLayout(): Int = R.layout.book_meal_activity_box_book

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar), TitleBarInitializer)
        findViewById<TextView>(R.id.tvTimeValue).text = extra?.getBookTimeRange().orEmpty()
        // 列表页选过的餐次作为上次确认的选择
        extra?.mealList?.let { chooseMealDialog.lastConfirmList.addAll(it) }
        findViewById<TextView>(R.id.tvMealValue).text = extra?.getMealCountDesc().orEmpty()
        // On dismiss, the dialog's current adapterList replaces the last confirmed list, clearing
        // it first so nothing is duplicated, and the meal label is refreshed.
        chooseMealDialog.onDismissListener = {
            chooseMealDialog.lastConfirmList.clear()
            chooseMealDialog.lastConfirmList.addAll(chooseMealDialog.adapterList)
            findViewById<TextView>(R.id.tvMealValue).text = chooseMealDialog.getMealCountDesc()
        }
        // When there is no extra, empty strings are passed as the start and end times.
        chooseMealDialog.getBookMealData(boxId, viewModel, extra?.startTimeFormat.orEmpty(), extra?.endTimeFormat.orEmpty())
        findViewById<TextView>(R.id.tvMealValue).run {
            setTriggerDelay(600L)
            setOnClickListener { if (clickEnable()) chooseMealDialog.switch(this@BoxBookAty) }
        }
        findViewById<TextView>(R.id.tvTypeMealValue).run {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) ChooseDialogFactory().showDialog(
                    this@BoxBookAty,
                    MEAL_TYPES.map { it.label },
                    MealValueSelectListener(this@BoxBookAty, MEAL_TYPES)
                )
            }
        }
        findViewById<TextView>(R.id.tvSubmit).run {
            setTriggerDelay(600L)
            setOnClickListener { if (clickEnable()) submit() }
        }
    }

    /** 检查后提交，成功后关闭 */
    fun submit() {
        val staff = findViewById<EditText>(R.id.etStaffNum).text.toString().trim().toIntOrNull()
        val guest = findViewById<EditText>(R.id.etGuestNum).text.toString().trim().toIntOrNull()
        // The chosen meal type is read from this view's tag; anything that is not an Int counts as
        // not chosen.
        val mealType = findViewById<TextView>(R.id.tvTypeMealValue).tag as? Int
        val meals = chooseMealDialog.mealTimesEntity
        when {
            // Only the first failing check shows a toast. A day counts as chosen if any of its
            // three meal flags is 1. For the head count, blank or non-numeric input counts as 0:
            // staff blank with guest 3 gives 3 and passes, while both blank gives 0 and stops.
            meals.none { it.breakfast == 1 || it.lunch == 1 || it.dinner == 1 } -> {
                getString(R.string.book_meal_please_choose_meal).showToast(); return
            }
            (staff ?: 0) + (guest ?: 0) <= 0 -> {
                getString(R.string.book_meal_please_input_person).showToast(); return
            }
            mealType == null -> {
                getString(R.string.book_meal_please_choose_meal_type).showToast(); return
            }
        }
        // The trimmed note may be an empty string. Booking fields not set here keep their null
        // defaults.
        val entity = BoxReservationEntity(
            boxId = boxId,
            reservationStartTime = extra?.startTimeFormat,
            reservationEndTime = extra?.endTimeFormat,
            mealTimesEntity = meals,
            staffQuantity = staff,
            guestQuantity = guest,
            mealType = mealType,
            note = findViewById<EditText>(R.id.etNote).text.toString().trim(),
        )
        LifecycleLauncher.lifeLaunch(this) {
            val resource = viewModel.boxReservation(entity)
            // On success the screen shows a toast and closes. On failure it shows the server
            // message, or nothing if the message is null.
            if (resource.success) {
                getString(R.string.book_meal_reserve_success).showToast()
                finish()
            } else {
                resource.message?.showToast()
            }
        }
    }

    override fun onBackPressed() {
        // Back is offered to the meal dialog first, and the activity handles it only when the
        // dialog returns false.
        if (!chooseMealDialog.onBackPress()) super.onBackPressed()
    }
}
