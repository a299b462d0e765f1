/*
 * Shows the signed-in user's berth details and submits a check-out request built from a chosen
 * date, two text fields and photos. On a tap of tvApply2, the handler validates the inputs and
 * stores the normalized date in formatDate through setUseTime. It then uploads the photos to OSS
 * and passes the joined links, together with dormTypeId from loadLazyData, to leaveAdd. leaveAdd
 * submits through EnterpriseViewModel and opens OccResultActivity when the response code is 200.
 * All view lookups go through getCachedView, whose map is emptied when the view is destroyed.
 */
package com.zendenor.enterprise.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.selectEndTime2
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.joinToUrl
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.OccResultActivity
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class CheckOutFragment : BaseFragment(R.layout.fragment_checkout) {

    /**
     * Created on first access, scoped to this fragment rather than to its activity.
     */
    private val mVisitorVm by lazy { ViewModelProvider(this).get(EnterpriseViewModel::class.java) }

    /**
     * Stays 0 unless loadLazyData receives a non-null dormTypeId, so an early submit sends 0.
     */
    private var dormTypeId = 0
    private var isOkNow = false

    /**
     * Holds the joined OSS links after a successful upload and is reused as the image argument to
     * leaveAdd.
     */
    var url :  String ? = null

    override fun initView() {

        (getCachedView(R.id.tvUseTime2) as AlphaTextView).selectEndTime2(
                requireActivity(), getCachedView(R.id.tvUseTime2) as AlphaTextView, "请选择使用日期"
        )
    }

    override fun initData() {
        // The 600 ms trigger delay and the clickEnable check together drop repeated taps before
        // any validation runs.
        getCachedView(R.id.tvApply2)?.setTriggerDelay(600)?.setOnClickListener {
            if (!it.clickEnable()) {
                return@setOnClickListener
            }
            // Checks run in order, time first and then etUser2, so only the first missing field is
            // reported.
            if ((getCachedView(R.id.tvUseTime2) as AlphaTextView).text.isNullOrEmpty()) {
                (ToastUtils.showShort("请选择时间"))
            } else if ((getCachedView(R.id.etUser2) as EditText).text.isNullOrEmpty()) {
                (ToastUtils.showShort("请输入事由"))
            } else {
                val dateStr = (getCachedView(R.id.tvUseTime2) as AlphaTextView).text.toString()
                if (dateStr.isEmpty()) {
                    ToastUtils.showShort("请选择使用日期")
                } else {
                    // Text matching the four-two-two digit pattern with 年/月/日 is converted to
                    // hyphenated form, and any other text is stored as shown; either way
                    // formatDate ends up holding the value sent.
                    if (isDateFormatted(dateStr)) {
                        setUseTime(formatDate(dateStr))
                    } else {
                        setUseTime(dateStr)
                    }
                    LogUtils.e("timeafsafdas", formatDate)
                }

                val pics = (getCachedView(R.id.viewPhoto2) as MultiPhotoView).photoList

                // Tied to the view lifecycle, so leaving the screen cancels a pending upload.
                viewLifecycleOwner.lifecycleScope.launch {
                    val ossResult = OssUploadHelper.uploadPictures2Oss(
                            pics = pics,
                            activity = requireActivity()
                    )
                    // 处理结果
                    if (ossResult.isSuccess) {
                        // The request is submitted only on a successful upload with a non-null URL
                        // map; otherwise nothing is shown or sent.
                        val urlMap = ossResult.getUrlMap()
                        if (urlMap != null) {
                            val ossUrls = urlMap.values.toList()
                            // 获取到OSS图片链接，可用于后续业务逻辑
                            url = joinToUrl(ossUrls)
                            LogUtils.e("thisPhonto",url)
                            // etUser2 is sent as the reason, etReason2 as the remark, and an empty
                            // link string becomes null.
                            leaveAdd(formatDate, (getCachedView(R.id.etUser2) as EditText).text.toString().trim(), (getCachedView(R.id.etReason2) as EditText).text.toString().trim(), url?.takeIf { it.isNotEmpty() }, dormTypeId)
                        }
                    }
                }


            }
        }
    }

    fun formatDate(dateString: String): String {
        val inputFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // SimpleDateFormat.parse throws on text that does not fit the pattern; initData calls this
        // only after isDateFormatted matches.
        val date = inputFormat.parse(dateString)
        return outputFormat.format(date)
    }

    fun isDateFormatted(dateString: String): Boolean {
        // Anchored at both ends, so extra characters or single-digit months fail the match.
        val regex = Regex("^\\d{4}年\\d{2}月\\d{2}日$")
        return regex.matches(dateString)
    }

    private fun leaveAdd(expectStayTimeStr: String, reason: String, remark: String, imageJson: String?, dormTypeId: Int) {
        // Runs in the fragment's own scope, so the submit outlives the view; response codes other
        // than 200 produce no feedback here.
        lifecycleScope.launch {
            val mResultBodyDTO = mVisitorVm.submitLeave(viewLifecycleOwner, expectStayTimeStr, reason, remark, imageJson, dormTypeId)
            if (mResultBodyDTO.code == 200) {
                val intent = Intent(requireActivity(), OccResultActivity::class.java)
                startActivity(intent)
            }
        }
    }
   /**
    * Empty until setUseTime runs during the first valid tap.
    */
   private var formatDate = ""
    private fun setUseTime(date:String){
        formatDate = date
        (getCachedView(R.id.tvUseTime2) as AlphaTextView).text = date

    }

    override fun loadLazyData() {
        super.loadLazyData()
        LifecycleLauncher.lifeLaunch(this) {
            val emplyeeInfo = mVisitorVm.getBerthInfo(BaseConfig.companyId).data
            (getCachedView(R.id.textViewYName) as TextView).text = emplyeeInfo?.userName
            (getCachedView(R.id.textViewNumber) as TextView).text = emplyeeInfo?.userEmployeeNo ?: ""
            // The location is built from building, floor and doorplate only when buildingName is
            // present, and fallback text is shown otherwise.
            if (emplyeeInfo?.buildingName != null) {
                (getCachedView(R.id.textLocation) as TextView).text = "${emplyeeInfo?.buildingName}/${emplyeeInfo?.floorName}/${emplyeeInfo?.doorplateName}"
            } else {
                (getCachedView(R.id.textLocation) as TextView).text = "无入住信息"
            }
            // Only warns; submission is still allowed for an ineffective record.
            if (emplyeeInfo != null && !emplyeeInfo.isEffective) {
                ToastUtils.showShort("当前账号无入住信息，不可发起退宿申请")
            }
            (getCachedView(R.id.textBedNumber) as TextView).text = emplyeeInfo?.berthNumber
            emplyeeInfo?.dormTypeId?.let {
                dormTypeId = it
            }
        }
    }

    fun loadDatasOfLazy() {
    }

    companion object {
        fun newInstance() = CheckOutFragment()
    }


    //----------------------------viewfragment-----------------------------------------
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so that no cached view references outlive the destroyed view.
        clearViews()
    }

    /**
     * 清理view
     */
    override fun clearViews() {
        // 未实现view的反绑定，仅清除内存持有对象引用
        views.clear()
    }
    /**
     * Maps a resource id to its view, filled lazily by getCachedView.
     */
    private val views = mutableMapOf<Int, View>()

    /**
     * 获取view
     */
    override fun getCachedView(resId: Int): View? {
        var view: View? = views[resId]
        // Lookups that return null are not cached, so they are retried on the next call.
        if (view == null) {
            view = getView()?.findViewById(resId)
            if (view != null) {
                views[resId] = view
            }
        }
        return view
    }
}
