/*
 * Renders a rounded QR card from a BaseQrEntity: bind writes the title and subtitle, then either
 * draws the entity's content as a QR code or shows a placeholder image with the used-state text.
 * QR drawing runs in a coroutine on the context's lifecycle owner, which moves the encoding to the
 * IO dispatcher and sets the bitmap on the main thread.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.getCommonPadding
import com.zendenor.order.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.dp2pxF
import com.zendenor.utils.app.findLifecycleOwner
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.ui.setContent
import kotlinx.android.synthetic.main.order_view_base_qr.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BaseQrView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {
    /**
     * Built once in init; it reads the view's context on each call, so every bind uses the same
     * lifecycle lookup and encode-then-set routine.
     */
    private val setQrImg: (ImageView, String?) -> Unit

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.order_view_base_qr, this)
        val paddingPx = getCommonPadding()
        // Only vertical padding is applied, and horizontal padding is set to zero.
        setPadding(0 , paddingPx, 0, paddingPx)
        setClaBackground(ClaRoundStateType.NORMAL) {
            setRadius(dp2pxF(4))
            setBgColor(getResColor(R.color.c11))
        }
        setQrImg = { imageView: ImageView, qrCode: String? ->
            val lifecycle = context.findLifecycleOwner()?.lifecycleScope
            lifecycle?.launch(Dispatchers.Main) {
                if (qrCode.isNullOrBlank()) return@launch
                val qrBitmap = withContext(Dispatchers.IO) {
                    QRCodeEncoder.syncEncodeQRCode(qrCode, dp2px(200))
                }
                imageView.setImageBitmap(qrBitmap)
            }
        }
    }

    fun bind(qrEntity: BaseQrEntity) {
        tvTitle.setContent(qrEntity.tips)
        tvSubTitle.setContent(qrEntity.addressStr)
        // The status label is hidden while a QR code is shown and becomes visible with usedStr
        // otherwise.
        tvQrStatus.isGone = qrEntity.showQrCode
        if (qrEntity.showQrCode) {
            setQrImg(ivQr, qrEntity.content)
        } else {
            ivQr.setImageResource(R.mipmap.ic_qr_holder2)
            tvQrStatus.text = qrEntity.usedStr
        }
    }
}
