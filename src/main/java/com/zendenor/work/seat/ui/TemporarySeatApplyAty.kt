/*
 * Runs the temporary seat application form: the user picks a date range, a seat type, a position
 * (door) and then specific seats, fills in needs and a reason, and submits a reservation through
 * SeatVm. The seat picker is an in-layout SeatCourceOrgWithDialog whose show and dismiss events
 * flip reserveBtnStatus, so the one submit button either sends the application or, while the
 * picker is open, confirms the picked seats into cacheSelectMap3, stationNo and tvSeatView. A
 * position must be chosen before checkOrder can load seats, and submit refuses to send until
 * dates, type, needs, position and seats are all set. Reservation results from submit and from the
 * SeatVm result stream observed in setup both go to showDialog, which reacts only to code 203.
 */
package com.zendenor.work.seat.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.dialog.CalendarAgoDialog2
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.dialog.selectEndTime
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.submitTrim
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.utils.app.contextString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.showResTip
import com.zendenor.utils.app.showText
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.applyStatusBar
import com.zendenor.utils.ui.clickWithDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.work.seat.R
import com.zendenor.work.seat.dialog.ChooseSeatPositionDialog
import com.zendenor.work.seat.dialog.SeatCourceOrgWithDialog
import com.zendenor.work.seat.vm.SeatVm
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import kotlin.LazyThreadSafetyMode

/**
 * Registered under this ARouter path so other modules can open the screen by path.
 */
@Route(path = "/work_seat/TemporarySeatApplyAty")
class TemporarySeatApplyAty: BaseActivity() {

