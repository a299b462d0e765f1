/*
 * Runs a stay-application form: the user picks a type from a list the view model fetches, picks a
 * date, enters text and attaches photos, then submits. On submit the fields are checked, the date
 * is normalised into formatDate, the photos are uploaded, and only after a successful upload is
 * commitStay called, which opens OccResultActivity on code 200. loadLazyData loads the account's
 * current record and sets isOkNow, which the submit handler checks to block a second application.
 * The picker callback, the submit handler and the upload coroutine share departmentId, formatDate
 * and url through fields.
 */
package com.zendenor.enterprise.ui.fragment

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.dialog.selectTimeRange
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.LifecycleLauncherHelper
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.toJsonString
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.SelectData
import com.zendenor.enterprise.ui.OccResultActivity
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_occupancy.*
import kotlinx.coroutines.launch

@Route(path = "/occ/stayCompany")
class OccupancyFragment : BaseFragment(R.layout.fragment_occupancy) {

    companion object {
        fun newInstance(): OccupancyFragment {
            return OccupancyFragment()
        }
    }

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this).
     */
    private val mVisitorVm by lazy { ViewModelProvider(this)[EnterpriseViewModel::class.java] }
    private var chooseDepartment: SelectData? = null
    /**
     * Stays 0 until an item is picked in the dialog, so 0 is what commitStay receives if the
     * picker never set it.
     */
    var departmentId = 0
    private var visitTime: String? = null
        set(value) {
            field = value
            if (value != null) {
                tvUseTime.text = value
            }
        }

    /**
     * Copied from the loaded record's isEffective; while true, the submit handler stops before any
     * upload.
     */
    private var isOkNow=false

    /**
     * Holds the JSON text of the uploaded photo URLs from the most recent successful upload.
     */
    var url = ""
    var formatDate = ""
