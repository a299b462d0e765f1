/*
 * Shows a screen where the user chooses pass or reject for the item whose id comes in the intent,
 * adds an optional remark and submits the choice. setup turns the two option views into a
 * single-choice group and wires a throttled submit button. submit reads the chosen option's tag
 * and sends it through the view model. When the response holds data, it posts a refresh event, and
 * it closes this screen and the detail screen only when the data's flag is set. launch opens this
 * route with the id.
 */
package com.zendenor.material.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.material.R
import com.zendenor.material.bean.SiteEntity
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/materialPermit/ReleaseHandleAty2")
class ReleaseHandleAty2 : BaseActivity() {

    /**
     * A missing extra becomes an empty string, so submit still sends a request, but with an empty
     * id.
     */
    private val id by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("key_id") ?: ""
    }

    private val materialVm: MaterialPermitViewModel by viewModels()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomTitleBar>(R.id.titleBar)
    }
    private val tvPass by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvPass)
    }
    private val tvRefused by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvRefused)
    }
    private val etRemark by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.etRemark)
    }
    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvSubmit)
    }

    // Each option carries its release result code as a tag
    private val tvSelect: List<TextView> by lazy {
        // setup reads tvSelect, which sets these tags before any click, so submit always finds
        // them.
        tvPass.setTag(R.id.material_release_result, PASS)
        tvRefused.setTag(R.id.material_release_result, REJECT)
        arrayOf(tvPass, tvRefused).asList()
    }

    private var siteEntity: SiteEntity? = null

    private var loadingDialog: ProcessDialog? = null

    override fun defaultBgColor(): Int {
        return R.color.c11
    }

    override fun bindLayout(): Int {
        return R.layout.material_permit_release_handle2
    }

    override fun setup() {
        initTitleBar(titleBar) {
            setTitle(R.string.material_deal_with)
        }
        tvSelect.forEach {
            if (!it.isSelected) {
                // A tap clears both options and then selects the tapped one, so at most one option
                // is selected at a time.
                it.setOnClickListener { _ ->
                    tvSelect.forEach {
                        it.isSelected = false
                    }
                    it.isSelected = true
                }
            }
        }
        // The submit button gets a 600 ms trigger delay, and submit runs only when clickEnable
        // returns true.
        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener {
            if (it.clickEnable()) {
                submit()
            }
        }
    }

    private fun submit() {
        // With nothing selected, or a tag that is not an Int, this shows a toast and returns
        // without a request; choosing tvRefused yields 2.
        val checkSelectResult = tvSelect.firstOrNull { it.isSelected }?.getTag(R.id.material_release_result) as? Int
            ?: return ToastUtils2.showToast(R.string.material_please_select_release_result)
        with(LifecycleLauncher) {
            lifeLaunch(this@ReleaseHandleAty2) {
                // The remark is trimmed, so a remark of only spaces is sent as an empty string.
                materialVm.releaseAudit(id, checkSelectResult, etRemark.text.toString().trim()).observe {
                    val data = it.data
                    if (data != null) {
                        // The refresh event is posted for any non-null data, even when flag is
                        // false; only closing the screens depends on flag.
                        LiveEventBus.get<Boolean>("IS_REFRESH_LOAD").post(true)
                        if (data.flag) {
                            ActivityUtils.finishActivity(ReleaseDetailOfHandleAty::class.java, true)
                            this@ReleaseHandleAty2.finish()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These are the result codes sent to releaseAudit as checkSelectResult.
         */
        const val PASS = 1
        const val REJECT = 2


        /**
         * A null id leaves the extra unset or null, so the screen reads it as an empty string; if
         * getRouter returns null, nothing is launched.
         */
        fun launch(context: Context, id: String?) {
            val callback = ARouterUtil.getCallback()
            ARouterUtil.getRouter()?.build("/materialPermit/ReleaseHandleAty2")?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)?.withString("key_id", id)
                ?.navigation(context, callback)
        }
    }

}
