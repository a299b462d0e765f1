/*
 * Runs a parking-space application screen. On setup it loads the vehicle configuration, which
 * fills in the plate and the first time period, and wires pickers for another period and for a
 * parking spot. On submit it validates the form, shows a loading dialog, uploads any photos and
 * sends the application. The pickers write into shared fields (startTime, finishTime,
 * applyConfigId, parkingLocationId) that the submit handler reads, so spot choices depend on the
 * current period's config id. Plate checks and unsuccessful submissions both end in showDialog,
 * which can lead to an existing order under review.
 */
package com.zendenor.vehicle.apply.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.dialog.InputPlateDialog
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.joinUrls
import com.zendenor.base.utils.mainTextColor
import com.zendenor.base.utils.submitTrim
import com.zendenor.base.utils.themeColor
import com.zendenor.base.widget.InputPlateView
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.utils.app.dismissDialog
import com.zendenor.utils.app.resString
import com.zendenor.utils.app.toastRes
import com.zendenor.utils.app.toastText
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.click
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.entity.ConfigCarData
import com.zendenor.vehicle.apply.entity.ConfigResponseBean
import com.zendenor.vehicle.apply.vm.VehicleApplyVm
import com.suke.widget.SwitchButton

/**
 * 功能：申请车位
 */
@Route(path = "/vehicle_apply/ApplySpaceAty")
class ApplySpaceAty : BaseActivity() {


    companion object {
        private val TAG = ApplySpaceAty::class.java.simpleName
    }

    override fun bindLayout() = R.layout.vehicle_apply_activity_apply_space

    /**
     * Period picked in the time-period dialog. It is set to null when the selected text matches no
     * period.
     */
    private var chosenPeriod: ConfigCarData? = null
    /**
     * Spot picked in the spot dialog, matched by parkingNumber. Its locationId is copied into
     * parkingLocationId.
     */
    private var chosenSpot: ConfigResponseBean? = null
    /**
     * Loading dialog shown while submitting. submit and the upload branch dismiss it after a 500
     * ms delay, and it stays null when no new dialog was shown.
     */
    private var loadingDialog: ProcessDialog? = null
    /**
     * Start and end of the chosen period. configCar seeds them from the first list entry, and the
     * period picker overwrites them.
     */
    private var startTime: Long = 0
    private var finishTime: Long = 0
    /**
     * Config id of the chosen period. It is sent with the application and is also the key for
     * loadParkingSpaces, so spot lists follow the period.
     */
    private var applyConfigId: Int = 0
    /**
     * -1 means no spot chosen yet; the submit handler refuses to send while it is still -1.
     */
    private var parkingLocationId: Int = -1// 车位ID
    private val vehicleVm by viewModels<VehicleApplyVm>()


