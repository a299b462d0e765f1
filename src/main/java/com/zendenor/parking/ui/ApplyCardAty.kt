/*
 * First step of the monthly card application. It collects the plate, owner name and phone, checks
 * them on the server, and then hands them to ApplyCard2Aty. It is launched either fresh, with the
 * count of cards already in the package, or for reapplying after a rejection, with the previous
 * ApplyCarEntity, whose plate, name and phone prefill the inputs. The plate input is bound to an
 * on-screen plate keyboard dialog. That dialog is hidden before validation and is given the back
 * key first.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.InputPlateDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.widget.InputPlateView
import com.zendenor.parking.R
import com.zendenor.parking.bean.ApplyCarEntity
import com.zendenor.parking.config.ParkingConfig
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 月卡申请：填写车牌、车主姓名与电话，校验通过后填写申请表单（[ApplyCard2Aty]）
 */
@Route(path = "/parking/ApplyCardAty")
class ApplyCardAty : BaseActivity() {

    companion object {

        private const val CARD_SIZE_KEY = "card_size_key"

        /**
         * 新申请，[size] 为卡包中已有的月卡数
         */
        fun launch(context: Context, size: Int) {
            // Fresh application: no APPLY_CARD_KEY extra is set, so entity stays null and every
            // input starts empty.
            val callback = ARouterUtil.navigationCallback()
            ARouterUtil.router()
                ?.build("/parking/ApplyCardAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withInt(CARD_SIZE_KEY, size)
                ?.navigation(context, callback)
        }

        /**
         * 被拒绝后重新申请，带上次填写的信息
         */
        fun launch(context: Context, entity: ApplyCarEntity) {
            // Reapplication: the entity also carries the previous formDataId, which next passes on
            // to the second step.
            val callback = ARouterUtil.navigationCallback()
            ARouterUtil.router()
                ?.build("/parking/ApplyCardAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withSerializable(ParkingConfig.APPLY_CARD_KEY, entity)
                ?.navigation(context, callback)
        }
    }

    private val parkingVm: ParkingViewModel by ViewModelLazy(
        ParkingViewModel::class,
        ApplyCardAtyViewModelStore(this),
        ApplyCardAtyDefaultFactory(this)
    )

    /**
     * Null for a fresh application. Every use goes through a safe call, so the inputs are simply
     * left empty then.
     */
    private val entity by lazy { intent?.getSerializableExtra(ParkingConfig.APPLY_CARD_KEY) as? ApplyCarEntity }

    override fun bindLayout(): Int = R.layout.activity_apply_card

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar), ApplyCardAtyTitleBar)
        findViewById<TextView>(R.id.tvName).text = ParkingConfig.curParkName
        findViewById<InputPlateView>(R.id.viewPlateInput).apply {
            // Binds the plate view to the keyboard dialog declared in the same layout before the
            // stored plate is filled in.
            bindDialog(this@ApplyCardAty.findViewById(R.id.dialogInputPlate))
            setPlate(entity?.plate)
        }
        findViewById<EditText>(R.id.etName).setText(entity?.name)
        findViewById<EditText>(R.id.etPhone).setText(entity?.phone)
    }

    override fun initClickListener() {
        val tvNext = findViewById<AlphaTextView>(R.id.tvNext)
        tvNext.setTriggerDelay(600L)
        tvNext.setOnClickListener {
            if (tvNext.clickEnable()) next()
        }
    }

    private fun next() {
        val plate = findViewById<InputPlateView>(R.id.viewPlateInput).plateNum
        // A blank plate is rejected locally with a toast, so no validation request is sent for it.
        if (plate.isBlank()) {
            "请填写完整的车牌号".toast(this)
            return
        }
        // Hides the plate keyboard so it does not stay over the screen while validation runs and
        // the next page opens.
        findViewById<InputPlateDialog>(R.id.dialogInputPlate).hide()
        // Name and phone are only trimmed here. Whether they are acceptable is decided by
        // applyValidation on the server.
        val name = findViewById<EditText>(R.id.etName).text.toString().trim()
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        lifecycleScope.launch {
            // 服务端校验车牌、姓名、电话以及该车牌是否已申请
            if (parkingVm.applyValidation(this@ApplyCardAty, plate, phone, name)) {
                // Only formDataId is kept from the earlier entity. Plate, name and phone always
                // come from the current inputs, so edits made on reapplication are sent.
                ApplyCard2Aty.launch(this@ApplyCardAty, ApplyCarEntity(plate, name, phone, entity?.formDataId))
            }
        }
    }

    override fun onBackPressed() {
        // A true result means the plate dialog used the back key itself. Only otherwise does the
        // activity handle back.
        if (!findViewById<InputPlateDialog>(R.id.dialogInputPlate).onBackPress()) {
            super.onBackPressed()
        }
    }
}
