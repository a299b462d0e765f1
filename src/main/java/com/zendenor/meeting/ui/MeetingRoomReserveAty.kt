/*
 * Collects a meeting-room booking form and submits it through MeetingViewModel. The room detail
 * arrives as a serialized router extra, and roomId and the preset time range are read from it.
 * Four dialogs feed the form: time periods, participants, device and president. Each dialog's
 * confirmed choices are copied into a cache map and a text field. The single tvReserve button has
 * two roles. While any dialog is showing it confirms that dialog's choices and closes the dialogs.
 * Otherwise it validates the form, books the room, and opens ReserveSuccessSDZHAty with the booked
 * time range.
 */
package com.zendenor.meeting.ui

import android.content.Context
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.entity.DeviceEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PresidentEntity
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.submitTrim
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.MeetingRoomReserveBody
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setupTitleBar
import com.zendenor.utils.ui.toggleVisible
import java.util.Date
import kotlinx.android.synthetic.main.meeting_activity_meeting_room_reserve.*
import kotlinx.coroutines.launch

@Route(path = "/meeting/meeting_room_reserve_aty")
class MeetingRoomReserveAty : BaseActivity() {

    companion object {
        private const val KEY_MEETING_DETAILS_DATA = "key_meeting_details_data"
        private const val HM_PATTERN = "HH:mm"

        /**
         * Opens this screen through the router, passing needLogin as "is_login", backPreAty as
         * "login_back_to_current_page", and the room detail under the key that meetingDetail reads
         * back. The chain uses safe calls, so nothing is navigated when getRouter() returns null.
         */
        fun launch(
            context: Context,
            data: RoomDetailBean,
            needLogin: Boolean = true,
            backPreAty: Boolean = false
        ) {
            val callback = ARouterUtil.getCallback()
            ARouterUtil.getRouter()?.build("/meeting/meeting_room_reserve_aty")?.apply {
                withBoolean("is_login", needLogin)
                withBoolean("login_back_to_current_page", backPreAty)
                withSerializable(KEY_MEETING_DETAILS_DATA, data)
            }?.navigation(context, callback)
        }
    }

    val mViewModel by lazy { ViewModelProvider(this)[MeetingViewModel::class.java] }
    private val commonVm by viewModels<CommonViewModel>()

    /**
     * Set from each dialog's selectability when a dialog is loaded. It also picks the button
     * background in setCanReserve.
     */
    private var canReserve: Boolean? = null
    /**
     * Confirmed participant choices. They are handed back to the dialog on each reopen so earlier
     * picks show again, and they are replaced only when the button confirms that dialog.
     */
    private val cacheSelectMap = mutableMapOf<String, OrgEntity>()
    /**
     * Confirmed device choices, kept the same way as cacheSelectMap.
     */
    private val cacheSelectMap2 = mutableMapOf<String, DeviceEntity>()
    /**
     * Confirmed president choices, kept the same way as cacheSelectMap.
     */
    private val cacheSelectMap3 = mutableMapOf<String, PresidentEntity>()

    /**
     * Null when the extra is missing or is not a RoomDetailBean. Every derived value below falls
     * back on that case.
     */
    private val meetingDetail: RoomDetailBean? by lazy {
        intent.getSerializableExtra(KEY_MEETING_DETAILS_DATA) as? RoomDetailBean
    }

    /**
     * Empty string when there is no room detail. It is still passed to every load and booking
     * call.
     */
    private val roomId: String by lazy { meetingDetail?.roomId.orEmpty() }


    /**
     * True means the button submits a booking. False means it confirms the open dialog. Each
     * dialog's show and dismiss listeners flip it.
     */
    private var reserveBtnStatus = true

    /**
     * Builds the text shown on the success screen as "yyyy-MM-dd HH:mm-HH:mm". The date comes only
     * from the start time. For example, a start of 09:00 and an end of 10:30 give "<start date>
     * 09:00-10:30".
     */
    private fun getMReserveTimeRange(): String {
        return "" +
                DateUtils.format(
                    reserveTimeDialog.startSelectTime,
                    "yyyy-MM-dd"
                ) +
                " " +
                DateUtils.format(
                    reserveTimeDialog.startSelectTime,
                    HM_PATTERN
                ) +
                "-" +
                DateUtils.format(reserveTimeDialog.endSelectTime, HM_PATTERN)
    }


