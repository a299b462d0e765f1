/*
 * Screen where the user enters a plate number and binds a card to it through
 * ParkingViewModel.cardBind. setup wires the title bar, the add button, the plate input and its
 * input dialog, and the park name. Tapping add checks the plate, shows a loading dialog and
 * observes the returned resource. A successful result with flag true shows its result inside that
 * dialog. Any other finished result dismisses the dialog and branches on actionType. The
 * loadingDialog field is shared between the show, observe and dismiss steps, and the dialog's
 * dismiss callback clears it.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.InputPlateDialog
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.entity.PlateHistoryEntity
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.widget.DialogHelper
import com.zendenor.base.widget.InputPlateView
import com.zendenor.parking.R
import com.zendenor.parking.config.ParkingConfig
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/parking/CardBindAty")
class CardBindAty : BaseActivity() {

    /**
     * Scoped to this activity by the viewModels delegate, so it survives configuration changes.
     */
    private val parkingVm by viewModels<ParkingViewModel>()

    /**
     * Read once on first access; it is 0 when the intent or the extra is missing.
     */
    private val cardSize by lazy {
        intent?.getIntExtra(CARD_SIZE_KEY, 0) ?: 0
    }

    // 加载弹窗
    private var loadingDialog: ProcessDialog? = null

    // 添加按钮点击
    private fun onAddClick(v: View?) {
        cardBind()
    }

    /**
     * Removes any ProcessDialog already registered under the class-name tag, then shows a new one
     * only while the activity is not finishing.
     */
    private fun showLoadingDialog() {
        val tag = ProcessDialog::class.java.simpleName
        val oldDialog = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
        oldDialog?.let { supportFragmentManager.beginTransaction().apply { remove(it); commit() } }
        var dialog: ProcessDialog? = null
        if (!isFinishing && oldDialog?.isAdded != true) {
            hideKeyboard(this)
            dialog = ProcessDialog().apply {
                // Clearing the reference here turns later showResult or dismiss calls from the
                // observer into no-ops on a dismissed dialog.
                setDismissCallback {
                    loadingDialog = null
                    // 弹窗被取消时关闭页面
                    if (!isFinishing && isCancelled()) {
                        finish()
                    }
                }
            }
            dialog.show(supportFragmentManager, tag)
        }
        // Stays null when no new dialog was shown in this call.
        loadingDialog = dialog
    }

    //月卡绑定
    private fun cardBind() {
        val plateView = findViewById<InputPlateView>(R.id.viewPlateInput)

        val plateNumber = plateView.plateNum
        // A blank plate returns before any dialog opens or request is sent.
        if (plateNumber.isBlank()) {
            "请填写完整的车牌".toast(getActivityContext())
            return
        }
        showLoadingDialog()
        // The activity is the lifecycle owner, so the observer can run several times as the
        // resource changes. Resources that are neither success nor failure, such as an in-progress
        // state, match no branch and are ignored.
        parkingVm.cardBind(plateNumber).observe(this){ resource ->
            when{
                // Only a success whose data has flag true counts as added. The
                // loading dialog stays open and shows the result for 1500 ms.
                resource.success && resource.data?.flag == true -> {//添加成功
                    loadingDialog?.showResult("已添加月卡", R.drawable.svg_base_operation_success, 1500)
                }
                // A success whose data is null, or whose flag is not true, also lands here with
                // failures.
                resource.success || resource.failure -> {// 已处理
                    loadingDialog?.dismissAllowingStateLoss()
                    // For actionType values other than 101 to 104, the only effect is that the
                    // dialog is dismissed.
                    when (resource.actionType) {
                        101 -> {//车辆没有月卡
                            DialogHelper.showDialog(
                                this,
                                message = "因月卡数量有限,请与企业行政或前台人员资讯办理",
                                messageTitle = "抱歉！车辆未申请月卡",
                                cancelText = "取消",
                                confirmText = ""
                            )
                        }
                        102 -> {//其余提示信息
                            resource.message?.let { msg ->
                                msg.toast(getActivityContext())

                            }
                        }
                        103 -> {//月卡超过10张
                            // The cancel button dismisses the dialog through dismissDialog.
                            DialogHelper.showDialog(
                                this,
                                message = "请解绑其他月卡后再添加",
                                messageTitle = "无法添加，月卡已超出10张",
                                cancelText = "知道了",
                                cancelAction = { dialog, which ->
                                    dismissDialog(dialog, which)
                                },
                                confirmText = null
                            )
                        }
                        104 -> {//月卡失效
                            DialogHelper.showDialog(
                                this,
                                message = "请前往物业中心申请",
                                messageTitle = "月卡已注销",
                                cancelText = "取消",
                                confirmText = ""
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the (DialogInterface, Int) signature expected by cancelAction; the button index is
     * not used.
     */
    private fun dismissDialog(dialog: DialogInterface,@Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()
    }

    override fun onBackPressed() {
        // The plate input dialog gets the back press first; the activity handles it only when
        // onBackPress returns false.
        if ( !findViewById<InputPlateDialog>(R.id.dialogInputPlate).onBackPress()) {
            super.onBackPressed()
        }
    }

    override fun setup() {

        // 初始化标题栏
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("添加月卡")
        }
        // 添加按钮
        findViewById<AlphaTextView>(R.id.tvAdd).setOnClickListener(::onAddClick)
        // 输入监听
        findViewById<InputPlateView>(R.id.viewPlateInput).inputChangeListener = {
            findViewById<AlphaTextView>(R.id.tvAdd).isEnabled =
                !findViewById<InputPlateView>(R.id.viewPlateInput).plateNum.isBlank()
        }
        findViewById<TextView>(R.id.tvName).text = ParkingConfig.curParkName
        findViewById<InputPlateView>(R.id.viewPlateInput).bindDialog(
            findViewById(R.id.dialogInputPlate)
        )
        // The cast selects the setPlate overload that takes a PlateHistoryEntity.
        findViewById<InputPlateView>(R.id.viewPlateInput).setPlate(null as PlateHistoryEntity?)

    }

    override fun bindLayout(): Int {
        return R.layout.activity_card_bind
    }

    @Suppress("unused")
    companion object {

        private const val CARD_SIZE_KEY = "card_size_key"

        private val TAG = CardBindAty::class.java.simpleName

        /**
         * Each builder step uses a safe call, so nothing happens when getRouter returns null. The
         * size argument travels under CARD_SIZE_KEY and becomes cardSize.
         */
        fun launch(context: Context, size: Int) {
            val callback = ARouterUtil.getCallback()
            ARouterUtil.getRouter()
                ?.build("/parking/CardBindAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withInt(CARD_SIZE_KEY, size)
                ?.navigation(
                    context,
                    callback
                )
        }
    }
}
