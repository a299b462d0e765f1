/*
 * Shows one stay or leave request, picked by the int extras changeId and contentType: 2 loads it
 * with getStayDetail, 4 with getLeaveDetail, and any other value sets up only the title bar and an
 * empty list. In each branch, setup first wires a cancel button that opens a TextInputDialog and
 * sends the typed text to cancelRequest or cancelLeave, closing the screen on success. A coroutine
 * then fetches the detail, fills the fixed rows, and reveals further rows by the request's state.
 * When the detail carries a flowSn, it is stored and used to observe ApprovalVm.loadDetail, whose
 * list is pushed into ApprovalProAdapter to show the approval flow.
 */
package com.zendenor.enterprise.ui

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.coroutine.lifeLaunch
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.ApprovalProAdapter
import com.zendenor.enterprise.dialog.TextInputDialog
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_approved.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Registered with ARouter under this path; callers pass the int extras changeId and contentType,
 * and each reads as 0 when absent.
 */
@Route(path = "/enterprise/AppDetailAty")
class ApprovedDetailsAty : BaseActivity() {

    /**
     * Created at the start of setup, before rvData or any coroutine uses it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter:ApprovalProAdapter

    /**
     * Resolved on first use through a ViewModelProvider scoped to this activity, so the detail
     * loads and the cancel calls share one instance.
     */
    private val enterpriseVm: EnterpriseViewModel by lazy {
        ViewModelProvider(this).get(EnterpriseViewModel::class.java)
    }
    private val approvalVm by viewModels<ApprovalVm>()

    /**
     * Key of the approval flow list; it stays empty until a loaded detail has a non-null flowSn.
     */
    private var flowSn: String = ""
    /**
     * Id of the request being shown; a missing extra gives 0, which is still sent to the detail
     * and cancel calls.
     */
    private var changeId = 0
    /**
     * Selects the when branch in setup; only 2 and 4 have branches.
     */
    private var contentType = 0

    override fun bindLayout() = R.layout.activity_approved

