/*
 * Runs the office space application screen: the user picks a department, a date range and doors,
 * types a user name and a reason, adds photos and then submits. The department, door and calendar
 * pickers each write their result into the activity's nullable fields, and every picker callback
 * and text edit calls updateApplyEnabled to re-gate the submit button. The three picker methods
 * share one sequence: find any earlier dialog by its class-name tag, remove it, stop if the
 * activity is finishing, call clearClick, then show a fresh instance. submit re-validates
 * everything, passes the photos through submitWithPhoto and opens BookSuccessAty only when the
 * call reports success.
 */
package com.zendenor.office.ui

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.CalendarAgoDialog2
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.office.R
import com.zendenor.office.dialog.ChooseDoorDialog
import com.zendenor.office.vm.OfficeVm
import com.zendenor.utils.app.clearClick
import com.zendenor.utils.app.showTextToast
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.strStr
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

@Route(path = "/office/OfficeRoomApplyAty")
class OfficeRoomApplyAty : BaseActivity() {

    companion object {
        private val TAG = OfficeRoomApplyAty::class.java.simpleName
    }

    /**
     * Obtained through the activity-scoped viewModels delegate, so the same instance holds across
     * configuration changes.
     */
    private val officeVm: OfficeVm by viewModels()
    /**
     * Each view is looked up on first access and the lookup is not synchronized, so these fields
     * should be read only on the main thread after the layout is set.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvDepartment by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvDepartment) }
    private val etReason by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etReason) }
    private val viewPhoto by lazy(LazyThreadSafetyMode.NONE) { findViewById<MultiPhotoView>(R.id.viewPhoto) }
    private val tvDoor by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvDoor) }
    private val tvApply by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvApply) }
    private val etUser by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etUser) }

    /**
     * Set by the department dialog; its companyId is what submit sends.
     */
    private var chooseDepartment: UserCompanyBean? = null
    /**
     * Both dates come from the calendar callback; submit refuses to send while either is null.
     */
    private var startTime: Long? = null
    private var finishTime: Long? = null
    private var doorIds: List<String>? = null
    /**
     * The two maps come back from ChooseDoorDialog and are passed into the next one, so reopening
     * the picker starts from the last selection.
     */
    private var idMap: MutableMap<String, MutableSet<Long?>>? = null
    private var nameMap: MutableMap<String, String>? = null

    override fun bindLayout(): Int {
        return R.layout.office_activity_room_apply
    }