    /**
     * Writes a selected-period summary into view, prefixed by the first period's month and day.
     */
    private fun showPeriodText(view: TextView, periods: ArrayList<Period>) {
        if (periods.isEmpty()) {
            view.text = ""
            return
        }

        val perTime = DateUtils.format(periods.first().startTime, "MM月dd日")
        // A single period is shown as its own start and end, whatever its selection flags are.
        if (periods.size == 1) {
            view.text =
                perTime + " " + DateUtils.format(
                    periods.first().startTime,
                    HM_PATTERN
                ) +
                        "-" + DateUtils.format(
                    periods.first().endTime,
                    HM_PATTERN
                )
            return
        }
        // Range runs from the first to the last bookable selected period
        val startTime = DateUtils.format(
            periods.firstOrNull { it.isCanBook && it.isSelected }?.startTime,
            HM_PATTERN
        )
        val endTime = DateUtils.format(
            periods.lastOrNull { it.isCanBook && it.isSelected }?.endTime,
            HM_PATTERN
        )
        view.text = perTime + " " + startTime + "-" + endTime
    }

    /**
     * Returns the message for the first missing required field, or null when the form is complete.
     * The order is title, time, participants, desk number (only when the desk switch is on), then
     * person count. Empty text fields report their own hint as the message.
     */
    private fun checkReserveBody(): String? {
        return if (etMeetingTitle.text.toString().isEmpty()) {
            etMeetingTitle.hint.toString()
        } else if (tvReserveTime.text.toString().isEmpty()) {
            tvReserveTime.hint.toString()
        } else if (tvParticipantsValue.text.toString().isEmpty()) {
            tvParticipantsValue.hint.toString()
        } else if (sbDesk.isChecked && etDeskNum.submitTrim().isBlank()) {
            getString(R.string.meeting_please_input_desk_number)
        } else if (etPersonNum.submitTrim().isBlank()) {
            getString(R.string.meeting_please_input_meeting_person_number)
        } else {
            null
        }
    }

    private fun getReserveBody(): MeetingRoomReserveBody {
        // Participants are sent as org ids, and entries without an id are dropped.
        val observerUserIds = chooseMeetingOrgDialog.selectItems.mapNotNull { it.orgId }
        val csuserId = choosePresidentOrgDialog.selectItems.joinToString(separator = "、", transform = PresidentNameMapper)
        val csuserIds = chooseDeviceOrgDialog.selectItems.joinToString(separator = "、", transform = DeviceNameMapper)
        val reserveTimeStart = reserveTimeDialog.startSelectTime
        val reserveTimeEnd = reserveTimeDialog.endSelectTime
        val reserveTitle = etMeetingTitle.text.toString()
        val isHaveDesk = if (sbDesk.isChecked) 1 else 0
        val bookingValue = etBookingValue.text.toString().trim()
        // Null when the trimmed text is not an integer, for example an empty field.
        val personNum = etPersonNum.submitTrim().toIntOrNull()
        // Null when the trimmed text is not an integer. The field is only required when the desk
        // switch is on.
        val deskNum = etDeskNum.submitTrim().toIntOrNull()
        val deskPerson = etDeskPerson.submitTrim()
        val deskPersonPhone = ""
        val isConnectHotol = if (sbConnectHotol.isChecked) 1 else 0
        val connectHotolNum = etConnectHotolNum.submitTrim()
        val isConnectMid = if (sbConnectMid.isChecked) 1 else 0
        val connectMidNum = etConnectMidNum.submitTrim()
        val isTest = if (sbTest.isChecked) 1 else 0
        val isBaomi = if (sbBaomi.isChecked) 1 else 0

        // Arguments are positional, so this order must match the MeetingRoomReserveBody
        // constructor.
        return MeetingRoomReserveBody(
            roomId,
            reserveTimeStart,
            reserveTimeEnd,
            observerUserIds,
            csuserId,
            reserveTitle,
            isHaveDesk,
            bookingValue,
            personNum,
            deskNum,
            deskPerson,
            deskPersonPhone,
            isConnectHotol,
            connectHotolNum,
            connectMidNum,
            csuserIds,
            isConnectMid,
            isTest,
            isBaomi
        )
    }

    /**
     * Parses reserveDateEnd as "yyyy-MM-dd HH:mm" into milliseconds. A missing or unparsable value
     * yields 0 instead of throwing.
     */
    private fun getSelectEndTimeMills(): Long = try {
        TimeUtils.string2Millis(meetingDetail?.reserveDateEnd, "yyyy-MM-dd $HM_PATTERN")
    } catch (e: Exception) {
        0L
    }