    /**
     * Order matters here: the adapter is built and attached to rvData before either coroutine can
     * call refreshData on it.
     */
    override fun setup() {
        adapter = ApprovalProAdapter(this)
        initTitleBar(titleBa2r) {
            title("")
        }
       changeId = intent.getIntExtra("changeId",0)
        var linearLayoutManager  = LinearLayoutManager(this)
        rvData.layoutManager = linearLayoutManager
        contentType = intent.getIntExtra("contentType",0)
        rvData.adapter = adapter
        // Both branches follow the same shape: cancel listener first, then one coroutine that
        // loads the detail and, from inside it, the approval list.
        when(contentType){
            2->{
                // The listener is attached whatever the state, but the button is made visible only
                // when the loaded state is 0.
                textViewCancleClick.setOnClickListener {
                    val dialog = TextInputDialog()
                        .apply {
                            setDialogListener(object : TextInputDialog.DialogListener {
                                override fun onDialogButtonClick(inputText: String) {
                                    // 在按钮点击事件中执行异步请求
                                    lifeLaunch {
                                        // When success is false nothing else happens: the dialog
                                        // stays open and no message is shown.
                                        val result = enterpriseVm.cancelRequest(changeId,inputText)
                                        if(result.success){
                                            ToastUtils.showShort("取消成功")
                                            // Inside apply the receiver is the dialog, so dismiss
                                            // closes the dialog while finish closes this activity.
                                            finish()
                                            dismiss()
                                        }
                                    }
                                }
                                override fun onDialogCloseButtonClick() { }
                            })
                        }
                    dialog.show(supportFragmentManager, "customDialog")
                }
                lifeLaunch {
                    //加载数据:申请信息
                    val result = enterpriseVm.getStayDetail(changeId.toString())
                    // A null result.data is not rejected; every later read goes through safe
                    // calls, so the rows are set to null or to text containing "null".
                    val data = result.data
                    // The comma-separated string is split and blanks are dropped, so
                    // "a.jpg,,b.jpg" gives two PictureBean items; a null data or imageJson gives
                    // an empty list.
                    val imageList = data?.imageJson?.split(",")
                        ?.filter { it.isNotEmpty() }
                        ?.map { item -> PickMediaUtil.PictureBean(-1000, item, "") }
                        ?.toMutableList()
                        ?: mutableListOf()
                    // The image grid is shown read-only, with no add tile.
                    enterprise_imageview.bindData(imageList, editEnable = false, isShowAdd = false)
                    // Used only by state 4 below to format enterTime, with the device's default
                    // locale.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    enterprisetextview6.text = data?.stateDesc
                    val expectStayTime = DateUtils
                        .format(data?.expectStayTime, "yyyy-MM-dd")
                    val startTime = DateUtils
                        .format(data?.createdAt, "yyyy-MM-dd HH:mm:ss")
                    val endTime = DateUtils
                        .format(data?.updatedAt, "yyyy-MM-dd HH:mm:ss")
                    // The type row gets a fixed label (stay request) instead of a value from data.
                    enterprise_textview8.text = "入住申请"
                    enterprise_textview10.text = data?.dormTypeName
                    enterprise_textview12.text = data?.feeScaleDesc
                    enterprise_textview14.text = expectStayTime
                    enterprise_textview16.text = data?.reason
                    enterprise_textview18.text = data?.remark
                    // This row shows the request's creation time, in the same format as createdAt
                    // elsewhere.
                    expectTextView.text = DateUtils
                        .format(data?.createdAt, "yyyy-MM-dd HH:mm:ss")

                    // A null data or a state outside 0 to 4 matches no branch, leaving these
                    // optional rows as they were. Inside a branch, matching a constant proves data
                    // is non-null, so it is smart-cast and read without safe calls.
                    when (data?.state) {
                        0 -> {
                            textViewCancleClick.isVisible = true
                        }
                        // State 1 reveals the approval time row, filled from flowCompleteTime.
                        1 -> {
                            textViewCancleText.isVisible = true//取消原因
                            textViewCancleText.isVisible = true//取消原因
                            enterprise_textview24.isVisible = true//审批时间
                            textViewShenTime.isVisible = true//审批时间
                            enterprise_textview24.text = "审批时间"
                            textViewShenTime.text = DateUtils
                                .format(data?.flowCompleteTime, "yyyy-MM-dd HH:mm:ss")
                        }
                        // State 2 shows refuseReason under a cancel reason label and the end time
                        // taken from updatedAt.
                        2 -> {
                            textViewCancleText.isVisible = true//取消原因
                            textViewCancleText.text = "取消原因: ${data.refuseReason}"
                            textViewEndTime.isVisible = true//结束时间
                            enterprise_textview25.isVisible = true//结束时间
                            textViewEndTime.text = DateUtils
                                .format(data.updatedAt, "yyyy-MM-dd HH:mm:ss")
                        }
                        // State 3 shows the same refuseReason field under a reject reason label,
                        // plus the approval time.
                        3 -> {
                            textViewCancleText.isVisible = true//取消原因
                            textViewCancleText.text = "拒绝原因: ${data.refuseReason}"
                            textViewCancleText.isVisible = true//取消原因
                            enterprise_textview24.isVisible = true//审批时间
                            textViewShenTime.isVisible = true//审批时间
                            enterprise_textview24.text = "审批时间"
                            textViewShenTime.text = DateUtils
                                .format(data.flowCompleteTime, "yyyy-MM-dd HH:mm:ss")
                        }
                        4 -> {
                            // State 4 reveals the placement block with manager, bed and location,
                            // along with both approval and end times.
                            constrainsDetails6.isVisible = true
                            // A null or empty managerName shows a fixed no-manager text instead.
                            if (data.managerName.isNullOrEmpty())
                                enterprist_textview14.text = "暂无宿舍管理员"
                            else enterprist_textview14.text = data.managerName
                            // The phone tap passes manageMobile as it stands, without checking it
                            // for null or empty.
                            ivPhone.setOnClickListener {
                                StringUtils2.callPhone(data.manageMobile)
                            }
                            // enterTime is read as a string of epoch milliseconds; non-numeric
                            // text makes toLong throw NumberFormatException, and null leaves the
                            // row's text null.
                            var enterTime = data.enterTime?.let { dateFormat.format(Date(it.toLong())) }
                            enterprist_textview12.text = enterTime//入住时间
                            // The bed name gets a bed suffix, so "3" becomes "3床"; a null name
                            // becomes "null床".
                            enterprist_textview10.text = "${data.dormBerthName}床"//床位号
                            // Location is joined with slashes, so building "A", floor "2" and door
                            // "201" give "A/2/201".
                            enterprist_textview8.text =
                                "${data.buildingName}/${data.floorName}/${data.doorplateName}"
                            enterprise_textview24.isVisible = true//审批时间
                            textViewShenTime.isVisible = true//审批时间
                            textViewShenTime.text = DateUtils
                                .format(data.flowCompleteTime, "yyyy-MM-dd HH:mm:ss")
                            enterprise_textview25.isVisible = true//结束时间
                            textViewEndTime.isVisible = true//结束时间
                            textViewEndTime.text = DateUtils
                                .format(data.updatedAt, "yyyy-MM-dd HH:mm:ss")
                        }
                    }
                    // flowSn must be set before the approval list loads, because that list is
                    // keyed by it. When data or its flowSn is null, the list is not requested.
                    flowSn = data?.flowSn ?: return@lifeLaunch
                    //更新【审批流】列表
                    lifeLaunch {
                        // Nested launch, so the observer is registered only after the detail has
                        // loaded and flowSn is set. The observe call receives this activity and
                        // Lifecycle.State.STARTED.
                        approvalVm.loadDetail(flowSn)
                            .observe(this@ApprovedDetailsAty, Lifecycle.State.STARTED){result ->

                                // 获取结果中的数据
                                result.data?.list?.let {
                                    // Each emission with a non-null list replaces the adapter's
                                    // data; an emission without data or list keeps the rows
                                    // already shown.
                                    adapter.refreshData(it)
                                }
                            }
                    }
                }
            }
            // Same flow as branch 2, but it loads through getLeaveDetail and cancels through
            // cancelLeave, and it shows room and bed rows for every state.
            4->{
                textViewCancleClick.setOnClickListener {
                    val dialog = TextInputDialog()
                        .apply {
                            setDialogListener(object : TextInputDialog.DialogListener {
                                override fun onDialogButtonClick(inputText: String) {
                                    // 在按钮点击事件中执行异步请求
                                    lifeLaunch {
                                        // On failure the dialog stays open with no message, as in
                                        // the stay branch.
                                        val result = enterpriseVm.cancelLeave(changeId,inputText)
                                        if(result.success){
                                            ToastUtils.showShort("取消成功")
                                            finish()
                                            dismiss()
                                        }
                                    }
                                }
                                override fun onDialogCloseButtonClick() { }
                            })
                        }
                    dialog.show(supportFragmentManager, "customDialog")
                }
                lifeLaunch {
                    //加载数据:申请信息
                    val result = enterpriseVm.getLeaveDetail(changeId.toString())
                    val data = result.data

                    enterprisetextview6.text = data?.stateDesc
                    val expectTime = DateUtils
                        .format(data?.expectLeaveTime, "yyyy-MM-dd")
                    val startTime = DateUtils
                        .format(data?.createdAt, "yyyy-MM-dd HH:mm:ss")
                    val endTime = DateUtils
                        .format(data?.updatedAt, "yyyy-MM-dd HH:mm:ss")
                    // The type row gets a fixed label (leave request).
                    enterprise_textview8.text = "退宿申请"
                    enterprise_textview10.text = data?.dormTypeName
                    enterprise_textview14.text = expectTime
                    enterprise_textview16.text = data?.reason
                    enterprise_textview18.text = data?.remark
                    // The second detail row is relabelled as room number, and its value takes a
                    // room suffix, so "201" shows as "201房".
                    enterprise_textview11.text = "房间号"
                    enterprise_textview12.text = "${data?.doorplateName}房"
                    // The location and bed rows are revealed before the state check, so they show
                    // even for a pending request.
                    enterprise_textview26.isVisible = true
                    textViewPositionNum.isVisible = true
                    enterprise_textview27.isVisible = true//床号
                    textViewChuangNum.isVisible = true//床号
                    // Same slash-joined location as the stay branch, but built with safe calls, so
                    // a null data prints "null/null/null".
                    textViewPositionNum.text = "${data?.buildingName}/${data?.floorName}/${data?.doorplateName}"
                    textViewChuangNum.text = data?.dormBerthName
                    expectTextView.text = DateUtils
                        .format(data?.createdAt, "yyyy-MM-dd HH:mm:ss")
                    // Same image parsing as the stay branch; blank entries are dropped and a
                    // missing list binds as empty.
                    val imageList = data?.imageJson?.split(",")
                        ?.filter { it.isNotEmpty() }
                        ?.map { item -> PickMediaUtil.PictureBean(-1000,item,"") }
                        ?.toMutableList()
                        ?: mutableListOf()
                    enterprise_imageview.bindData(imageList, editEnable = false, isShowAdd = false)
                    // Same state codes and smart-cast as the stay branch; only state 4 differs.
                    when (data?.state) {
                        0 -> {
                            textViewCancleClick.isVisible = true
                        }
                        1 -> {
                            textViewCancleText.isVisible = true//取消原因
                            enterprise_textview24.isVisible = true//审批时间
                            textViewShenTime.isVisible = true//审批时间
                            enterprise_textview24.text = "审批时间"
                            textViewShenTime.text = DateUtils
                                .format(data?.flowCompleteTime, "yyyy-MM-dd HH:mm:ss")
                        }
                        2 -> {
                            textViewCancleText.isVisible = true//取消原因
                            textViewCancleText.text = "取消原因: ${data.refuseReason}"
                            textViewEndTime.isVisible = true//结束时间
                            enterprise_textview25.isVisible = true//结束时间
                            textViewEndTime.text = DateUtils
                                .format(data.updatedAt, "yyyy-MM-dd HH:mm:ss")
                        }
                        3 -> {
                            textViewCancleText.isVisible = true//取消原因
                            textViewCancleText.text = "拒绝原因: ${data.refuseReason}"
                            textViewCancleText.isVisible = true//取消原因
                            enterprise_textview24.isVisible = true//审批时间
                            textViewShenTime.isVisible = true//审批时间
                            enterprise_textview24.text = "审批时间"
                            textViewShenTime.text = DateUtils
                                .format(data.flowCompleteTime, "yyyy-MM-dd HH:mm:ss")
                        }
                        // State 4 for a leave request shows approval and end times, then reuses
                        // the reason row to show how the leave was done and its date.
                        4 -> {
                            enterprise_textview24.isVisible = true//审批时间
                            textViewShenTime.isVisible = true//审批时间
                            enterprise_textview25.isVisible = true//结束时间
                            textViewEndTime.isVisible = true//结束时间
                            textViewEndTime.text = DateUtils
                                .format(data?.updatedAt, "yyyy-MM-dd HH:mm:ss")
                            textViewCancleText.isVisible = true
                            textViewShenTime.text = DateUtils
                                .format(data?.flowCompleteTime, "yyyy-MM-dd HH:mm:ss")
                            // The leave date shown here reuses expectTime, which was formatted from
                            // expectLeaveTime.
                            textViewCancleText.text = "退宿方式:${data?.cleanWayDesc}\n退宿日期: $expectTime"
                        }
                    }
                    // Same rule as the stay branch: without a flowSn, the approval list is never
                    // requested.
                    flowSn = data?.flowSn ?: return@lifeLaunch
                    //更新【审批流】列表
                    lifeLaunch {
                        // Each non-null list emitted for this flowSn replaces the adapter's rows.
                        approvalVm.loadDetail(flowSn)
                            .observe(this@ApprovedDetailsAty, Lifecycle.State.STARTED){result ->

                                // 获取结果中的数据
                                result.data?.list?.let {
                                    adapter.refreshData(it)
                                }
                            }
                    }
                }
            }
        }
    }
}