    override fun setup() {
        initTitleBar(titleBar) { title(R.string.office_office_space_application) }
        // Returning false leaves the IME's default handling in place; the listener only moves
        // focus to the reason field on Next.
        etUser.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                etReason.requestFocus()
            }
            false
        }
        // Runs once at start, while no department is chosen, so the button starts disabled.
        updateApplyEnabled()
        // The 600 ms delay is set together with the clickEnable check in the listener, and the
        // action runs only when that check passes.
        tvApply.setTriggerDelay(600L)
        tvApply.setOnClickListener {
            if (tvApply.clickEnable()) {
                submit()
            }
        }
        tvDepartment.setTriggerDelay(600L)
        tvDepartment.setOnClickListener {
            if (tvDepartment.clickEnable()) {
                showDepartmentDialog()
            }
        }
        tvDoor.setTriggerDelay(600L)
        tvDoor.setOnClickListener {
            if (tvDoor.clickEnable()) {
                showDoorDialog()
            }
        }
        etReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Re-checks the button after each edit, so clearing the reason disables it again.
            override fun afterTextChanged(s: Editable?) {
                updateApplyEnabled()
            }
        })
        etUser.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateApplyEnabled()
            }
        })
        // This view is not held in a lazy field, so the calendar callback looks it up again by id.
        val tvUseTime = findViewById<AlphaTextView>(R.id.tvUseTime)
        tvUseTime.setTriggerDelay(600L)
        tvUseTime.setOnClickListener {
            if (tvUseTime.clickEnable()) {
                showCalendarDialog()
            }
        }
    }

    /**
     * Only department, reason, door label and user name gate the button; dates and photos are left
     * to submit. Example: department chosen, reason "meeting", doors picked but user blank gives
     * false.
     */
    private fun updateApplyEnabled() {
        tvApply.isEnabled = chooseDepartment != null
                && etReason.text.toString().isNotBlank()
                && tvDoor.text.toString().isNotBlank()
                && etUser.text.toString().isNotBlank()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun showCalendarDialog() {
        // The tag is the dialog's class name, which lets a later call find and remove this
        // instance.
        val tag = CalendarAgoDialog2::class.java.simpleName
        val oldDialog =
            supportFragmentManager.findFragmentByTag(tag) as? CalendarAgoDialog2
        oldDialog?.let {
            supportFragmentManager.beginTransaction().run {
                remove(it)
                commit()
            }
        }
        // Returns without showing a dialog when the activity is finishing or an earlier instance
        // still reports isAdded.
        if (isFinishing || (oldDialog?.isAdded == true)) {
            return
        }
        clearClick(this)
        CalendarAgoDialog2(
            title = "使用日期",
            strStartDate = strStr(R.string.base_start),
            strFinishData = strStr(R.string.base_end),
            globalString = strStr(R.string.base_date),
            warmText = "请选择使用日期",
            startTime = startTime,
            finishTime = finishTime,
            finishTimeEnable = false,
            maxDays = 365,
            timeUnit = CalendarDialog.TimeUnit.DAY,
            onCallbackListener = { entity ->
                startTime = entity.start
                finishTime = entity.back
                val startDate =
                    DateUtils.formatDate(entity.start, "MM月dd日")
                val finishDate =
                    DateUtils.formatDate(entity.back, "MM月dd日")
                val totalDateBySe = DateUtils.formatDayCount(
                    startTime ?: 0,
                    getBackMills(finishTime ?: 0),
                )
                if (startDate.isNotBlank() && finishDate.isNotBlank()) {
                    // The day count runs from start to back plus one day via getBackMills, so a
                    // range starting and ending on the same date spans a full 86,400,000 ms.
                    findViewById<AlphaTextView>(R.id.tvUseTime).text =
                        "$startDate-$finishDate(共$totalDateBySe) "
                } else {
                    // If either formatted date comes back blank, the label is cleared rather than
                    // left half-filled.
                    findViewById<AlphaTextView>(R.id.tvUseTime).text = ""
                }
            }
        )
            .show(supportFragmentManager, tag)
    }

    /**
     * The department list is fetched again on every tap instead of being cached.
     */
    private fun showDepartmentDialog() {
        lifeLaunch {
            val resp = officeVm.getDepartments()
            // A failed response closes nothing and shows nothing here.
            if (resp.success.not()) {
                return@lifeLaunch
            }
            val departmentList = resp.data
            if (departmentList.isNullOrEmpty()) {
                R.string.list_empty_tip.showToast(this@OfficeRoomApplyAty)
                return@lifeLaunch
            }
            val tag = SingleOptionDialog::class.java.simpleName
            val oldDialog =
                supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
            oldDialog?.let {
                supportFragmentManager.beginTransaction().run {
                    remove(it)
                    commit()
                }
            }
            if (isFinishing || (oldDialog?.isAdded == true)) {
                return@lifeLaunch
            }
            clearClick(this@OfficeRoomApplyAty)
            SingleOptionDialog().apply {
                setOnConfirmListener {
                    // Matches the chosen text against companyName, and the first equal name wins.
                    // If nothing matches, the department becomes null, the label is cleared and
                    // the button disables.
                    chooseDepartment = departmentList.find { this.getSelectedOption() == it.companyName }
                    tvDepartment.text = chooseDepartment?.companyName ?: ""
                    updateApplyEnabled()
                }
            }
                .show(
                    supportFragmentManager,
                    tag,
                    getString(R.string.office_please_select_the_department),
                    departmentList.map { it.companyName },
                    tvDepartment.text.toString()
                )
        }
    }


    /**
     * Adds one day in milliseconds, for example 0 becomes 86400000.
     */
    private fun getBackMills(backTime: Long): Long {
        return backTime + 86400000
    }

    private fun showDoorDialog() {
        lifeLaunch {
            val resp = officeVm.getDoors(null, 1)
            if (resp.success.not()) {
                return@lifeLaunch
            }
            val list = resp.data
            if (list.isNullOrEmpty()) {
                R.string.list_empty_tip.showToast(this@OfficeRoomApplyAty)
                return@lifeLaunch
            }
            val tag = ChooseDoorDialog::class.java.simpleName
            val oldDialog =
                supportFragmentManager.findFragmentByTag(tag) as? ChooseDoorDialog
            oldDialog?.let {
                supportFragmentManager.beginTransaction().run {
                    remove(it)
                    commit()
                }
            }
            if (isFinishing || (oldDialog?.isAdded == true)) {
                return@lifeLaunch
            }
            clearClick(this@OfficeRoomApplyAty)
            // The callback delivers the selected ids, a display string and the two maps. All of
            // them are stored before the button is re-checked.
            ChooseDoorDialog(list, idMap, nameMap) { ids, names, bigDoor, choseDoor ->
                doorIds = ids
                idMap = bigDoor
                nameMap = choseDoor
                tvDoor.text = names
                updateApplyEnabled()
            }.show(supportFragmentManager, tag)
        }
    }

    /**
     * Checks department, user, start, finish, reason and doors in that order; the first gap shows
     * its toast and returns.
     */
    private fun submit() {
        // Each checked value is copied into a local val so the coroutine below captures stable,
        // smart-cast non-null values.
        val departmentId = chooseDepartment?.companyId
        if (departmentId == null) {
            R.string.office_please_select_the_department.showToast()
            return
        }
        val userName = etUser.text.toString()
        if (userName.isBlank()) {
            R.string.office_please_input_user.showToast()
            return
        }
        val start = startTime
        if (start == null) {
            "请选择开始日期".showTextToast(this@OfficeRoomApplyAty)
            return
        }
        val finish = finishTime
        if (finish == null) {
            "请选择结束日期".showTextToast(this@OfficeRoomApplyAty)
            return
        }
        val reason = etReason.text.toString()
        if (reason.isBlank()) {
            R.string.office_please_enter_the_reason_for_application.showToast()
            return
        }
        val doors = doorIds
        if (doors.isNullOrEmpty()) {
            R.string.office_please_choose_door.showToast()
            return
        }
        lifeLaunch {
            // Photos are uploaded first; the uploaded url is passed on to the apply request
            val resp = submitWithPhoto(viewPhoto.photoList) {
                // it is the value submitWithPhoto hands over after handling the photos.
                officeVm.submitApply(
                    departmentId, reason, it, doors, userName, start, finish
                )
            }
            // On a false result the screen stays open with its inputs intact.
            if (resp) {
                BookSuccessAty.launch(this@OfficeRoomApplyAty)
            }
        }
    }
}
