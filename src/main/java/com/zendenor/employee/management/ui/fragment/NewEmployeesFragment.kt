/*
 * Collects a new employee's name, phone, gender, organization, post, entry date, seat position and
 * seat, then posts them as one parameter map through emVm.addOffSetOffice. initContentView wires
 * each field's view to a picker dialog whose callback writes a private field and the view's text;
 * the submit listener later reads those same fields. The seat-position dialog receives idMap,
 * nameMap and a SelectionHandler holding this fragment, and the internal accessors and setters
 * further down expose this state to such helpers. All views are looked up lazily through
 * requireView, so they can only be touched once the fragment's view exists.
 */
package com.zendenor.employee.management.ui.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.entity.GenderEntity
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.employee.management.R
import com.zendenor.employee.management.dialog.ChooseDateDialog
import com.zendenor.employee.management.vm.EmployeeManagementVm
import com.zendenor.utils.app.closeInput
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.work.seat.R as SeatR
import com.zendenor.work.seat.dialog.ChooseSeatPositionDialog
import com.zendenor.work.seat.dialog.SeatCourceOrgWithDialog
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * @description 新员工
 */
class NewEmployeesFragment : LateInitFragment() {
    /**
     * Handed to ChooseSeatPositionDialog as the current selection; filled through setSelectIdMap
     * and reset to null by clearSelection.
     */
    private var idMap: MutableMap<String, MutableSet<Long?>>? = null
    private var nameMap: MutableMap<String, String>? = null
    private var orgEntity: OrgEntity? = null
    private var postEntity: PostEntity? = null
    /**
     * Epoch milliseconds from ChooseDateDialog; shown as yyyy-MM-dd and sent unformatted, or as ""
     * when never picked.
     */
    private var entryTime: Long? = null
    /**
     * Null until selectSeat runs, then true only when a non-empty station number was derived; it
     * picks the submit background and gates the occupant-name check.
     */
    private var canReserve: Boolean? = null
    private var doorIds: List<String>? = null
    private var currentGender: Int? = null
    /**
     * True by default; false while the choosePresidentOrgDialog view is showing, which switches
     * the submit label and skips the occupant-name check.
     */
    private var reserveBtnStatus = true

    /**
     * Sent as currentUserName; reset to "" on every seat selection and by clearSelection, and
     * written only through setSeatNames.
     */
    private var namesStatus = ""
    private var stationNo = ""

    /**
     * Cleared on each seat selection and by clearSelection; other classes reach it through
     * seatSelectMap.
     */
    private val cachedSeatSelectMap = mutableMapOf<String, OffSetOfficeEntity>()

    private val emVm by viewModels<EmployeeManagementVm>()
    private val commonVm by viewModels<CommonViewModel>()

