/*
 * Detail-list row for a pickup QR code; show turns true once a bitmap exists or the error text is
 * non-blank.
 */
package com.zendenor.order.bean

import android.graphics.Bitmap
import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 领取物资的二维码；生成失败时 qrBitmap 为空，显示 error
 */
class SuppliesQrCodeEntity(
    qrCodeBitmap: Bitmap?,
    val title: String,
    val sub: String,
    val error: String?
) : DetailAdapterInf2 {
    val qrBitmap: Bitmap? = qrCodeBitmap

    /** 有二维码或有说明时才展示 */
    val show: Boolean get() = qrBitmap != null || !error.isNullOrBlank()
}