//底部列表
    private fun showDepartmentPicker() {
        // The list is fetched again on every click; a null or empty result shows a toast and no
        // dialog.
        LifecycleLauncherHelper.lifeLaunch(
            lifecycleOwner = this,
        ) {
            val result = mVisitorVm.getFeeScaleList()
            val list = result.data
            LogUtils.e("erewf", result.data)
            if (list.isNullOrEmpty()) {
                R.string.list_empty_tip.showToast(tag)
                return@lifeLaunch
            }
            getAty()?.let { aty ->
                val tag =SingleOptionDialog::class.java.simpleName
                // Any dialog already registered under the same tag is removed first, so only one
                // picker is ever shown.
                val intentFragment = aty.supportFragmentManager.findFragmentByTag(tag)
                val dialg = intentFragment as? SingleOptionDialog
                if (dialg != null) {
                    val tran = aty.supportFragmentManager.beginTransaction()
                    tran.remove(dialg)
                    tran.commit()
                }
                if (aty.isFinishing) {
                    return@lifeLaunch
                }
                // commit() runs asynchronously, so a dialog that still reports isAdded here makes
                // the method return without showing another.
                if (dialg != null && dialg.isAdded) {
                    return@lifeLaunch
                }
                hideSoftInput(aty)
                //底部列表的组件
                SingleOptionDialog().apply {
                    // The picked text is matched against feeScaleDesc, but the label shows the
                    // matched item's name; if nothing matches, the label is cleared and
                    // departmentId keeps its old value.
                    onItemSelected = {
                        chooseDepartment =
                            list?.firstOrNull { it.feeScaleDesc  == getSelectedItem() }
                        this@OccupancyFragment.tvDepartment.text = chooseDepartment?.name ?: ""
                        chooseDepartment?.let { departmentId = it.id }
                    }
                    // With cancelling disabled, the dialog can only close through its own
                    // controls.
                    isCancelable = false
                    show(
                        aty.supportFragmentManager,
                        tag,
                        "请选择宿舍类型",
                        list.map {  it.feeScaleDesc},
                        this@OccupancyFragment.tvDepartment.text.toString()
                    )
                }

            }

        }
    }

    /**
     * 入住接口
     */
    private fun commitStay(departmentId: Int, date: String, user: String, reason: String, ossUrlList:String?, companyId: String) {
        lifecycleScope.launch {
            val result =
                mVisitorVm.submitStay(
                    viewLifecycleOwner, departmentId, date, user, reason, ossUrlList, companyId
                 )
            // Only code 200 opens the result screen; any other code ends here with no message.
            when (result.code) {
                200 -> {
                    val intent= Intent(getAty(),OccResultActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    //字符串日期转换成数字格式的日期
    fun formatChineseDate(dateString:String):String {
        // 创建中文格式的日期格式化器
        val chineseFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        // 解析中文日期
        val date = chineseFormat.parse(dateString)
        // 创建数字格式的日期格式化器
        val numericFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // 格式化为数字日期
        return numericFormat.format(date)
    }
//判断是否是中文格式
    fun isDateFormatted(dateString: String): Boolean {
        // 正则表达式匹配日期格式
        val regex = "^\\d{4}年\\d{2}月\\d{2}日$".toRegex()
        // matches() must cover the whole string, so the year needs exactly four digits and the
        // month and day exactly two each, with the three characters in place; only such strings
        // reach formatChineseDate, whose parse would otherwise throw.
        return dateString.matches(regex)
    }

    override fun initData() {

        tvDepartment.setTriggerDelay(600L)
        // Clicks that clickEnable rejects are ignored, so a quick double tap does not start two
        // fetches.
        tvDepartment.setOnClickListener { if (it.clickEnable()) showDepartmentPicker() }

        tvApply.setTriggerDelay(600L)
        tvApply.setOnClickListener { v ->
            if (v.clickEnable()) {
                // The checks run in a fixed order and stop at the first failure, so the user sees
                // one toast per tap.
                if (tvDepartment.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择宿舍类型")
                    return@setOnClickListener
                }
                if (tvUseTime.text.isNullOrEmpty()) {
                     ToastUtils.showShort("请选择期望时间")
                    return@setOnClickListener
                }
                if (etUser.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入事由")
                    return@setOnClickListener
                }

                // isOkNow comes from the berthed record loaded in loadLazyData.
                if(isOkNow){
                    ToastUtils.showShort("当前账号已存在入住信息，不可重复申请")
                    return@setOnClickListener
                }

                val timeString  = tvUseTime.text.toString()
                if (timeString.isEmpty()) {
                    ToastUtils.showShort("请选择使用日期")
                } else {
                    // A string in the Chinese pattern becomes yyyy-MM-dd, with the same year,
                    // month and day; any other text from the time picker is sent as is.
                    if (isDateFormatted(timeString)){
                        formatDate = formatChineseDate(timeString)
                    }else{
                        formatDate = timeString
                    }

                    LogUtils.e("time",formatDate)
                }
                // formatDate is set above, before the upload: an upload with no photos can finish
                // without suspending, and commitStay then runs at once.
                val photoList = viewPhoto.photoList

                 // The upload runs in its own coroutine. commitStay is reached only when the
                 // upload succeeds and urlMap is not null; a failed upload ends silently.
                 lifecycleScope.launch {
                     val result =
                         OssUploadHelper.uploadPictures2Oss(
                             selectedPhotoList = photoList,
                             lifecycleOwner = getAty(),
                             waterMsg = null
                         )
                     if (result.isSuccess) {
                         var urlList = result.urlMap?.map { it.value }

                         urlList?.let {
                             url = it.toJsonString()
                             LogUtils.e("thisPhonto",url)

                             // An empty url becomes null through takeIf, so no empty string is
                             // sent as the photo list.
                             commitStay(departmentId, formatDate, etUser.text.toString().trim(), etReason.text.toString().trim(), url.takeIf { it.isNotEmpty() },BaseConfig.companyId)
                         }
                     }
                 }

                // launch returns at once, so this log runs before the upload and the submission
                // finish.
                LogUtils.e("timeforId",departmentId)
             }
        }

        // Links tvUseTime to the range picker, which writes the chosen time into the same view.
        tvUseTime.selectTimeRange( getAty(), tvUseTime, "请选择使用日期", 0)


    }



    override fun initView() {

    }

    override fun loadLazyData() {
        super.loadLazyData()
        LifecycleLauncherHelper.lifeLaunch(
            lifecycleOwner = this,
        ) {
            // A null record leaves the name and number labels unchanged and isOkNow false.
            val result = mVisitorVm.getBerthedRecord(BaseConfig.companyId)
            val record = result.data
            if(record!==null) {
                textViewYName.text = record.userName
                textViewNumber.text = record.userEmployeeNo ?: ""

                if(record.isEffective){
                    ToastUtils.showShort("当前账号已存在入住信息，不可重复申请")
                }

                // Overwritten on every load, so an effective record followed by a non-effective
                // one unblocks submitting again.
                isOkNow=record.isEffective
            }
        }
    }
}
