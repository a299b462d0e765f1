/*
 * Shows an activity QR card: bind fills a status label and an image from an ActivityQrInfo,
 * encoding the QR payload into a bitmap off the main thread while the attendee is waiting, and
 * showing a fixed invalid-code image otherwise.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.zendenor.order.R
import com.zendenor.order.bean.ActivityQrInfo
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.findLifecycleScope
import kotlinx.android.synthetic.main.layout_activity_qr.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivityQrView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {
    private var item: ActivityQrInfo? = null

    init {
        inflate(context, R.layout.layout_activity_qr, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(R.drawable.bg_c11_4dp)
    }

    fun bind(activityQrInfo: ActivityQrInfo) {
        this.item = activityQrInfo
        // The status text is hidden exactly when a QR code is drawn and shown only alongside the
        // invalid image.
        tvQrStatus.isGone = activityQrInfo.isWaitUser
        tvQrStatus.text = activityQrInfo.activityAttendeeStatusDesc
        val qrText = activityQrInfo.qrCodeJson
        if (activityQrInfo.isWaitUser) {
            val activity = context.findLifecycleScope()
            // If no scope is found from the context, nothing is launched and the image stays as it
            // was.
            activity?.launch {
                if (qrText.isNullOrBlank()) return@launch
                // Encoding a 200 dp square QR bitmap is blocking work, so it runs on the IO
                // dispatcher; only the finished bitmap is set on the view.
                val qrBitmap = withContext(Dispatchers.IO) {
                    QRCodeEncoder.syncEncodeQRCode(qrText, dp2px(200))
                }
                ivQr.setImageBitmap(qrBitmap)
            }
        } else {
            ivQr.setImageResource(R.mipmap.ic_qr_invalid)
        }
    }
}
