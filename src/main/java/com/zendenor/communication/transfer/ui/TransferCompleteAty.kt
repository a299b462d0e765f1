/*
 * Shows a screen for completing a transfer order, where the user must attach work photos and may
 * add a remark. The companion launch routes here with the order id, which orderId later reads from
 * the intent. setup wires the submit button, and submit shows a loading dialog, uploads the
 * photos, collects their URLs and calls TransferVm.completeOrder. On success it posts true on a
 * bus event and closes the screen. The loadingDialog field is shared between the upload-failure
 * and completion paths so that either one can dismiss it.
 */
package com.zendenor.communication.transfer.ui

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.coroutine.launch
import com.zendenor.base.utils.listToString
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.communication.transfer.R
import com.zendenor.communication.transfer.vm.TransferVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.show
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import kotlin.LazyThreadSafetyMode

@Route(path = "/communication_transfer/TransferCompleteAty")
class TransferCompleteAty: BaseActivity() {

    companion object {
        private val TAG = TransferCompleteAty::class.java.simpleName

        /**
         * Passes the id under "key_order_id", the same extra that orderId reads; it returns
         * without navigating when ARouterUtil.router is null.
         */
        fun launch(context: Context, id: String) {
            val callback = ARouterUtil.navigationCallback
            val router = ARouterUtil.router ?: return
            val postcard = router.build("/communication_transfer/TransferCompleteAty")
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withString("key_order_id", id)
            postcard.navigation(context, callback)
        }
    }

    /**
     * The bus channel is looked up again on each access, and submit posts true on it only after
     * the order completes.
     */
    private val completeEvent: Observable<Boolean>
        get() = LiveEventBus.get<Boolean>("apply_complete_key")

    /**
     * A missing intent or extra yields an empty string rather than null, so completeOrder always
     * receives a non-null id.
     */
    private val orderId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("key_order_id").orEmpty()
    }

    override fun bindLayout(): Int = R.layout.communication_transfer_activity_transfer_complete

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val transferVm by viewModels<TransferVm>()
    private val viewPhoto by lazy(LazyThreadSafetyMode.NONE) { findViewById<MultiPhotoView>(R.id.viewPhoto) }
    private val etRemark by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etRemark) }
    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvSubmit) }

    /**
     * Stays null when submit decides not to show a dialog, and the null-safe dismiss calls then do
     * nothing.
     */
    private var loadingDialog: ProcessDialog? = null

    override fun setup() {
        initTitleBar(titleBar) {
            setTitle(R.string.communication_transfer_to_complete_the_order)
        }
        // Limits the remark to 100 characters as it is typed.
        etRemark.filters = arrayOf(InputFilter.LengthFilter(100))

        tvSubmit.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    submit()
                }
            }
        }
    }

    private fun submit() {
        val photoList = viewPhoto.photoList
        // Without photos the method stops before any dialog is shown or upload starts.
        if (photoList.isNullOrEmpty()) {
            show(R.string.communication_transfer_please_upload_work_photo, getContext())
            return
        }
        launch {
            // Replace a leftover loading dialog before showing a new one
            val tag = ProcessDialog::class.java.simpleName
            val oldDialog = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            if (oldDialog != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(oldDialog)
                transaction.commit()
            }
            // No new dialog is shown while the activity is finishing or while the old dialog still
            // reports isAdded, since the remove transaction is only committed, not executed
            // immediately.
            loadingDialog = if (!isFinishing && oldDialog?.isAdded != true) {
                hideKeyboard()
                ProcessDialog(false, getString(R.string.base_wait_for_submit)).also {
                    it.show(supportFragmentManager, tag)
                }
            } else {
                null
            }
            val uploadResult = OssUploadHelper.uploadPictures2Oss(photoList, getActivity())
            // On a failed upload the order is not completed and the user stays on the screen to
            // retry.
            if (!uploadResult.isSuccess) {
                loadingDialog?.dismissAllowingStateLoss()
                show(R.string.base_failed_to_submit_please_retry, getContext())
                return@launch
            }
            val remark = etRemark.text.toString().trim()
            val imageUrls = ArrayList<String>()
            // Each photo is matched to its URL by compressPath, and photos without an entry are
            // skipped, so three photos with two mapped URLs yield two URLs in photo order.
            photoList.forEach { item ->
                uploadResult.uploadedUrls?.get(item.compressPath)?.let { url ->
                    imageUrls.add(url)
                }
            }
            val photoUrls = imageUrls.listToString()

            val isSuccess = transferVm.completeOrder(orderId, remark, photoUrls)
            loadingDialog?.dismissAllowingStateLoss()
            // When completion fails, the dialog is already dismissed and the screen stays open
            // with its photos and remark intact.
            if (isSuccess) {
                completeEvent.post(true)
                finish()
            }
        }

    }
}
