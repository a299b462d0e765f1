/*
 * Shows the details of one vehicle, loaded with the id from the intent, and offers an apply
 * button. A list filter passed in is stored on the view model, and carType is filled in once the
 * detail arrives. ApplyClickListener receives the button and this activity.
 */
package com.zendenor.vehicle.apply.ui

import android.content.Context
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.VehicleListFilterEntity
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.vm.VehicleApplyVm
import com.zendenor.vehicle.apply.widget.VehicleApplyDetailsBottomView
import com.zendenor.vehicle.apply.widget.VehicleApplyDetailsTopView

/**
 * 车辆详情，可从这里选用此车申请
 */
@Route(path = "/vehicle_apply/VehicleDetailsAty")
class VehicleDetailsAty : BaseActivity() {

    companion object {
        private const val KEY_ID = "key_string_id"
        /**
         * Same key string as the apply entity key in VehicleApplyAty.
         */
        private const val KEY_FILTER = "key_apply_entity"

        /**
         * @param params 车辆列表页当前的筛选条件
         */
        fun start(context: Context, id: String, params: VehicleListFilterEntity?) {
            // A null params ends up as a null filter. setup then skips it, leaving the view
            // model's default filter in place.
            ARouterUtil.router()?.build("/vehicle_apply/VehicleDetailsAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(KEY_ID, id)
                ?.withSerializable(KEY_FILTER, params)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }

    val viewModel: VehicleApplyVm by ViewModelLazy(VehicleApplyVm::class, ViewModelStoreLambda(this), ViewModelFactoryLambda(this))

    /**
     * Empty string when the extra is missing; the detail request still runs with that value.
     */
    val mId: String by lazy { intent.getStringExtra(KEY_ID).orEmpty() }

    /** 车型，详情加载后才有 */
    var carType: Int? = null
        /**
         * Written only in setup, from the detail response. It stays null until then, or when the
         * response has no data.
         */
        private set

    fun getTitleText(): String = getString(R.string.vehicle_apply_vehicle_details)

    override fun bindLayout(): Int = R.layout.vehicle_apply_activity_vehicle_details

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { TitleBarConfigurator(this@VehicleDetailsAty).configureTitleBar(this) }
        (intent.getSerializableExtra(KEY_FILTER) as? VehicleListFilterEntity)?.let { viewModel.listFilter = it }
        findViewById<AlphaTextView>(R.id.tvApply).run {
            setTriggerDelay(600L)
            setOnClickListener(ApplyClickListener(this, this@VehicleDetailsAty))
        }
        viewModel.getVehicleDetail(mId).observe(this) { res ->
            res.data?.let {
                carType = it.carType
                // Both views are bound with the same detail object each time the observer fires.
                findViewById<VehicleApplyDetailsTopView>(R.id.viewTop).bind(it)
                findViewById<VehicleApplyDetailsBottomView>(R.id.viewBottom).bind(it)
            }
        }
    }
}
