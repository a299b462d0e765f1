/*
 * Vehicle application form. The chosen use type, time range and car id are kept in fields, while
 * the text inputs are read straight from the views whenever they are needed. The time range is set
 * from a prefilled entity, from the calendar listener, or from the vehicle list page through
 * LiveEventBus on SELECT_TIME_CHANGE_KEY, observed for this activity's lifecycle. The car comes
 * from the intent, either at start or through onNewIntent when Launcher brings an existing
 * instance back. getValidationError, getOrderEntity, the time getters and getViewModel make that
 * state available outside the class.
 */
package com.zendenor.vehicle.apply.ui

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.bean.VehicleListFilterEntity
import com.zendenor.base.dialog.CalendarResultEntity
import com.zendenor.base.room.widget.VehicleBookTimeFilterData
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.entity.VehicleApplyOrderEntity
import com.zendenor.vehicle.apply.vm.VehicleApplyVm
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 用车申请：选择用车类型、时间和车辆后提交
 */
@Route(path = "/vehicle_apply/VehicleApplyAty")
class VehicleApplyAty : BaseActivity() {

    companion object {
        /**
         * This is the same string as the filter key in VehicleDetailsAty. Here it is read back as
         * a VehicleListFilterEntity to prefill a repeated application.
         */
        private const val KEY_APPLY_ENTITY = "key_apply_entity"
        private const val KEY_CAR_ID = "key_car_id"

        /** 用车类型 */
        val USE_TYPES = listOf(EnumBean("公务用车", 1), EnumBean("长途用车", 2))

        /**
         * Refers to the same Launcher object, reachable through the companion.
         */
        val launcher = Launcher
    }

    /**
     * 车辆详情选车后回到申请页（已打开的申请页收到新的车辆）
     */
    object Launcher {
        fun launch(context: Context, carId: String, carType: Int?) {
            // CLEAR_TOP together with SINGLE_TOP removes the activities above an existing form and
            // delivers this intent to that form's onNewIntent instead of creating a new one, so
            // the data already entered stays. If router() returns null, nothing happens.
            ARouterUtil.router()?.build("/vehicle_apply/VehicleApplyAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(KEY_CAR_ID, carId)
                ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }

    private val vm: VehicleApplyVm by ViewModelLazy(VehicleApplyVm::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))

    /**
     * Null until chosen. getValidationError rejects the form while useType, startTime, endTime or
     * carId is null, and also when carId is blank.
     */
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var useType: Int? = null
    private var carId: String? = null

