/*
 * Builds and shows a full-width, centered, non-cancelable dialog that displays a trip time, a
 * traveler name and a QR code encoded from a given string. The close button is the way to dismiss
 * it, and the QR bitmap is encoded on a background dispatcher, then set on the image view.
 */
package com.zendenor.material.canceltrip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogWrapper
import com.zendenor.material.R
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.lifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReleaseQrDialog(val context: Context) {

    /***
     * @param tripTime 行程时间
     * @param travelUserName 差旅用户名称
     * @param qrJsonInfo 释放二维码携带信息
     */
    fun showDialog(tripTime: String, travelUserName: String, qrJsonInfo: String) {
        // Because setCancelable(false) is set below, tapping ivClose is the exit this code
        // provides.
        DialogWrapper.Builder(context)
            .setViewLayoutRes(R.layout.material_release_qr_dialog)
            .setFullWidth()
            .setText(R.id.tvTripTime, tripTime)
            .setText(R.id.tvTripUserName, travelUserName)
            .setTheme(R.style.dialog_transparent_bg)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setOnBindViewHolderListener { dialog, contentView, dialogViewHelper ->

                val ivClose = contentView.findViewById<View>(R.id.ivClose)
                ivClose.setTriggerDelay(600L)
                ivClose.setOnClickListener {
                    // Taps are ignored unless clickEnable allows them, which works with the 600 ms
                    // delay set above.
                    if (!ivClose.clickEnable()) return@setOnClickListener
                    dialog.dismiss()
                }

                val ivReleaseQr = contentView.findViewById<ImageView>(R.id.ivReleaseQr)
                // If the context has no lifecycle scope, the QR image is never drawn.
                context.lifecycleScope?.launch {
                    // A blank string leaves the image empty.
                    if (qrJsonInfo.isBlank()) return@launch
                    ivReleaseQr.setImageBitmap(
                        withContext(Dispatchers.Default) {
                            // The encoding runs on Dispatchers.Default, and setImageBitmap then
                            // runs back on the scope's dispatcher.
                            QRCodeEncoder.syncEncodeQRCode(qrJsonInfo, 151.dp())
                        }
                    )
                }
            }.showInActivity(DialogType.BASE)
    }
}