    /**
     * requireView throws IllegalStateException if this is first read before the view is created;
     * NONE skips locking, so the first read must happen on the main thread.
     */
    private val etName: EditText by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.etName)
    }
    private val etPhone: EditText by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.etPhone)
    }
    private val tvGander: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.tvGander)
    }
    private val tvDepartment: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.tvDepartment)
    }
    private val tvPost: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.tvPost)
    }
    private val tvTime: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.tvTime)
    }

    /**备注*/
    private val etRemark: EditText by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.etRemark)
    }

    /**提交*/
    private val tvSubmit: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.tvSubmit)
    }
    internal val genderList: List<GenderEntity> by lazy(LazyThreadSafetyMode.NONE) {
        // Each id is paired with the male label when it equals 1 and the female label otherwise.
        NewEmployeesFragmentLazyNone1().invoke().map { GenderEntity(it, getAppString(if (it == 1) R.string.employee_management_gender_male else R.string.employee_management_gender_female)) }
    }

    /**选择 工位 位置点击事件*/
    private fun chooseSeatPosition() {
        lifeLaunch {
            // A null orgId is passed when no organization is chosen yet; a failed call returns
            // silently, while an empty list shows a toast.
            val resource = emVm.getDoorList(orgEntity?.orgId, null, 1)
            if (!resource.success) return@lifeLaunch
            val data = resource.data
            if (data.isNullOrEmpty()) {
                R.string.list_empty_tip.toast(context)
                return@lifeLaunch
            }
            // If the context is not a FragmentActivity, nothing is shown.
            val activity = requireContext() as? FragmentActivity ?: return@lifeLaunch
            val tag = ChooseSeatPositionDialog::class.java.simpleName
            // drop a dialog left over from an earlier click before showing a new one
            val previous = activity.supportFragmentManager.findFragmentByTag(tag) as? ChooseSeatPositionDialog
            if (previous != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.remove(previous)
                transaction.commitNow()
            }
            // The dialog is only shown while the activity is not finishing, with the keyboard
            // closed first.
            if (!activity.isFinishing && !(previous != null && previous.isAdded)) {
                activity.closeInput()
                ChooseSeatPositionDialog(
                    orgEntity?.orgId, data, idMap, nameMap
                , SelectionHandler(this@NewEmployeesFragment)).show(activity.supportFragmentManager, tag)
            }
        }
    }


    /**选择 工位*/
    private fun selectSeat(){
        // Only the last door id counts, and its last "|" segment becomes the station number; for
        // ["a|7", "b|12"] the station number is "12".
        val doorIdScale = doorIds?.lastOrNull()?.split("|")
        if (doorIds.isNullOrEmpty()) {
            ToastUtils.showShort("请先选择工位位置")
        } else {
            LogUtils.dTag("doorIds", doorIds?.toString())
            LogUtils.dTag("parts", doorIdScale?.lastOrNull())
            // Cache and occupant names are reset before the overload runs so that picks from an
            // earlier seat do not carry over.
            lifecycleScope.launch {
                cachedSeatSelectMap.clear()
                stationNo = doorIdScale?.lastOrNull().orEmpty()
                namesStatus = ""
                // A trailing "|" such as "b|" yields an empty station number, so canReserve
                // becomes false and the button gets the other background.
                setCanReserve(stationNo.isNotEmpty())
                selectSeat(doorIdScale)
            }
        }
    }


    private fun setCanReserve(value: Boolean?) {
        this.canReserve = value
        val bg = if (value == true) SeatR.drawable.bg_c1_4dp else SeatR.drawable.bg_c14_4dp
        tvSubmit.setBackgroundResource(bg)
    }

    /**
     * Always sets the bg_c1_4dp background regardless of canReserve, so it overrides whatever
     * setCanReserve chose.
     */
    private fun setReserveBtnStatus(value: Boolean) {
        this.reserveBtnStatus = value
        tvSubmit.setBackgroundResource(SeatR.drawable.bg_c1_4dp)
        tvSubmit.text =  if (value) "确定申请" else getAppString(SeatR.string.utils_confirm)
    }

    /** 以下成员供本页的点击监听、回调类使用 */
    internal var seatCanSelected = false
    private var positionNames = ""
    /**
     * These delegating properties read and write the same private fields the submit listener
     * checks, so changes made through them take effect on submit.
     */
    internal var selectedOrg: OrgEntity?
        get() = orgEntity
        set(value) { orgEntity = value }
    internal var selectedPost: PostEntity?
        get() = postEntity
        set(value) { postEntity = value }
    internal var genderId: Int?
        get() = currentGender
        set(value) { currentGender = value }
    internal var selectedDate: Long?
        get() = entryTime
        set(value) { entryTime = value }
    internal val orgView: TextView get() = tvDepartment
    internal val postView: TextView get() = tvPost
    internal val genderView: TextView get() = tvGander
    internal val dateView: TextView get() = tvTime
    internal val phoneView: EditText get() = etPhone
    internal val remarkView: EditText get() = etRemark
    internal val idCardView: EditText by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.etIdCard)
    }
    internal val employeeName: String get() = etName.text?.toString().orEmpty()
    internal val employeeCode: String get() = stationNo
    internal val employeeVm: EmployeeManagementVm get() = emVm
    internal val commonViewModel: CommonViewModel get() = commonVm

    internal fun hostContext() = context
    internal fun hostActivity(): FragmentActivity = requireActivity()
    internal fun findCachedViewById(id: Int): android.view.View? = view?.findViewById(id)
    internal fun selectedOrg(): OrgEntity? = orgEntity
    internal fun selectedGender(): Int? = currentGender
    internal fun selectedSeat(): String = stationNo
    internal fun entryDate(): Long? = entryTime
    internal fun selectedPost(): PostEntity? = postEntity
    internal fun nameInput(): EditText = etName
    internal fun phoneInput(): EditText = etPhone
    internal fun isSubmitMode(): Boolean = reserveBtnStatus
    internal fun seatSelectMap(): MutableMap<String, OffSetOfficeEntity> = cachedSeatSelectMap
    internal fun setSeatNames(names: String) { namesStatus = names }
    internal fun setSelectIds(ids: List<String>) { doorIds = ids }
    internal fun setSelectIdMap(map: MutableMap<String, MutableSet<Long?>>) { idMap = map }
    internal fun setSelectNameMap(map: MutableMap<String, String>) { nameMap = map }
    internal fun setSelectNames(names: String) { positionNames = names }
    internal fun showPostSeatChooser() = chooseSeatPosition()
    internal suspend fun submitEmployeeCoroutine() = submitEmployee()

    /** 清空已选的工位位置与工位 */
    internal fun clearSelection() {
        idMap = null
        nameMap = null
        doorIds = null
        positionNames = ""
        stationNo = ""
        namesStatus = ""
        cachedSeatSelectMap.clear()
        requireView().findViewById<AlphaTextView>(R.id.tvPostSeat).text = null
        requireView().findViewById<AlphaTextView>(R.id.tvSeat).text = null
    }

    override fun getLayoutId(): Int = R.layout.employee_management_fragment_new_employees

    override fun MultipleStatusLayout.initContentView() {
        requireView().findViewById<AlphaTextView>(R.id.tvPostSeat).apply {
            setTriggerDelay(600)
            setOnClickListener {
                chooseSeatPosition()
            }
        }
        requireView().findViewById<AlphaTextView>(R.id.tvSeat).apply {
            setTriggerDelay(600)
            setOnClickListener {
                selectSeat()
            }
        }

        tvGander.apply {
            setTriggerDelay(600)
            setOnClickListener {
                ChooseTag1Dialog(genderList = genderList) { entity ->
                    if (isAdded){
                        currentGender = entity?.id
                        text = entity?.name
                    }
                }.show(parentFragmentManager, ChooseTag1Dialog::class.java.simpleName)
            }
        }
        tvDepartment.apply {
            setTriggerDelay(600)
            setOnClickListener {
                ChooseTagDialog(
                    selectList = orgEntity,
                    type = ChooseTagDialog.ChooseType.TYPE_ORG
                ) { org ->
                   if (org is OrgEntity&&isAdded){
                       this@NewEmployeesFragment.orgEntity = org
                       text = org.orgName
                   }

                }.show(parentFragmentManager, ChooseTagDialog::class.java.simpleName)
            }
        }
        tvPost.apply {
            setTriggerDelay(600)
            setOnClickListener {
                ChooseTagDialog(
                    selectList = listOf(postEntity),
                    type = ChooseTagDialog.ChooseType.TYPE_POST_MULTI
                ) {
                    if (isAdded){
                        // Several posts may be picked, but only the first is kept and submitted;
                        // picking A and B shows "A, B" yet sends A's postCode.
                        postEntity = it?.getOrNull(0)
                        text = it?.joinToString { entity -> entity?.name.orEmpty() }
                    }
                }.show(parentFragmentManager, ChooseTagDialog::class.java.simpleName)
            }
        }
        tvTime.apply {
            setTriggerDelay(600)
            setOnClickListener {
                // The picker opens on the previously chosen date, or on the current time if none.
                ChooseDateDialog(
                    historyDate = entryTime ?: System.currentTimeMillis(),
                ) { date ->
                    if (isAdded){
                        this@NewEmployeesFragment.entryTime = date
                        text = date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it) }
                    }
                }.show(parentFragmentManager, ChooseDateDialog::class.java.simpleName)

            }
        }
        tvSubmit.apply {
            setTriggerDelay(600)
            setOnClickListener {
                val name = etName.text?.toString().orEmpty()
                val phone = etPhone.text?.toString().orEmpty()
                // Entry date and remark are optional; every other field, including a non-empty
                // station number, must be filled or a single generic tip is shown.
                if (name.isEmpty() || phone.isEmpty() || currentGender == null || orgEntity == null || postEntity == null || doorIds.isNullOrEmpty()|| stationNo.isEmpty()) {
                    ToastUtils.showShort(getAppString(R.string.driver_position_info_tip))
                    return@setOnClickListener
                }
                // Occupant names are required only in submit mode with a reservable seat; while
                // the org dialog is showing, this check is skipped.
                if (reserveBtnStatus && this@NewEmployeesFragment.canReserve == true && namesStatus.isEmpty()) {
                    ToastUtils.showShort(getAppString(R.string.seat_choose_name_tip))
                    return@setOnClickListener
                }
                // doorIds is sent as the list's toString form, e.g. "[a|7, b|12]", and missing
                // optional values become "".
                val params = mutableMapOf<String, Any>(
                    "doorIds" to doorIds.toString(),
                    "stationNo" to stationNo,
                    "staffName" to name,
                    "staffTel" to phone,
                    "staffEntryDate" to (entryTime ?: ""),
                    "staffSex" to (currentGender ?: ""),
                    "staffPost" to (postEntity?.postCode ?: ""),
                    "businessOrgId" to (orgEntity?.orgId ?: ""),
                    "applyName" to etRemark.text?.toString().orEmpty(),
                    "currentUserName" to namesStatus,
                    "orgName" to (orgEntity?.orgName ?: "")
                )
                lifeLaunch {
                    emVm.addOffSetOffice(params)
                }
            }
        }

        // Showing and dismissing this dialog view flips the button mode, so its label and the name
        // check follow its visibility.
        requireView().findViewById<SeatCourceOrgWithDialog>(R.id.choosePresidentOrgDialog)
            .apply {
                setOnDismissListener {
                    setReserveBtnStatus(true)
                }
                setOnShowListener {
                    setReserveBtnStatus(false)
                }
            }


    }

    override suspend fun loadData() {
        // No data is fetched when the page loads; lists are requested only when a picker is
        // opened.
        rootView.showContent()
    }

    companion object {
        fun newInstance() = NewEmployeesFragment()
    }


}