    override fun bindLayout(): Int = R.layout.vehicle_apply_activity_vehicle_apply

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle(R.string.vehicle_apply_title) }
        // 重新申请时带入上次的申请内容
        (intent.getSerializableExtra(KEY_APPLY_ENTITY) as? VehicleListFilterEntity)?.let { entity ->
            useType = entity.useType
            findViewById<TextView>(R.id.tvCarTypeValue).text = entity.useTypeDesc
            // Goes through applyCalendarResult so the time fields and the time text are set
            // together.
            applyCalendarResult(CalendarResultEntity(entity.startTime, entity.endTime))
            // A null quantity sets null text, which leaves the field empty.
            findViewById<EditText>(R.id.etNumber).setText(entity.quantity?.toString())
            findViewById<EditText>(R.id.etStartAddress).setText(entity.startAddress)
            findViewById<EditText>(R.id.etEndAddress).setText(entity.endAddress)
            findViewById<EditText>(R.id.etReason).setText(entity.useReason)
            findViewById<EditText>(R.id.etRemark).setText(entity.useRemark)
        }
        // Runs after the prefill, so a car id in the intent sets carId and the shown car name.
        setCar(intent)
        findViewById<TextView>(R.id.tvCarTypeValue).run {
            setTriggerDelay(600L)
            setOnClickListener {
                // The dialog lists the USE_TYPES labels in their order, and the callback receives
                // the same list.
                if (clickEnable()) SingleChooseDialogFactory().showDialog(
                    this@VehicleApplyAty, USE_TYPES.map { it.label }, CarTypeSelectCallback(this@VehicleApplyAty, USE_TYPES)
                )
            }
        }
        findViewById<ClaRoundConstraintLayout>(R.id.clTime).run {
            setTriggerDelay(600L)
            setOnClickListener(CalendarClickListener(this, this@VehicleApplyAty))
        }
        findViewById<TextView>(R.id.tvCarValue).run {
            setTriggerDelay(600L)
            setOnClickListener {
                // A rejected click does nothing. Otherwise the vehicle list opens with both times
                // only once both are set; if either is missing, a toast is shown.
                if (!clickEnable()) return@setOnClickListener
                val start = startTime
                val end = endTime
                if (start == null || end == null) {
                    getString(R.string.vehicle_apply_please_choose_time).showToast()
                } else {
                    VehicleListAty.launch(this@VehicleApplyAty, start, end)
                }
            }
        }
        findViewById<AlphaTextView>(R.id.tvSubmit).run {
            setTriggerDelay(600L)
            setOnClickListener(SubmitClickListener(this, this@VehicleApplyAty))
        }
        // 车辆列表中改了时间，申请页跟着改
        LiveEventBus.get<CalendarResultEntity>(SELECT_TIME_CHANGE_KEY).observe(this) { applyCalendarResult(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getIntent() is not replaced here; only the car id in the new intent is read.
        setCar(intent)
    }

    /** 选中的车辆，显示车辆名 */
    private fun setCar(intent: Intent?) {
        val id = intent?.getStringExtra(KEY_CAR_ID)
        // A missing or blank id returns early, keeping any earlier carId and car name.
        if (id.isNullOrBlank()) return
        // carId is set before the details load, so validation passes even if the detail response
        // carries no data.
        carId = id
        // Each call starts a new detail request. The name is shown only when the response data is
        // non-null.
        vm.getVehicleDetail(id).observe(this) { res ->
            res.data?.let { findViewById<TextView>(R.id.tvCarValue).text = it.carName }
        }
    }

    fun getStartDate(): Long? = startTime

    fun getEndDate(): Long? = endTime

    fun applyCalendarResult(result: CalendarResultEntity) {
        startTime = result.start
        // The calendar's back value is used as the end time.
        endTime = result.back
        findViewById<TextView>(R.id.tvTimeValue).text = VehicleBookTimeFilterData(startTime, endTime).getTimeText()
    }

    fun setCarTypeId(id: String) {
        // "2" gives 2, but a non-numeric id such as "x" gives null, which getValidationError then
        // reports as a missing use type.
        useType = id.toIntOrNull()
    }

    fun getViewModel(): VehicleApplyVm = vm

    /**
     * 第一项未填写的提示，都填写了为空
     */
    fun getValidationError(): String {
        val quantity = findViewById<EditText>(R.id.etNumber).text.toString().trim().toIntOrNull()
        // Returns the message for the first failed check in this order, or an empty string when
        // all checks pass; the remark is never checked. A quantity of "0" or "-1" parses but fails
        // the greater-than-zero test.
        return when {
            useType == null -> getString(R.string.vehicle_apply_please_choose_use_type)
            startTime == null || endTime == null -> getString(R.string.vehicle_apply_please_choose_time)
            carId.isNullOrBlank() -> getString(R.string.vehicle_apply_please_choose_car)
            quantity == null || quantity <= 0 -> getString(R.string.vehicle_apply_please_input_quantity)
            findViewById<EditText>(R.id.etStartAddress).text.isBlank() -> getString(R.string.vehicle_apply_please_input_start_address)
            findViewById<EditText>(R.id.etEndAddress).text.isBlank() -> getString(R.string.vehicle_apply_please_input_end_address)
            findViewById<EditText>(R.id.etReason).text.isBlank() -> getString(R.string.vehicle_apply_please_input_use_reason)
            else -> ""
        }
    }

    /**
     * Reads the views at call time and trims the text. Quantity is parsed again here, so it can be
     * null if this is called without validating first.
     */
    fun getOrderEntity(): VehicleApplyOrderEntity = VehicleApplyOrderEntity(
        carId = carId,
        reservationStartTime = startTime,
        reservationEndTime = endTime,
        quantity = findViewById<EditText>(R.id.etNumber).text.toString().trim().toIntOrNull(),
        startAddress = findViewById<EditText>(R.id.etStartAddress).text.toString().trim(),
        arrivalAddress = findViewById<EditText>(R.id.etEndAddress).text.toString().trim(),
        useType = useType,
        useReason = findViewById<EditText>(R.id.etReason).text.toString().trim(),
        useRemark = findViewById<EditText>(R.id.etRemark).text.toString().trim()
    )
}
