/*
 * Shows one enterprise service's details with an apply button whose state comes from the loaded
 * data. The service id and an optional type id arrive as intent extras written by start. setup
 * puts tv_title in the centre of the title bar and wires the apply button, then loads the details
 * by id in a coroutine. A loaded bean is kept in mEnterpriseServiceDetailsBean and fills the
 * title, text fields, date range and button.
 */
package com.zendenor.enterprise.ui

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.EnterpriseServiceDetailsBean
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * <des> 企业服务详情：服务介绍，可报名时进入报名表单 </des>
 */
@Route(path = "/enterprise/EnterpriseServiceDetailsAty")
class EnterpriseServiceDetailsAty : BaseActivity() {

    val mViewModel: EnterpriseViewModel by ViewModelLazy(
        EnterpriseViewModel::class,
        EnterpriseServiceDetailsAtyViewModelStore(this),
        EnterpriseServiceDetailsAtyViewModelFactory(this)
    )

    /**
     * Empty when the extra is missing, and the details request still runs with that empty id.
     */
    val mServiceId: String by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra(KEY_ID).orEmpty() }

    val mServiceTypeId: String? by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra(KEY_TYPE_ID) }

    /**
     * Null until the details load; the only write is in setup's coroutine.
     */
    var mEnterpriseServiceDetailsBean: EnterpriseServiceDetailsBean? = null
        private set

    /** 标题栏中间的标题 */
    val tv_title: TextView by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access with colour c4 and size 17; the text stays empty until the details
        // arrive.
        TextView(this).apply { setTextColor(getColor(R.color.c4)); textSize = 17f }
    }

    override fun bindLayout(): Int = R.layout.enterprise_activity_enterprise_service_details

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            val builder = this
            val provider = TitleTextViewProvider(this@EnterpriseServiceDetailsAty)
            centerView { provider(this@EnterpriseServiceDetailsAty, builder) }
        }
        findViewById<TextView>(R.id.tvApply).apply {
            setTriggerDelay(600L)
            // The button is wired before the data loads, and whether it is enabled is decided
            // afterwards below.
            setOnClickListener(ApplyClickListener(this, this@EnterpriseServiceDetailsAty))
        }
        lifecycleScope.launch {
            val res = mViewModel.getEnterpriseDetails(mServiceId)
            // A null payload stops here, leaving the bean null and the views unfilled.
            val bean = res.data ?: return@launch
            mEnterpriseServiceDetailsBean = bean
            tv_title.text = bean.title
            findViewById<TextView>(R.id.tvName).text = bean.title
            findViewById<TextView>(R.id.tvCompanyName).text = bean.companyName
            // Both ends are needed. Two times format as yyyy-MM-dd, joined by 至, and if either is
            // null the field shows "".
            findViewById<TextView>(R.id.tvReportTime).text = if (bean.startTime == null || bean.endTime == null) "" else
                "${DateUtils.format(bean.startTime, "yyyy-MM-dd")}至${DateUtils.format(bean.endTime, "yyyy-MM-dd")}"
            findViewById<TextView>(R.id.tvContent).text = bean.content
            findViewById<TextView>(R.id.tvApply).apply {
                // Enabled only when isRegister is 1. The label uses isRegisterDesc, or the default
                // apply string when that is null.
                isEnabled = bean.isRegister == 1
                text = bean.isRegisterDesc ?: getString(R.string.enterprise_application)
            }
        }
    }

    companion object {
        private const val KEY_ID = "key_service_id"
        private const val KEY_TYPE_ID = "key_service_type_id"

        fun start(context: Context, id: String?, serviceTypeId: String?) {
            // Both login flags go out as false together with the two ids; if router() returns
            // null, nothing is navigated.
            ARouterUtil.router()?.build("/enterprise/EnterpriseServiceDetailsAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(KEY_ID, id)
                ?.withString(KEY_TYPE_ID, serviceTypeId)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }
}