    /**
     * Preset day for the time dialog, or null when reserveDateStart is missing or unparsable.
     */
    private fun getSelectFilterData(): Date? = try {
        TimeUtils.string2Date(meetingDetail?.reserveDateStart, "yyyy-MM-dd $HM_PATTERN")
    } catch (e: Exception) {
        null
    }

    /**
     * Same parse as the end time, applied to reserveDateStart. It also serves as the day argument
     * when loading periods in setMeetingTime.
     */
    private fun getSelectStartTimeMills(): Long = try {
        TimeUtils.string2Millis(meetingDetail?.reserveDateStart, "yyyy-MM-dd $HM_PATTERN")
    } catch (e: Exception) {
        0L
    }


    private fun getSelectWholeDay(): Boolean = meetingDetail?.wholeDay ?: false

    /**
     * Public entry points that forward to private members for callers outside this class.
     */
    fun openDeviceDialogOf() = openDeviceDialog()

    fun openPresidentDialog2Of() = openPresidentDialog2()

    fun getRoomIdOf(): String = roomId

    /**
     * Loads the device list and, only on success, fills the dialog with it plus the cached choices
     * before showing it. On failure nothing opens.
     */
    private fun openDeviceDialog() {
        lifecycleScope.launch {
            val resource = commonVm.loadDeviceList()
            if (resource.success) {
                val data = resource.data
                setCanReserve(chooseDeviceOrgDialog.canSelected)
                chooseDeviceOrgDialog.setData(data, cacheSelectMap2)
                chooseDeviceOrgDialog.showDialog(this@MeetingRoomReserveAty)
            }
        }
    }

    /**
     * Despite its name, this fills the participants (org) dialog.
     */
    private fun openPresidentDialog() {
        lifecycleScope.launch {
            val resource = commonVm.loadOrgList()
            if (resource.success) {
                val data = resource.data
                setCanReserve(chooseMeetingOrgDialog.canSelected)
                chooseMeetingOrgDialog.setData(data, cacheSelectMap)
                chooseMeetingOrgDialog.showDialog(this@MeetingRoomReserveAty)
            }
        }
    }

    /**
     * Fills the president dialog from loadPresidentList, and restores cacheSelectMap3.
     */
    private fun openPresidentDialog2() {
        lifecycleScope.launch {
            val resource = commonVm.loadPresidentList()
            if (resource.success) {
                val data = resource.data
                setCanReserve(choosePresidentOrgDialog.canSelected)
                choosePresidentOrgDialog.setData(data, cacheSelectMap3)
                choosePresidentOrgDialog.showDialog(this@MeetingRoomReserveAty)
            }
        }
    }

    private fun openReserveDialog() {
        lifecycleScope.launch {
            // The empty day argument is passed to the view model in place of a day's milliseconds.
            val resource = mViewModel.getMeetingDateAsync(this@MeetingRoomReserveAty, roomId, "")
            if (resource.success) {
                resource.data?.let {
                    reserveTimeDialog.setMeetingDate(it)
                    reserveTimeDialog.refresh()
                    setCanReserve(reserveTimeDialog.hasSelectable())
                }
            }
            // The dialog opens after either a success or a failure, so a failed load still shows
            // it with its previous data. A resource reporting neither leaves it closed.
            if (!resource.success && !resource.failure) return@launch
            reserveTimeDialog.show(this@MeetingRoomReserveAty)
        }
    }

    /**
     * A null or false value gives the bg_c14 background, and only true gives bg_c1.
     */
    private fun setCanReserve(canReserve: Boolean?) {
        this.canReserve = canReserve
        val resId = if (canReserve == true) {
            R.drawable.bg_c1_4dp
        } else {
            R.drawable.bg_c14_4dp
        }
        tvReserve.setBackgroundResource(resId)
    }