    private val seatVm: SeatVm by viewModels()
    private val commonVm: CommonViewModel by viewModels()

    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.titleBar)
    }

    private val tvStartTime: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tvStartTime)
    }
    private val tvEndTime: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tvEndTime)
    }
    private val etNeed: EditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.etNeed)
    }
    private val etReason: EditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.etReason)
    }
    private val tvSubmit: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tvSubmit)
    }

    private val tvType: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tvType)
    }
    /**
     * One dialog instance is created on first use and reused for every type choice.
     */
    private val singleChooseDialog: DefaultSingleChooseDialog by lazy(LazyThreadSafetyMode.NONE) {
        DefaultSingleChooseDialog()
    }

    /**
     * Seats confirmed from the picker, keyed as the picker's selectMap keys them. Confirming in
     * submit replaces its content, checkOrder hands it to the picker, and a refused seat request
     * clears it.
     */
    private val cacheSelectMap3 = LinkedHashMap<String, OffSetOfficeEntity>()

    /**
     * 监听选择工位
     */
    private val tvSeatView: AlphaTextView by lazy {
        findViewById(R.id.tvSeatView)
    }

    /**
     * 开始日期
     */
    private var startDay: String = ""

    /**
     * 结束日期
     */
    private var finishDay: String = ""

    /**
     * 全部工位位置
     */
    private var idMap: MutableMap<String, MutableSet<Long?>>? = null

    /**
     * 全部工位位置名称
     */
    private var nameMap: MutableMap<String, String>? = null

    /**
     * 打开选择位置弹窗，选中的工位门编号集合
     */
    private var doorIds: List<String>? = null

    /**
     * 选择工位编号
     */
    private var stationNo = ""
    private var chooseDepartment: UserCompanyBean? = null
    /**
     * Value, not label, of the chosen stationTypeEnum entry; it stays null until chooseType or
     * accessSetSeatType sets it, and submit stops while it is null.
     */
    private var seatType: Int? = null

    /**
     * Epoch millis of the last calendar choice, passed back into CalendarAgoDialog2 so that
     * reopening it preselects the previous range.
     */
    private var startTime: Long? = null
    private var finishTime: Long? = null

    /**
     * 是否有权限预定工位
     */
    private var canReserve: Boolean? = null
        set(value) {
            field = value
            // Only true gives the bg_c1 background; false and null both give bg_c14. The setter
            // changes the look only and does not enable or disable the button.
            val res = if (value == true) R.drawable.bg_c1_4dp
            else R.drawable.bg_c14_4dp
            tvSubmit.setBackgroundResource(res)
        }

    /**
     * true = 预定按钮模式，false = 确定按钮模式
     */
    private var reserveBtnStatus: Boolean = true
        set(value) {
            field = value
            // Always resets the background to bg_c1, replacing any bg_c14 that canReserve set;
            // true shows the apply label, false the generic confirm label.
            tvSubmit.setBackgroundResource(R.drawable.bg_c1_4dp)
            tvSubmit.text = if (value) "确定申请" else contextString(R.string.utils_confirm)
        }


    /**
     * Internal accessors expose the private state and actions to other classes in this module;
     * SeatSelectCallback, built in chooseSeatPosition, receives this activity instance.
     */
    internal fun accessSetDoorIds(ids: List<String>?) { doorIds = ids }
    internal fun accessSetIdMap(map: MutableMap<String, MutableSet<Long?>>?) { idMap = map }
    internal fun accessSetNameMap(map: MutableMap<String, String>?) { nameMap = map }
    internal fun accessSetSeatType(type: Int?) { seatType = type }
    internal fun accessTvType(): TextView = tvType
    internal fun accessSetCanReserve(can: Boolean?) { canReserve = can }
    internal fun accessSelectMap(): LinkedHashMap<String, OffSetOfficeEntity> = cacheSelectMap3
    internal fun accessCommonVm(): CommonViewModel = commonVm
    internal fun accessChooseDate() = chooseDate()
    internal fun accessChooseType() = chooseType()
    internal fun accessSubmit() = submit()
    internal fun accessCheckOrder() = checkOrder()
    internal fun accessChooseSeatPosition() = chooseSeatPosition()

    companion object {
        private val TAG: String = TemporarySeatApplyAty::class.java.simpleName
    }

    override fun bindLayout(): Int {
        return R.layout.work_seat_activity_temporary_seat_apply
    }

    override fun setup() {
        applyStatusBar(this, titleBar) {}
        getString(R.string.work_seat_please_select_start_time)
        val endTip = getString(R.string.work_seat_please_select_end_time)
        tvEndTime.selectEndTime(activity, tvStartTime, endTip, 10)

        tvStartTime.clickWithDelay(600) {
            chooseDate()
        }

        tvType.clickWithDelay(600) {
            chooseType()
        }

        tvSubmit.clickWithDelay(600) {
            submit()
        }

        tvSeatView.clickWithDelay(600) {
            checkOrder()
        }

        // Subscribes once during setup so results published on seatVm.resultLiveData reach
        // showDialog.
        selectSeat()

        //选择地址(门)
        findViewById<AlphaTextView>(R.id.tvSeatPositionView).clickWithDelay(600) {
            chooseSeatPosition()
        }
    }

    override fun initClickListener() {
        super.initClickListener()
        // The picker is a view in the layout rather than a fragment, so its listeners are wired
        // here: showing it puts submit into confirm mode and dismissing it switches back to apply
        // mode.
        val choosePresidentOrgDialog: SeatCourceOrgWithDialog = findViewById(R.id.choosePresidentOrgDialog)
        choosePresidentOrgDialog.setOnDismissListener {
            reserveBtnStatus = true
        }
        choosePresidentOrgDialog.setOnShowListener {
            reserveBtnStatus = false
        }
    }

    override fun onBackPressed() {
        val choosePresidentOrgDialog: SeatCourceOrgWithDialog = findViewById(R.id.choosePresidentOrgDialog)

        // When canGoBack() returns true the press stops here and the activity stays open; only
        // false falls through to the default back handling.
        val canGoBack = choosePresidentOrgDialog.canGoBack()
        if (!canGoBack) {
            super.onBackPressed()
        }
    }

    /**
     * 选择工位类型
     */
    private fun chooseType() {
        with(LifecycleLauncher) {
            this@TemporarySeatApplyAty.launch {
                // Loads the stationTypeEnum entries. The dialog lists their labels in the same
                // order, so the tapped position indexes straight back into key. A null result
                // shows nothing.
                val key = commonVm.getEnumKey(this@TemporarySeatApplyAty.activity, "stationTypeEnum", false)
                if (key != null) {
                    val strings = key.map { enum -> enum.label }
                    singleChooseDialog.showDialog(this@TemporarySeatApplyAty.activity, strings) { _, position ->
                        val bean = key[position]
                        seatType = bean.value
                        tvType.text = bean.label
                    }
                }
            }
        }
    }

    private fun getBackMills(back: Long): Long {
        // Adds 86,400,000 ms (one day). For example, a range that starts and ends at the same
        // midnight is measured over 24 hours instead of zero.
        return back + 24 * 60 * 60 * 1000L
    }

    /**
     * 检查是否可以预定
     */
    private fun checkOrder() {
        // Only the first door id is used; it is split on "|" and the pieces go to getSeats. When
        // doorIds is null or empty, parts stays null and the guard below returns first.
        val parts = doorIds?.getOrNull(0)?.split("|")
        if (doorIds.isNullOrEmpty()) {
            ToastUtils.showShort("请先选择工位位置")
            return
        }
        LogUtils.dTag("doorIds", doorIds?.toString())
        LogUtils.dTag("parts", parts?.getOrNull(0))

        lifecycleScope.launch {
            val resource = seatVm.getSeats(parts)
            // On success canReserve becomes true, and the picker is filled with the returned seats
            // plus the current selection and shown under line1.
            if (resource.success) {
                canReserve = true
                findViewById<SeatCourceOrgWithDialog>(R.id.choosePresidentOrgDialog).setData(resource.data, cacheSelectMap3)
                findViewById<SeatCourceOrgWithDialog>(R.id.choosePresidentOrgDialog)
                    .showOn(findViewById(R.id.line1))
            } else {
                //权限不足时
                reserveBtnStatus = true
                // A refusal drops everything picked so far, so submit then stops at the seat check
                // until a new selection is confirmed.
                cacheSelectMap3.clear()
                stationNo = ""
                tvSeatView.text = ""
                canReserve = false
                R.string.work_seat_no_permission_to_book.showResTip(getContext())
            }
        }
    }

    private fun showDialog(bean: FlagBean?) {
        if (bean != null) {
            val flag = bean.flag
            val orderId = bean.orderId
            if (!flag) {
                val code = bean.code
                // Only a failed result (flag false) with code 203 and an order id opens a dialog;
                // every other result is ignored here.
                if (code == 203) {
                    if (orderId != null) {
                        val message = bean.message
                        // The message is split on the full-width comma. "A，B" gives title A and
                        // content B. With no comma the whole message becomes the title and the
                        // content falls back to the wait-for-review string. A null message uses
                        // both fallback strings.
                        val split = message?.split("，")

                        var title = split?.getOrNull(0)
                        if (title == null) {
                            title = contextString(R.string.work_seat_license_plate_number_is_under_review)
                        }
                        var info = split?.getOrNull(1)
                        if (info == null) {
                            info = contextString(R.string.work_seat_please_wait_for_the_review_result)
                        }
                        val tag = ConfirmDialog::class.java.simpleName
                        // An existing ConfirmDialog is scheduled for removal. Because commit()
                        // runs asynchronously, it still reports isAdded, so this call returns
                        // without showing a new dialog and only a later call shows one.
                        val dialog = supportFragmentManager.findFragmentByTag(tag)
                        if (dialog is ConfirmDialog) {
                            supportFragmentManager.beginTransaction().remove(dialog).commit()
                        }

                        if (isFinishing || dialog is ConfirmDialog && dialog.isAdded) {
                            return
                        }
                        hideKeyboard(this)
                        ConfirmDialog {
                            this.title = title
                            this.content = info
                            // Confirming opens the success screen for the order id carried by the
                            // result.
                            onConfirm = {
                                BookSuccessAty.launch(this@TemporarySeatApplyAty, orderId)
                            }
                        }.show(supportFragmentManager, tag)
                    }
                }
            }
        }
    }

    private fun selectSeat() {
        seatVm.resultLiveData().observe {
            // Both success and failure are passed on, since showDialog acts on failed flags.
            if (it.success || it.failure) {
                showDialog(it.data)
            }
        }
    }

    /**
     * 提交申请
     */
    private fun submit() {
        // When true, the picker is closed and the button sends the application; when false, the
        // picker is open and the button confirms its selection.
        if (reserveBtnStatus) {
            // Only finishDay is checked, because chooseDate sets startDay and finishDay together.
            if (finishDay.isBlank()) {
                "请选择时间".showText(getContext())
                return
            }

            val type = seatType
            if (type == null) {
                R.string.work_seat_please_choose_type.showResTip()
                return
            }
            val need = etNeed.submitTrim()
            if (need.isBlank()) {
                R.string.work_seat_please_input_supplies_need.showResTip()
                return
            }

            //选择位置

            if (doorIds.isNullOrEmpty()) {
                "请选择工位位置".showText()
                return
            }

            //选择工位
            if (stationNo.isEmpty()) {
                "请选择工位".showText()
                return
            }

            // Stays disabled until a success or failure arrives, so repeated taps cannot send the
            // request again meanwhile.
            tvSubmit.isEnabled = false
            // Unlike checkOrder, the first door id is sent whole rather than split on "|";
            // stationNo carries the chosen station ids joined with "、".
            seatVm.reserveSeat(
                doorIds?.getOrNull(0) ?: "",
                //选择的工位的id
                stationNo,
                //开始日期
                startDay,
                //结束日期
                finishDay,
                //保管需求
                need,
                //备注
                etReason.submitTrim(),
                type
            ).observe {
                if (it.success || it.failure) {
                    if (it.data?.flag == true) {
                        // After a successful booking the success screen opens and the button is
                        // re-enabled 1000 ms later; on any other outcome it is re-enabled at once.
                        BookSuccessAty.launch(activity)
                        tvSubmit.postDelayed({
                            tvSubmit.isEnabled = true
                        }, 1000)

                    } else {
                        tvSubmit.isEnabled = true
                    }
                    showDialog(it.data)
                }
            }
        } else {
            val dialog = findViewById<SeatCourceOrgWithDialog>(R.id.choosePresidentOrgDialog)
            // Without a selection, nothing already confirmed changes. The picker is dismissed
            // either way, and its dismiss listener sets reserveBtnStatus back to true.
            if (dialog.hasSelection()) {
                cacheSelectMap3.clear()
                cacheSelectMap3.putAll(dialog.selectMap)
                // The label is built with StationNoMapper, while stationNo uses raw station ids;
                // for example, selected seats with ids 12 and 15 give stationNo "12、15".
                tvSeatView.text = dialog.data?.filter { it.select }?.joinToString("、", transform = StationNoMapper)
                //选择的工位id
                stationNo = dialog.data?.filter { it.select }?.joinToString("、") { it.stationId.toString() }.toString()
            }
            dialog.dismiss()
        }
    }

    /**
     * 选择使用日期
     */
    @RequiresApi(26)
    private fun chooseDate() {
        val tag = CalendarAgoDialog2::class.java.simpleName
        val find = supportFragmentManager.findFragmentByTag(tag)
        if (find is CalendarAgoDialog2) {
            supportFragmentManager.beginTransaction()
                .remove(find)
                .commit()
        }
        // If an earlier calendar was still attached, this call only schedules its removal and
        // returns; a later tap opens a fresh one.
        if (isFinishing || find is CalendarAgoDialog2 && find.isAdded) return

        hideKeyboard(this)
        // The calendar works in whole days, allows at most 365 of them and passes finishTimeEnable
        // as false; the stored startTime and finishTime preselect the range.
        CalendarAgoDialog2("使用日期",
            contextString(R.string.base_start),
            contextString(R.string.base_end),
            contextString(R.string.base_date),
            "请选择使用日期",
            startTime = startTime,
            finishTime = finishTime,
            finishTimeEnable = false,
            maxDays = 365,
            timeUnit = CalendarDialog.TimeUnit.DAY
        ) {
            startTime = it.start
            finishTime = it.back
            // The yyyy-MM-dd strings go into the reservation request, while the millis are kept
            // for reopening the calendar.
            startDay = DateUtils.format(it.start, "yyyy-MM-dd")
            finishDay = DateUtils.format(it.back, "yyyy-MM-dd")

            // Null times fall back to 0 before the span is counted.
            val betweenDays = DateUtils.daysBetween(startTime ?: 0L, getBackMills(finishTime ?: 0L))

            if (startDay.isNotBlank() && finishDay.isNotBlank()) {
                // The label reads like "03月05日-03月07日(共N) ", where N is the daysBetween result for
                // the extended range.
                tvStartTime.text = DateUtils.format(it.start, "MM月dd日") + "-" +
                        DateUtils.format(it.back, "MM月dd日") + "(共" + betweenDays + ") "
            } else {
                tvStartTime.text = ""
            }
        }.show(supportFragmentManager, tag)
    }

    /**
     * 选择工位位置
     */
    private fun chooseSeatPosition() {
        with(LifecycleLauncher) {
            this@TemporarySeatApplyAty.launch {
                //请求全部工位位置
                val resource = seatVm.getSeatPositions(null, null, 1)
                if (!resource.success) {
                    return@launch
                }
                val data = resource.data

                if (data.isNullOrEmpty()) {
                    R.string.list_empty_tip.showResTip(this@TemporarySeatApplyAty.getContext())
                    return@launch
                }
                val chooseWithDialogTag = ChooseSeatPositionDialog::class.java.simpleName
                val chooseStaffWithDialog = supportFragmentManager.findFragmentByTag(chooseWithDialogTag)
                if (chooseStaffWithDialog is ChooseSeatPositionDialog) {
                    supportFragmentManager.beginTransaction()
                        .remove(chooseStaffWithDialog)
                        .commit()
                }

                if (isFinishing || (chooseStaffWithDialog is ChooseSeatPositionDialog && chooseStaffWithDialog.isAdded)) return@launch

                hideKeyboard(this@TemporarySeatApplyAty)

                // The current idMap and nameMap are handed to the picker, along with a
                // SeatSelectCallback built on this activity.
                ChooseSeatPositionDialog(
                    null,
                    data,
                    idMap,
                    nameMap
                , SeatSelectCallback(this@TemporarySeatApplyAty))
                    .show(supportFragmentManager, chooseWithDialogTag)
            }
        }
    }
}