    private val tvParkingTime by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvParkingTime) }
    private val generalText: String = resString(R.string.vehicle_apply_general)

    /**
     * Both helpers return the activity explicitly for use inside with/apply blocks, where a bare
     * this would point at another receiver.
     */
    private fun toastContext(): Context = this

    private fun currentActivity(): ApplySpaceAty = this

    @SuppressLint("SetTextI18n")
    override fun setup() {

        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            titleRes(R.string.vehicle_apply_parking_space_application)
        }
        findViewById<InputPlateView>(R.id.viewPlateInput).bindDialog(findViewById<InputPlateDialog>(R.id.dialogInputPlate))
        // Caps the reason text at 100 characters as it is typed.
        findViewById<EditText>(R.id.etReason).filters = arrayOf(InputFilter.LengthFilter(100))
        // Starts the config load. The period and spot click handlers are only attached once its
        // result arrives.
        configCar() // 车辆配置接口调用
        // Checks run in order and stop at the first failure with a toast: plate, reason, spot
        // text, brand, colour, then parkingLocationId.
        findViewById<AlphaTextView>(R.id.tvApply).click {
            val plate = findViewById<InputPlateView>(R.id.viewPlateInput).plateNum
            if (plate.isBlank()) {
                R.string.vehicle_apply_please_complete_the_license_plate_number.toastRes(toastContext())
                return@click
            }
            val reason = findViewById<EditText>(R.id.etReason).submitTrim()
            if (reason.isBlank()) {
                R.string.vehicle_apply_please_input_apply_reason.toastRes(toastContext())
                return@click
            }
            val photos = findViewById<MultiPhotoView>(R.id.viewPhoto).photoList
            if (photos.isNullOrEmpty()) {
                R.string.vehicle_apply_please_select.toastRes(toastContext())
            }
            // 车位
            var cheweiat = findViewById<AlphaTextView>(R.id.etChewei).text.toString()
            if (cheweiat.isEmpty()) {
                "请选择车位".toastText(toastContext())
                return@click
            }
            // 车辆品牌
            var chepaiat = findViewById<EditText>(R.id.etChepai).text.toString()
            if (chepaiat.isEmpty()) {
                "请输入车辆品牌".toastText(toastContext())
                return@click
            }

            // 颜色
            var chepaicolor = findViewById<EditText>(R.id.etCheYanse).text.toString()
            if (chepaicolor.isEmpty()) {
                "请输入车辆颜色".toastText(toastContext())
                return@click
            }
            // 车位id
            if (parkingLocationId == -1) {
                "请选择车位".toastText(toastContext())
                return@click
            }
            // 开车：开启为 2，关闭为 1
            val isCar: Int = if (findViewById<SwitchButton>(R.id.btnOpen).isChecked) {
                2
            } else {
                1
            }
            // 保险：开启为 2，关闭为 1
            val isInsurance: Int = if (findViewById<SwitchButton>(R.id.btnisZhongyinBx).isChecked) {
                2
            } else {
                1
            }
            // 意向书：开启为 2，关闭为 1
            val isLetterOfIntent: Int = if (findViewById<SwitchButton>(R.id.btnisCommitYxs).isChecked) {
                2
            } else {
                1
            }

            // 承诺书：开启为 2，关闭为 1
            val isLetterOfCommitment: Int = if (findViewById<SwitchButton>(R.id.btnisCommitCNS).isChecked) {
                2
            } else {
                1
            }
            // Any ProcessDialog under this tag is removed first. A new one is created only if none
            // was found or the found one no longer reports isAdded. Because commit() is applied
            // asynchronously, a found dialog that is still added leaves loadingDialog null.
            val loadingTag = ProcessDialog::class.java.simpleName
            val processDialog: ProcessDialog? = supportFragmentManager.findFragmentByTag(loadingTag) as? ProcessDialog
            if (processDialog != null) {
                supportFragmentManager.beginTransaction().run {
                    remove(processDialog)
                    commit()
                }
            }
            loadingDialog = if (!isFinishing && (processDialog == null || !processDialog.isAdded)) {
                dismissDialog()
                ProcessDialog(false, getString(R.string.base_wait_for_submit)).apply {
                    show(supportFragmentManager, loadingTag)
                }
            } else {
                null
            }

            startTime
            finishTime

            val photoslist =
                findViewById<MultiPhotoView>(R.id.viewPhoto).photoList
            // With no photos, the request goes out with imgUrls null and skips the upload.
            if (photoslist.isNullOrEmpty()) {
                submit(applyConfigId, plate, startTime, finishTime, reason, null, parkingLocationId, chepaiat, chepaicolor, isCar, isInsurance, isLetterOfIntent, isLetterOfCommitment)
            } else {
                with(LifecycleLauncher) {
                    lifeLaunch {
                        // Photos are uploaded first. Only the URL half of each mapData entry is
                        // kept, in iteration order, and joined into one string for the request.
                        val result = with(OssUploadHelper) { photoslist.uploadPictures2Oss(currentActivity()) }
                        if (result.flag) {
                            result.mapData()?.run {
                                val urlList = ArrayList<String>(size)
                                for ((_, url) in this) {
                                    urlList.add(url)
                                }
                                val imgUrls = urlList.joinUrls()
                                submit(applyConfigId, plate, startTime, finishTime, reason, imgUrls, parkingLocationId,
                                        findViewById<EditText>(R.id.etChepai).text.toString(),
                                        findViewById<EditText>(R.id.etCheYanse).text.toString(),
                                        isCar, isInsurance, isLetterOfIntent, isLetterOfCommitment)
                            } ?: loadingDialog?.dismissDelay(500L)
                        } else {
                            loadingDialog?.dismissDelay(500L)
                        }
                    }
                }
            }
        }

        // The plate is re-checked on every input change and once at setup.
        findViewById<InputPlateView>(R.id.viewPlateInput).inputChangeListener = { // 车牌号输入变化后检查车牌
            checkPlate()
        }
        checkPlate()
    }

    /**
     * A blank plate is skipped. Otherwise the verifyPlate result goes to showDialog, which acts
     * only on an unsuccessful flag with code 203 and an orderId.
     */
    private fun checkPlate() {
        val plate = findViewById<InputPlateView>(R.id.viewPlateInput).plateNum
        if (plate.isBlank()) return
        vehicleVm.verifyPlate(plate).onResult {
            if (it.success || it.failure) {
                showDialog(it.data)
            }
        }
    }

    /**
     * The first period in the returned list becomes the default. For example, a list of three
     * periods shows the first one's useTimeDesc, takes its start, end and id, and makes the down
     * arrow visible because size > 1. An empty or missing list shows the no-quota text and
     * disables and relabels the apply button.
     */
    private fun configCar() {
        vehicleVm.loadCarConfig().onResult { resource -> // 车辆配置接口调用
            if (resource.success || resource.failure) {
                if (!resource.data?.licensePlateNumber.isNullOrEmpty()) {
                    findViewById<InputPlateView>(R.id.viewPlateInput).setPlate(resource.data?.licensePlateNumber)
                }
                if ((resource.data?.list?.size ?: 0) > 0) {
                    findViewById<TextView>(R.id.textViewTimeN).text = resource.data?.list?.get(0)?.useTimeDesc
                            ?: "所在部门暂无车位名额"
                    startTime = resource.data?.list?.get(0)?.useStartTime ?: 0
                    finishTime = resource.data?.list
                            ?.get(0)?.useEndTime ?: 0
                    // The !! is covered by the size > 0 check above.
                    applyConfigId = resource.data?.list!![0].id

                    if (resource.data?.list?.size!! > 1) {
                        findViewById<ImageView>(R.id.imageXiangxia).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.imageXiangxia).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.textViewTimeN).text = "所在部门暂无车位名额"
                    // 申请按钮置灰
                    findViewById<AlphaTextView>(R.id.tvApply).isEnabled = false
                    findViewById<AlphaTextView>(R.id.tvApply).setBackgroundResource(R.drawable.bg_c5_4dp)
                    findViewById<AlphaTextView>(R.id.tvApply).text = "暂无空闲车位"
                }
                // 选择名额使用时间
                findViewById<ConstraintLayout>(R.id.constraintCarUseTime).setTriggerDelay(600).safeClick {
                    // The period dialog opens only when there is more than one period; with a
                    // single period a click does nothing.
                    if (resource.data?.list == null) return@safeClick
                    if (resource.data?.list?.size!! > 1) {
                        val tag = SingleOptionDialog::class.java.simpleName
                        var singleOptionDialog: SingleOptionDialog? = supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
                        if (singleOptionDialog != null) {
                            supportFragmentManager.beginTransaction().run {
                                remove(singleOptionDialog!!)
                                commit()
                            }
                        }
                        // Same tag-lookup pattern as the loading dialog: an existing picker is
                        // removed, and a new one is built only when the found one is not still
                        // added.
                        if (isFinishing) return@safeClick
                        if (singleOptionDialog == null || !singleOptionDialog.isAdded) {
                            dismissDialog()
                            singleOptionDialog = SingleOptionDialog().apply {
                                setOnSelectedCallback {
                                    if (resource.data?.list != null) {
                                        val periodList = resource.data?.list!!
                                        // Periods are matched by their display text, so if two
                                        // share a useTimeDesc the first one wins. With no match,
                                        // chosenPeriod becomes null, the label is cleared, and the
                                        // time and id fields keep their previous values.
                                        chosenPeriod = periodList.firstOrNull { getSelectedOption() == it.useTimeDesc }
                                    }
                                    // 填充所选时段
                                    findViewById<TextView>(R.id.textViewTimeN).text = chosenPeriod?.useTimeDesc ?: ""
                                    chosenPeriod?.run {
                                        startTime = useStartTime
                                    }
                                    chosenPeriod?.run {
                                        finishTime = useEndTime
                                    }
                                    chosenPeriod?.run {
                                        applyConfigId = id
                                    }
                                }
                            }
                            singleOptionDialog.isCancelable = false
                            resource.data?.run {
                                list?.run {
                                    val periodNames = ArrayList<String>()
                                    list?.forEach {
                                        periodNames.add(it.useTimeDesc)
                                    }
                                    // The option names come from every period's useTimeDesc, and
                                    // the label's current text is passed along with them.
                                    singleOptionDialog!!.show(supportFragmentManager, tag, "选择车位使用时段", periodNames, findViewById<TextView>(R.id.textViewTimeN).text.toString())
                                }
                            }

                        }
                    }
                }
                // Before loading spots, the period label is compared with the no-quota text. When
                // it matches, there is no usable period and the spot list is not requested.
                findViewById<AlphaTextView>(R.id.etChewei).setTriggerDelay(600).safeClick {
                    //先判断车位使用时间段
                    if (findViewById<TextView>(R.id.textViewTimeN).text.toString() == "所在部门暂无车位名额") {
                        ToastUtils.showShort("请选择车位使用时段")
                        return@safeClick
                    }
                    with(LifecycleLauncher) {
                        lifeLaunch {
                            // The spots are fetched for the current applyConfigId, so changing the
                            // period changes which spots are offered.
                            val res = vehicleVm.loadParkingSpaces(applyConfigId)
                            if (res.success || res.failure) {
                                val dataList = res.data
                                LogUtils.e("erewf", res.data)

                                // A null or empty spot list only shows a toast, and no dialog is
                                // built.
                                if (dataList.isNullOrEmpty()) {
                                    R.string.list_empty_tip.toastRes(toastContext())
                                    return@lifeLaunch
                                }
                                val tag = SingleOptionDialog::class.java.simpleName
                                var singleOptionDialog: SingleOptionDialog? = supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
                                if (singleOptionDialog != null) {
                                    supportFragmentManager.beginTransaction().run {
                                        remove(singleOptionDialog!!)
                                        commit()
                                    }
                                }

                                // The picker is skipped when a previously found dialog still
                                // reports isAdded, or when the activity is finishing.
                                val show = singleOptionDialog != null && singleOptionDialog!!.isAdded
                                if (isFinishing || show) return@lifeLaunch
                                dismissDialog()
                                singleOptionDialog = SingleOptionDialog().apply {
                                    setOnSelectedCallback {
                                        // The spot is matched by its parkingNumber text. The
                                        // display text and parkingLocationId are updated only when
                                        // a match exists.
                                        chosenSpot = dataList.firstOrNull { getSelectedOption() == it.parkingNumber }
                                        // 填充所选车位
                                        findViewById<AlphaTextView>(R.id.etChewei).text = chosenSpot?.parkingNumber
                                                ?: ""
                                        chosenSpot?.run {
                                            parkingLocationId = locationId
                                        }
                                    }
                                }
                                singleOptionDialog!!.isCancelable = false
                                // Only the first spot's parkingNumber is checked. If it is empty,
                                // a toast replaces the dialog even when later entries have
                                // numbers.
                                if (dataList[0].parkingNumber.isNullOrEmpty()) {

                                    ToastUtils.showShort("暂无车位")

                                } else {

                                    val spotNames = ArrayList<String>()
                                    dataList.forEach {
                                        spotNames.add(it.parkingNumber)
                                    }
                                    singleOptionDialog!!.show(supportFragmentManager, tag, "选择车位", spotNames, findViewById<AlphaTextView>(R.id.etChewei).text.toString())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing happens for null data or a true flag. A dialog appears only for code 203 with a
     * non-null orderId.
     */
    private fun showDialog(flag: FlagBean?) {
        if (flag == null) return
        if (flag.flag) return
        val orderId = flag.orderId
        val code = flag.code
        if (code != null) {
            if (code == 203 && orderId != null) {
                // The message is split on the full-width comma. For example, "A，B" gives title A
                // and tip B. A message without that comma becomes the whole title with the default
                // tip, and a null message uses both default strings.
                val content = flag.message?.split("，")
                val title = content?.firstOrNull() ?: resString(R.string.vehicle_apply_license_plate_number_is_under_review)
                val tip = content?.getOrNull(1) ?: resString(R.string.vehicle_apply_please_wait_for_the_review_result)
                val tag = ConfirmDialog::class.java.simpleName
                var confirmDialog: ConfirmDialog? = supportFragmentManager.findFragmentByTag(tag) as? ConfirmDialog
                if (confirmDialog != null) {
                    supportFragmentManager.beginTransaction().run {
                        remove(confirmDialog!!)
                        commit()
                    }
                }
                if (isFinishing) return
                if (confirmDialog == null || !confirmDialog.isAdded) {
                    dismissDialog()
                    confirmDialog = ConfirmDialog {
                        setCancel(false)
                        setTitleColor(mainTextColor())
                        setTitleSize(18f)
                        setTitleIsBold(true)
                        setContentColor(mainTextColor())
                        setContentSize(14f)
                        setConfirmColor(themeColor())
                        setConfirmIsBold(false)
                        setCancelColor(mainTextColor())
                        setTitleText(title)
                        setContentText(tip)
                        setCancelText(resString(R.string.base_got_it))
                        setConfirmText(resString(R.string.base_check_order))
                        // Confirming opens the order details for orderId and closes this screen.
                        setConfirmListener {
                            RouterJump.launchParkingOrderDetails(currentActivity(), orderId.toString())
                            finish()
                            true
                        }
                    }
                    confirmDialog.show(supportFragmentManager, tag)
                }
            }
        }
    }

    /**
     * Sends the application and closes the loading dialog after 500 ms once the result is a
     * success or failure. A true flag opens the booking-success screen. Any other data goes to
     * showDialog, so a 203 response can point the user to the order under review.
     */
    private fun submit(applyConfigId: Int, plateNumber: String, startTime: Long, finishTime: Long,
                       reason: String, imgUrls: String?, parkingLocationId: Int? = null, carBrand: String? = null, carColour: String? = null,
                       isCar: Int? = null, isInsurance: Int? = null, isLetterOfIntent: Int? = null, isLetterOfCommitment: Int? = null) {
        vehicleVm.applyParkingSpace(applyConfigId, plateNumber, startTime, finishTime, reason, imgUrls, parkingLocationId, carBrand, carColour, isCar, isInsurance, isLetterOfIntent, isLetterOfCommitment).onResult {
            if (it.success || it.failure) {
                loadingDialog?.dismissDelay(500L)
                if (it.data != null && it.data!!.flag) {
                    BookSuccessAty.launch(currentActivity())
                    return@onResult
                }
                showDialog(it.data)
            }
        }
    }

}