    /**
     * Fills view with the room detail's preset time and preselects matching periods in the time
     * dialog. It returns early when there is no detail or both dates are empty.
     */
    private fun setMeetingTime(view: TextView) {
        if (meetingDetail == null || (meetingDetail?.reserveDateStart.isNullOrEmpty() && meetingDetail?.reserveDateEnd.isNullOrEmpty())) {
            return
        }
        val perTime = meetingDetail?.reserveDateStart?.let {
            DateUtils.formatString(it, outPattern = "MM月dd日")
        } ?: ""

        // In this branch the text is set only after the periods load. On a failed load the view
        // keeps its old text.
        if (meetingDetail?.wholeDay == true) {

            // A whole-day booking selects every period of the day
            lifecycleScope.launch {
                val resource = mViewModel.getMeetingDateAsync(
                    this@MeetingRoomReserveAty, roomId, getSelectStartTimeMills().toString()
                )
                if (resource.success) {
                    resource.data?.let { data ->
                        val periods = data.periods?.apply {
                            forEach { period ->
                                period.isSelected = true
                            }
                        } as ArrayList<Period>
                        reserveTimeDialog.setMCacheDaySelected(periods)
                        showPeriodText(view, periods)
                    }
                }
            }

        } else {

            // Only the bookable periods inside the reserved range are selected
            lifecycleScope.launch {
                val resource = mViewModel.getMeetingDateAsync(
                    this@MeetingRoomReserveAty, roomId, getSelectStartTimeMills().toString()
                )
                if (resource.success) {
                    resource.data?.let { data ->
                        val periods = data.periods?.apply {
                            // A period is preselected only if it is bookable and lies fully inside
                            // the start-to-end millis. For example, with a range of 09:00-11:00, a
                            // 10:30-11:30 period stays unselected.
                            forEach { period ->
                                period.isSelected = period.isCanBook
                                        && getSelectStartTimeMills() <= period.startTime
                                        && period.endTime <= getSelectEndTimeMills()
                            }
                        } as ArrayList<Period>
                        reserveTimeDialog.setMCacheDaySelected(periods)
                    }
                }
            }

            // In this branch the text is built immediately from the detail's strings, without
            // waiting for the periods.
            val startTime = meetingDetail?.reserveDateStart?.let {
                DateUtils.formatString(it, outPattern = HM_PATTERN)
            } ?: ""
            val endTime = meetingDetail?.reserveDateEnd?.let {
                DateUtils.formatString(it, outPattern = HM_PATTERN)
            } ?: ""
            view.text = "$perTime $startTime-$endTime"
        }

    }


    /**
     * Always resets the background to bg_c1, overriding any bg_c14 set by setCanReserve. The label
     * switches between the booking text and the confirm text.
     */
    private fun setReserveBtnStatus(canReserve: Boolean) {
        reserveBtnStatus = canReserve
        tvReserve.setBackgroundResource(R.drawable.bg_c1_4dp)
        val resId = if (canReserve) {
            R.string.meeting_initiate_reservation
        } else {
            R.string.utils_confirm
        }
        tvReserve.text = resId.getStringRes()
    }


    override fun bindLayout(): Int {
        return R.layout.meeting_activity_meeting_room_reserve
    }

