/*
 * Drives a dorm change request form. On lazy load it fetches the user's current berth record for
 * BaseConfig.companyId and fills the read-only fields. The dorm type field opens a single-choice
 * dialog that writes tvDepartment and departmentId. The apply button checks the form, converts the
 * use date to yyyy-MM-dd, uploads the picked photos, stores their result as JSON in url, and
 * passes everything to dormAdd, which opens OccResultActivity on success. departmentId, formatDate
 * and url are shared between these steps, and apply reads them after the dialog and date picker
 * have written them.
 */
package com.zendenor.enterprise.ui.fragment

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.dialog.selectEndTime2
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.toJson
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.BerthedRecordBean
import com.zendenor.enterprise.entity.SelectData
import com.zendenor.enterprise.ui.OccResultActivity
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_change_application.*
import kotlinx.coroutines.launch

class ChangeApplicationFragment : BaseFragment(R.layout.fragment_change_application) {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use, so the
     * first lazy load or tap builds it.
     */
    private val mVisitorVm by lazy { ViewModelProvider(this).get(EnterpriseViewModel::class.java) }
    /**
     * Set only by the dorm type dialog's confirm; it stays 0 until a matching type is chosen and
     * keeps its old value if a later confirm finds no match.
     */
    var departmentId = 0// 宿舍类型ID
    private var chooseDepartment: SelectData? = null
    /**
     * Every assignment also writes the value into tvUseTime, so after apply converts a 年月日 date
     * the field shows the hyphen form; a second apply then fails isDateFormatted and sends that
     * text unchanged.
     */
    var formatDate: String = ""
        set(value) {
            field = value //使用的日期 年月日
            tvUseTime.text = value
        }
    /**
     * JSON of the photo upload result values, rewritten on each successful upload and passed to
     * dormAdd only when non-empty.
     */
    var url: String? = null // 事由的照片

