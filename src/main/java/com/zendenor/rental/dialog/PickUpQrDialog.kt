/*
 * Shows a full-width, non-cancelable centered dialog for a rental pick-up and draws the record's
 * QR payload into it. The entity overload unpacks the record and forwards to the string overload,
 * which builds the dialog through DialogWrapper.Builder. The entity's deposit fills the price
 * field, and the status picks the title, subtitle and field labels. The bind listener wires the
 * close button and starts a coroutine that encodes the QR bitmap on the IO dispatcher before
 * setting it on the image view.
 */
package com.zendenor.rental.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogWrapper
import com.zendenor.rental.R
import com.zendenor.rental.display.addressTitle
import com.zendenor.rental.display.countTitle
import com.zendenor.rental.display.qrDescription
import com.zendenor.rental.display.qrTitle
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PickUpQrDialog(val context: Context) {

    /**
     * A null reserveCount stays null through the safe call, so the count field ends up empty
     * instead of showing "null".
     */
    fun showDialog(bean: RentalRecordInfoEntity) {
        showDialog(
            bean.reserveGoodsName,
            bean.reserveCount?.toString(),
            bean.deposit,
            bean.contactPhone,
            bean.addressValueText,
            bean.qrCodeInfo,
            bean.status
        )
    }

    fun showDialog(
        goodsName: String?,
        count: String?,
        goodsCost: String?,
        phone: String?,
        siteName: String?,
        qrCodeInfo: String?,
        status: Int?
    ) {
        // Each null text argument becomes an empty string, so no field shows "null".
        DialogWrapper.Builder(context)
            .setViewLayoutRes(R.layout.rental_item_pick_up_qr_dialog)
            .setFullWidth()
            .setText(R.id.tvName, goodsName ?: "")
            .setText(R.id.tvCount, count ?: "")
            .setText(R.id.tvPrice, goodsCost ?: "")
            .setText(R.id.tvPhone, phone ?: "")
            .setText(R.id.tvAddress, siteName ?: "")
            .setText(R.id.tvTitle, qrTitle(status))
            .setText(R.id.tvSubTitle, qrDescription(status))
            .setText(R.id.tvAddressTitle, addressTitle(status))
            .setText(R.id.tvCountTitle, countTitle(status))
            .setTheme(R.style.dialog_transparent_bg)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setOnBindViewHolderListener { dialog, contentView, dialogViewHelper ->
                val ivClose = contentView.findViewById<View>(R.id.ivClose)
                ivClose.setTriggerDelay(600L)
                ivClose.setOnClickListener {
                    // The dialog is dismissed only when clickEnable() returns true.
                    if (ivClose.clickEnable()) {
                        dialog.dismiss()
                    }
                }
                val ivReleaseQr = contentView.findViewById<ImageView>(R.id.ivReleaseQr)
                // If no lifecycle scope is found for the context, the QR image is never set, but
                // the close button still works.
                context.lifecycleScopeOf()?.launch {
                    // A null or blank payload leaves the image view as the layout defines it.
                    if (qrCodeInfo.isNullOrBlank()) return@launch

                    // Encode the QR code off the main thread
                    val bitmap = withContext(Dispatchers.IO) {
                        QRCodeEncoder.syncEncodeQRCode(qrCodeInfo, 151.dpToPx)
                    }
                    // This runs after withContext returns, back on the scope's own dispatcher.
                    ivReleaseQr.setImageBitmap(bitmap)
                }
            }
            .showInActivity(DialogType.BASE)
    }
}