    override fun initClickListener() {
        // Each dialog's show and dismiss listeners keep the button's role in step with whether a
        // dialog is open.
        reserveTimeDialog.setOnDismissListener {
            setReserveBtnStatus(true)
        }
        reserveTimeDialog.setOnShowListener {
            setReserveBtnStatus(false)
        }
        // Switching days in the time dialog reloads that day's periods, using the day's
        // milliseconds as the day argument.
        reserveTimeDialog.setOnDayItemSelectedChangeListener { day ->
            lifecycleScope.launch {
                val resource = mViewModel.getMeetingDateAsync(
                    this@MeetingRoomReserveAty, roomId, day.time.toString()
                )
                if (resource.success) {
                    resource.data?.let {
                        reserveTimeDialog.setMeetingDate(it)
                        setCanReserve(reserveTimeDialog.hasSelectable())
                    }
                }
            }
        }
        chooseMeetingOrgDialog.setOnDismissListener {
            setReserveBtnStatus(true)
        }
        chooseMeetingOrgDialog.setOnShowListener {
            setReserveBtnStatus(false)
        }
        chooseDeviceOrgDialog.setOnDismissListener {
            setReserveBtnStatus(true)
        }
        chooseDeviceOrgDialog.setOnShowListener {
            setReserveBtnStatus(false)
        }
        choosePresidentOrgDialog.setOnDismissListener {
            setReserveBtnStatus(true)
        }
        choosePresidentOrgDialog.setOnShowListener {
            setReserveBtnStatus(false)
        }

        tvParticipantsValue.setOnClickListener {
            openPresidentDialog()
        }


        etMeetingType.run {
            setTriggerDelay(600L)
            setOnClickListener { openDeviceDialog() }
        }
        tvPresidentValue.run {
            setTriggerDelay(600L)
            setOnClickListener { openPresidentDialog2() }
        }


        // One button with two roles, chosen by reserveBtnStatus.
        tvReserve.setOnClickListener {
            if (reserveBtnStatus) {

                // A non-empty validation message blocks the booking and is shown as a toast.
                checkReserveBody()?.let {
                    if (it.isNotEmpty()) {
                        it.showToast()
                        return@setOnClickListener
                    }
                }
                lifecycleScope.launch {
                    val resource =
                        mViewModel.bookMeeting(this@MeetingRoomReserveAty, getReserveBody())
                    if (resource.success) {
                        resource.data?.let {
                            // The time range is attached locally because the success screen shows
                            // it next to the returned booking data.
                            it.reserveTimeRange = getMReserveTimeRange()
                            ReserveSuccessSDZHAty.launch(this@MeetingRoomReserveAty, it)
                        }
                    }
                }
            } else {
                // The button acts as "confirm" for whichever dialog is open
                if (reserveTimeDialog.isDayDialogShowing()) {
                    // The day dialog's current selection becomes its cached selection and is
                    // summarized in tvReserveTime.
                    reserveTimeDialog.setMCacheDaySelected(reserveTimeDialog.selectedItems)
                    showPeriodText(tvReserveTime, reserveTimeDialog.selectedItems)
                } else {
                    // Only the first dialog reporting confirmed is applied. Its cache map is
                    // replaced wholesale, so deselected items are dropped.
                    if (chooseMeetingOrgDialog.isConfirmed()) {
                        cacheSelectMap.clear()
                        cacheSelectMap.putAll(chooseMeetingOrgDialog.selectMap)
                        tvParticipantsValue.text =
                            chooseMeetingOrgDialog.selectItems.joinToString(separator = "、", transform = OrgNameMapper)
                    } else if (chooseDeviceOrgDialog.isConfirmed()) {
                        cacheSelectMap2.clear()
                        cacheSelectMap2.putAll(chooseDeviceOrgDialog.selectMap)
                        etMeetingType.text =
                            chooseDeviceOrgDialog.selectItems.joinToString(separator = "、", transform = DeviceNameFormatter)
                    } else if (choosePresidentOrgDialog.isConfirmed()) {
                        cacheSelectMap3.clear()
                        cacheSelectMap3.putAll(choosePresidentOrgDialog.selectMap)
                        tvPresidentValue.text =
                            choosePresidentOrgDialog.selectItems.joinToString(separator = "、", transform = PresidentNameFormatter)
                    }
                }


                // All four dialogs are hidden regardless of which one was confirmed.
                reserveTimeDialog.hide()
                chooseMeetingOrgDialog.hide()
                chooseDeviceOrgDialog.hide()
                choosePresidentOrgDialog.hide()
            }
        }
        tvReserveTime.setOnClickListener {
            openReserveDialog()
        }
        // The desk switch also changes validation, because checkReserveBody requires a desk number
        // only while it is checked.
        sbDesk.setOnCheckedChangeListener { buttonView, isChecked ->
            groupDesk.toggleVisible(isChecked)
        }
        sbConnectHotol.setOnCheckedChangeListener { buttonView, isChecked ->
            groupConnectHotolTitle.toggleVisible(isChecked)
        }
        sbConnectMid.setOnCheckedChangeListener { buttonView, isChecked ->
            groupConnectMidTitle.toggleVisible(isChecked)
        }
    }

    /**
     * The title bar hides its back button, so leaving the screen goes through onBackPressed.
     */
    override fun setup() {
        setupTitleBar(titleBar) {
            setTitle(getString(R.string.meeting_room_reserve_title))
            setBackVisible(false)
        }

        // Preselects the room's reserved start day in the time dialog, or passes null when it
        // cannot be parsed.
        reserveTimeDialog.setSelectedDayData(getSelectFilterData())
    }

    override fun touchOutsideDismissKeyBoard(): Boolean {
        return true
    }

    /**
     * Each dialog is offered the back press in a fixed order: time, participants, device, then
     * president.
     */
    override fun onBackPressed() {
        // Back closes an open dialog first; only without one does it leave the page
        if (!reserveTimeDialog.dismissIfShowing()
            && !chooseMeetingOrgDialog.dismissIfShowing()
            && !chooseDeviceOrgDialog.dismissIfShowing()
            && !choosePresidentOrgDialog.dismissIfShowing()
        ) {
            super.onBackPressed()
        }
    }

}
