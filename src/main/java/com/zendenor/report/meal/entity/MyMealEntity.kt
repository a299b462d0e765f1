/*
 * Represents one of the user's meal reservations and derives flags and text from its status and
 * timestamps. enable, and with it showCancelBtn, is true only for status WAIT_PICKUP. getQrCode
 * uses the same check together with a non-blank rand before it encodes a pickup code off the
 * caller's thread.
 */
package com.zendenor.report.meal.entity

import android.graphics.Bitmap
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.app.dp2px
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 我的报餐的一项；待取餐时可出示取餐码、可取消
 */
data class MyMealEntity(
    val id: String? = null,
    val name: String? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val time: String? = null,
    val quantity: Int? = null,
    val note: String? = null,
    val validTime: Long? = null,
    val createdAt: Long? = null,
    val changeAt: Long? = null,
    val rand: String? = null
) {
    val enable: Boolean get() = status == MealStatus.WAIT_PICKUP
    val showCancelBtn: Boolean get() = enable
    val hasCancel: Boolean get() = status == MealStatus.CANCELLED
    val hasPickup: Boolean get() = status == MealStatus.PICKED_UP

    /**
     * For example, time "11:30" with quantity null gives "11:30 x0", and a null time gives " x0".
     */
    val orderTimeText: String get() = "${time ?: ""} x${quantity ?: 0}"
    val validTimeText: String get() = "取餐截止：" + DateUtils.formatDate(validTime, "yyyy-MM-dd HH:mm")
    val createTimeText: String get() = DateUtils.formatDate(createdAt, "yyyy-MM-dd HH:mm:ss")
    val changeTimeText: String get() = DateUtils.formatDate(changeAt, "yyyy-MM-dd HH:mm:ss")

    /**
     * 取餐码（扫码类型 10009 带 rand）；不可取餐时为 null
     */
    suspend fun getQrCode(): Bitmap? {
        // Returns before any encoding when the status is not WAIT_PICKUP or rand is null or blank.
        if (!enable || rand.isNullOrBlank()) return null
        // Encoding runs on Dispatchers.Default so it does not block the calling thread; the bitmap
        // size is dp2px(200).
        return withContext(Dispatchers.Default) {
            QRCodeEncoder.syncEncodeQRCode("{\"businessType\":\"10009\",\"rand\":\"$rand\"}", dp2px(200))
        }
    }
}
