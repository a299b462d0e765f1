/*
 * Second step of the monthly card application. It hosts a form fragment obtained through ARouter
 * with a fixed template code. On submit it first saves that form, then sends the application built
 * from the ApplyCarEntity read from the intent extras. After a successful application it opens the
 * success page with the new record id and closes both itself and the first step, ApplyCardAty, so
 * going back does not return to either form.
 */
package com.zendenor.parking.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.FormOperation
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.parking.R
import com.zendenor.parking.bean.ApplyCarEntity
import com.zendenor.parking.config.ParkingConfig
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 月卡申请：填写申请表单，提交表单后提交月卡申请
 */
@Route(path = "/parking/ApplyCard2Aty")
class ApplyCard2Aty : BaseActivity(), FormBelong {

    companion object {

        /**
         * 月卡申请表单的模板编码
         */
        private const val TEMPLATE_CODE = "park_monthly_record"

        /**
         * Passes the entity as a Serializable extra under ParkingConfig.APPLY_CARD_KEY. The entity
         * property below reads it back with the same key, so the two must stay in step.
         */
        fun launch(context: Context, entity: ApplyCarEntity) {
            val callback = ARouterUtil.navigationCallback()
            ARouterUtil.router()
                ?.build("/parking/ApplyCard2Aty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withSerializable(ParkingConfig.APPLY_CARD_KEY, entity)
                ?.navigation(context, callback)
        }
    }

    private val parkingVm by viewModels<ParkingViewModel>()

    private val entity by lazy {
        // Falls back to an empty ApplyCarEntity when the extra is missing or of another type, so
        // submit always has a non-null entity to send.
        intent?.getSerializableExtra(ParkingConfig.APPLY_CARD_KEY) as? ApplyCarEntity ?: ApplyCarEntity()
    }

    private val formFragment by lazy {
        val callback = ARouterUtil.navigationCallback()
        // Lazy, so one fragment instance is both attached in setup and cast to FormOperation in
        // submit. When routing returns null or something that is not a BaseFragment, nothing is
        // attached and submit returns at once.
        ARouterUtil.router()?.build("/form/FormFragment")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("template_code_key", TEMPLATE_CODE)
            ?.navigation(this, callback) as? BaseFragment
    }

    private val formOperation: FormOperation?
        get() = formFragment as? FormOperation

    override fun bindLayout(): Int = R.layout.activity_apply_card2

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar), ApplyCardAtyTitleBar)
        formFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, it)
                .commit()
        }
    }

    override fun initClickListener() {
        val tvSubmit = findViewById<AlphaTextView>(R.id.tvSubmit)
        // The 600 ms trigger delay together with the clickEnable check keeps quick repeated taps
        // from submitting the form and the application twice.
        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener {
            if (tvSubmit.clickEnable()) submit()
        }
    }

    private fun submit() {
        val operation = formOperation ?: return
        lifecycleScope.launch {
            // 先提交表单拿到表单数据id，再提交月卡申请
            val recordId = operation.submitForm(true, true) ?: return@launch
            // Runs only after the form was saved, because the application has to carry the
            // recordId that submitForm returned.
            val res = parkingVm.applyCard(this@ApplyCard2Aty, entity, recordId)
            // On failure, or on success without data, the screen stays open so the user can retry.
            // Only a returned record leads on to the success page.
            if (res.success) {
                res.data?.let {
                    ApplyCardSuccessAty.launch(this@ApplyCard2Aty, it.id.toString())
                    // Also closes the first step, so leaving the success page does not land back
                    // on the plate form.
                    ActivityUtils.finishActivity(ApplyCardAty::class.java)
                    finish()
                }
            }
        }
    }
}
