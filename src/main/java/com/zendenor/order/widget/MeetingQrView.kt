/*
 * Shows a meeting-room order's sign-in QR code, with one action button whose job depends on the
 * code's status. bind or bindSDZH stores the order and calls loadQrInfo, which fetches the QR
 * details through OrderViewModel and sets the image, status label and button text. A successful
 * load caches the result in meetQrInfo, and the click listener branches on that cached status. The
 * context must be both a lifecycle owner and a ViewModelStoreOwner for any load to happen, and
 * nothing loads until an order is bound.
 */
package com.zendenor.order.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.zendenor.base.bean.ShareBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.ShareDialog
import com.zendenor.base.dialog.ShareType
import com.zendenor.base.dialog.SharePlatform
import com.zendenor.order.R
import com.zendenor.order.bean.MeetingQrDetails
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getLifecycleOwner
import com.zendenor.utils.app.getLifecycleScope
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.layout_meeting_qr.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 会议签到二维码View 会议室使用
 **/
class MeetingQrView(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    // 邀请分享功能
    private val aty = context as? Activity
    /**
     * Null when the context is not an Activity, and then the invite action shows nothing.
     */
    private val shareDialog: ShareDialog? by lazy {
        aty?.let {
            ShareDialog(it)
        }
    }
    /**
     * Last successful QR details, read by the click listener. It stays null until a load succeeds
     * and goes back to null on a network error.
     */
    private var meetQrInfo: MeetingQrDetails? = null

    /**
     * Comes from the provider of the context, so it is shared with the host screen. It is null
     * when the context is not a ViewModelStoreOwner, and then loads and share requests are
     * skipped.
     */
    private val mViewModel by lazy {
        (context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(OrderViewModel::class.java)
        }
    }

    /**
     * 显示刷新按钮
     */
    private var showRefreshBtn = true

    init {
        inflate(context, R.layout.layout_meeting_qr, this)
        val array = context.obtainStyledAttributes(attr, R.styleable.MeetingQrView)
        // Defaults to true when the layout sets no value. bindSDZH later forces it to false.
        showRefreshBtn = array.getBoolean(R.styleable.MeetingQrView_show_refresh_btn, true)
        array.recycle()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.bg_c11_4dp)
        setPadding(0, 20.dp, 0, 20.dp)
        tvQrProcess.setTriggerDelay(600L)
        tvQrProcess.setOnClickListener {
            if (tvQrProcess.clickEnable()) {
                // Clicks reload the code until a successful load has set meetQrInfo.
                if (meetQrInfo == null) loadQrInfo() else meetQrInfo?.let { meetQrInfo ->
                    when (meetQrInfo.qrCode?.status) {
                        // Status 2 (expired) reloads the code, 0 opens the invite share, and 1
                        // copies the admin contact. Any other value, such as 3 or a null status,
                        // posts true on the order-detail refresh event.
                        QR_STATUS_INVALID -> loadQrInfo()
                        QR_STATUS_NORMAL -> invitePerson(meetQrInfo)
                        QR_STATUS_NO_DEVICE -> StringUtils2.copyText(meetQrInfo.adminContact)
                        else -> LiveEventBus.get<Boolean>("EVENT_BUS_REFRESH_ORDER_DETAIL").post(true)
                    }

                }
            }
        }
    }

    private var item: MeetingRoomOrderDetailsBean? = null
    /**
     * Each call replaces the stored order and fetches its QR code again.
     */
    fun bind(item: MeetingRoomOrderDetailsBean) {
        this.item = item
        loadQrInfo()
    }

    /**
     * Clears showRefreshBtn before loading so that loadQrInfo hides the action button. It then
     * swaps in the access-pass description and shows the order address.
     */
    fun bindSDZH(item: MeetingRoomOrderDetailsBean) {
        this.item = item
        this.showRefreshBtn = false
        loadQrInfo()
        tvDes.text = "门禁通行二维码，仅限本人使用"
        tvAddress.visibility = View.VISIBLE
        tvAddress.text = item.addressDesc
    }

    // 邀请参会人员
    private fun invitePerson(meetQrInfo: MeetingQrDetails) = context.getLifecycleScope()?.launch {

        // A share dialog opens only when the request succeeds with data. A failure or an empty
        // result does nothing.
        mViewModel?.getMeetingShareUrl(context.getLifecycleOwner()!!, item?.orderNo.toString())?.let { res ->
            if (res.success) {
                // The text opens with the user's real name, or "Hi" when the name is empty, then
                // gives the date, address and link. trimIndent removes the shared leading
                // indentation.
                res.data?.let { share ->
                    shareDialog?.show(
                            shareType = ShareType.TEXT,
                            platforms = arrayOf(SharePlatform.WECHAT, SharePlatform.QQ, SharePlatform.DING_DING, SharePlatform.COPY),
                            item = ShareBean(
                                    contentDes = """
                                    ${BaseConfig.realName.let { if(it.isEmpty())"Hi" else it}}邀请您参加会议
                                    时间：${meetQrInfo.date}
                                    地址：${meetQrInfo.address}
                                    点击链接加入会议：${share.url}
                                """.trimIndent(),
                            ),
                            onCopy = { it.contentDes.showToast(msg = "已复制快去分享吧") },
                    )
                }
            }
        }

    }

    /**
     * Encodes the string on the IO dispatcher into a 200dp bitmap, then sets it on the main
     * thread. A null or blank string leaves the current image in place.
     */
    private var setQrImg: (String?) -> Unit = { qrStr: String? ->
        context.getLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
            if (qrStr.isNullOrBlank()) return@launch
            val qrImg = withContext(Dispatchers.IO) { QRCodeEncoder.syncEncodeQRCode(qrStr, 200.dp) }
            ivQr.setImageBitmap(qrImg)
        }
    }

    /**
     * 显示二维码信息
     */
    private fun loadQrInfo() {

        val lifecycleOwner = context.getLifecycleOwner() ?: return
        val item = this.item ?: return
        // The view shows only for orders that are waiting for use or finished. For example, an
        // order that is neither is hidden and sends no request.
        visibility = if (!item.isWaitUse && !item.isFinish) GONE else VISIBLE
        if (visibility == GONE) return
        // The button is hidden when refresh is turned off or the order is finished.
        tvQrProcess.visibility = if (!showRefreshBtn || item.isFinish) GONE else VISIBLE
        lifecycleOwner.lifecycleScope.launch {
            // Sends an empty mobile number when none is stored.
            val res = mViewModel?.getMeetingSignQrcode(lifecycleOwner, item.orderNo, BaseConfig.userMobile ?: "")
            res?.let {
                if (it.success) {
                    it.data?.let { its ->
                        meetQrInfo = its
                        tvQrStatus.run {
                            // The label is hidden for a normal code and shows the server's status
                            // text for any other status.
                            visibility = if (its.qrCode?.status == QR_STATUS_NORMAL) GONE else {
                                text = its.qrCode?.statusDesc.toString()
                                VISIBLE
                            }
                        }
                        // Only status 0 draws a real code. Every other status shows the
                        // placeholder image, with "联系管理员" for 1 and "刷新" for everything else.
                        when (its.qrCode?.status) {
                            QR_STATUS_NORMAL -> {
                                setQrImg(its.qrCode!!.qrCode)
                                tvQrProcess.text = "邀请参会人员"
                            }
                            QR_STATUS_NO_DEVICE -> {
                                ivQr.setImageResource(R.mipmap.ic_qr_holder2)
                                tvQrProcess.text = "联系管理员"
                            }
                            else -> {
                                ivQr.setImageResource(R.mipmap.ic_qr_holder2)
                                tvQrProcess.text = "刷新"
                            }
                        }

                    }
                }
                // A network error is checked apart from success and shows the expired look, and
                // meetQrInfo is cleared, so the button reloads the code.
                if (it.netError) {
                    meetQrInfo = null
                    ivQr.setImageResource(R.mipmap.ic_qr_holder2)
                    tvQrStatus.visibility = View.VISIBLE
                    tvQrStatus.text = "二维码已失效"
                    tvQrProcess.text = "刷新"
                }
            }

        }
    }

    /**
     * These values are compared against qrCode.status both when loading and when the button is
     * clicked.
     */
    companion object {
        // 当前状态  0、正常显示；1、未绑定设备；2、二维码过期；3、无二维码数据
        const val QR_STATUS_NORMAL = 0
        const val QR_STATUS_NO_DEVICE = 1
        const val QR_STATUS_INVALID = 2
        const val QR_STATUS_NO_DATA = 3
    }


}