    companion object {
        fun newInstance(): ChangeApplicationFragment {
            return ChangeApplicationFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 选择宿舍类型
     */
    private fun chooseDepartment() {
        // The dorm type list is fetched again on every tap; a null or empty list ends with a toast
        // and no dialog.
        lifeLaunch {
            val data = mVisitorVm.getDormTypeList()
            val list: List<SelectData>? = data.data
            LogUtils.e("erewf", data.data)
            if (list.isNullOrEmpty()) {
                ToastUtils2.show(R.string.list_empty_tip, ctx)
                return@lifeLaunch
            }
            val aty = aty ?: return@lifeLaunch
            val tag = SingleOptionDialog::class.java.simpleName
            val singleOptionDialog =
                aty.supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
            // Any dialog already registered under this tag is removed in its own committed
            // transaction before a new one is considered.
            singleOptionDialog?.let {
                aty.supportFragmentManager.beginTransaction().also { transaction ->
                    transaction.remove(singleOptionDialog)
                }.commit()
            }
            if (aty.isFinishing) return@lifeLaunch
            // A new dialog is built only when no tagged dialog was found or the found one is not
            // added.
            if (singleOptionDialog == null || !singleOptionDialog.isAdded) {
                hideKeyboard(aty)
                val dialog = SingleOptionDialog().apply {
                    setOnConfirmListener {
                        // Options are feeScaleDesc strings, so the selection is mapped back by
                        // that text; with duplicate descriptions the first item wins, and with no
                        // match the label is cleared while departmentId stays unchanged.
                        chooseDepartment =
                            list.firstOrNull { it.feeScaleDesc == getSelectedOption() }
                        this@ChangeApplicationFragment.tvDepartment.text =
                            chooseDepartment?.name ?: ""
                        // 宿舍类型ID
                        chooseDepartment?.apply {
                            departmentId = this.id
                        }
                    }
                    setCancelable(false)
                }
                dialog.show(
                    aty.supportFragmentManager,
                    tag,
                    "请选择宿舍类型",
                    list.map { it.feeScaleDesc },
                    tvDepartment.text.toString()
                )
            }

        }

    }


    private fun dormAdd(
        dormTypeId: Int,
        expectChangeTime: String,
        reason: String,
        companyId: String,
        remark: String,
        imageJson: String?,
    ) {
        // Only a response with success true moves on to the result screen; any other result leaves
        // this screen with no further handling here.
        lifecycleScope.launch {
            val review = mVisitorVm.dormAdd(
                viewLifecycleOwner,
                dormTypeId,
                expectChangeTime,
                reason,
                companyId,
                remark,
                imageJson
            )
            //  请求成功跳转
            if (review.success) {
                val intent = Intent(aty, OccResultActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun loadLazyData() {
        super.loadLazyData()
        // A null record leaves the name and bed number empty, shows an empty employee number, and
        // shows 无入住信息 as the location.
        lifeLaunch {
            val data = mVisitorVm.getBerthedRecord(
                BaseConfig.companyId

            )
            val infoBean: BerthedRecordBean? = data.data
            textViewYName.text = infoBean?.userName
            textViewNumber.text = infoBean?.userEmployeeNo ?: ""
            // isEffective false only shows a toast; the apply button is not disabled here.
            if (infoBean?.isEffective == false) {
                ToastUtils.showShort("当前账号无入住信息，不可发起换宿申请")
            }

            // The location joins building, floor and doorplate with slashes and is used whenever
            // buildingName is present.
            if (infoBean?.buildingName != null) {
                textLocation.text =
                    infoBean.buildingName + "/" + infoBean.floorName + "/" + infoBean.doorplateName
            } else {
                textLocation.text = "无入住信息"
            }
            textBedNumber.text = infoBean?.berthNumber
        }
    }

    override fun initView() {

        tvDepartment.run {
            // Taps are gated by clickEnable after setTriggerDelay with 600, the same gating the
            // apply button uses.
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (it.clickEnable()) {
                    chooseDepartment()
                }
            }
        }


    }

    override fun initData() {

        tvApply.run {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (it.clickEnable()) {
                    // Checks run in order and stop at the first failure: dorm type label, then
                    // etUser3, then the use date.
                    if (tvDepartment.text.isNullOrEmpty()) {
                        ToastUtils.showShort("请选择宿舍类型")
                        return@setOnClickListener
                    }
                    // etUser3 is the text later sent as the reason, and it is checked again after
                    // the upload.
                    if (etUser3.text.isNullOrEmpty()) {
                        ToastUtils.showShort("请选择期望时间")
                        return@setOnClickListener
                    }
                    val useTime = tvUseTime.text.toString()
                    if (useTime.isNullOrEmpty()) {
                        ToastUtils.showShort("请选择使用日期")
                        return@setOnClickListener
                    } else {
                        // Only text that fully matches the 年月日 pattern is reparsed, so four
                        // digits, 年, two digits, 月, two digits, 日 become the same numbers joined
                        // by hyphens; anything else is sent as shown.
                        formatDate =
                            if (isDateFormatted(useTime)) {
                                formatDate(useTime)
                            } else {
                                useTime
                            }
                        LogUtils.e("time", formatDate)
                    }
                    val photoList = viewPhoto.photoList
                    // The upload runs before submission; if it fails or returns no result map, the
                    // coroutine ends with no toast and nothing is submitted.
                    lifecycleScope.launch {
                        val data = OssUploadHelper.uploadPictures(photoList, aty)
                        if (data.isSuccess()) {
                            val map = data.getResultMap()
                            if (map != null) {
                                // Only the map's values are kept, in the map's iteration order,
                                // and they are serialized as one JSON list.
                                val list = map.values.toList()
                                url = toJson(list)
                                LogUtils.e("thisPhonto", url)
                                if (etUser3.text.isNullOrEmpty()) {
                                    ToastUtils.showShort("请输入事由")
                                    return@launch
                                }
                                // Arguments follow dormAdd's order: type id, converted date,
                                // reason from etUser3, company id, remark from etReason3, then the
                                // photo JSON or null.
                                dormAdd(
                                    departmentId, formatDate,
                                    etUser3.text.toString().trim(),
                                    BaseConfig.companyId,
                                    etReason3.text.toString().trim(),
                                    url.takeIf { !it.isNullOrEmpty() }
                                )
                            }
                        }
                    }
                }
            }
        }
        tvUseTime.run {
            // Binds the date picker to tvUseTime; the format the picker writes decides whether
            // apply converts it.
            selectEndTime2(
                aty,
                this,
                "请选择使用日期"
            )
        }
    }


    fun loadDatasOfLazy() {

    }
    /**
     * Parses with the device's default locale and a lenient SimpleDateFormat, so a month of 13
     * rolls into January of the next year instead of failing; unparsable text throws
     * ParseException, which initData avoids by calling this only after isDateFormatted.
     */
    fun formatDate(dateString: String): String {
        // 使用 SimpleDateFormat 解析输入的日期字符串
        val inputDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        val date = inputDateFormat.parse(dateString)

        // 使用 SimpleDateFormat 格式化为需要的格式
        val outputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return outputDateFormat.format(date)
    }
    /**
     * The whole string must be exactly four digits, 年, two digits, 月, two digits, 日, so months or
     * days without a leading zero do not match and are sent unconverted.
     */
    fun isDateFormatted(dateString: String): Boolean {
        // 正则表达式匹配格式为 "XXXX年XX月XX日"
        val regex = "^\\d{4}年\\d{2}月\\d{2}日$"
        return dateString.matches(regex.toRegex())
    }
}
