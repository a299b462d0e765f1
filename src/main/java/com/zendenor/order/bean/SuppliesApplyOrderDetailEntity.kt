/*
 * Turns a supplies application detail into the ordered list of rows a detail screen shows. The
 * rows run in this order: status, an optional pickup QR code with a spacer, the item title and
 * items, then the reason, applicant and time rows, and finally the approval track. Padding and
 * corner radius values in each DelegateEntity make the reason-to-time rows look like one card. The
 * QR bitmap is encoded on Dispatchers.Default, so the converter must run inside a coroutine.
 * trackList is set after construction, and its value at call time decides whether the track
 * section appears.
 */
package com.zendenor.order.bean

import android.graphics.Bitmap
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.StringUtils
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpF
import com.zendenor.utils.app.resString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each row is appended in display order, so the order of the add calls here is the order on
 * screen.
 */
internal suspend fun SuppliesApplyOrderDetailEntity.toAdapterEntity(): List<DetailAdapterInf2> = mutableListOf<DetailAdapterInf2>()
    .apply {
        // 申领单物品状态
        add(MealOrderDetailStatusEntity(orderStatusDesc ?: "", denialReason ?: ""))
        // 提货码
        val bitmap: Bitmap? = withContext(Dispatchers.Default) {
            // No encoding is done when showQr is false, and the bitmap stays null.
            if (showQr) {
                // Encodes qrCodeJson into a square bitmap 200 dp on a side.
                QRCodeEncoder.syncEncodeQRCode(qrCodeJson, 200.dp)
            } else {
                null
            }
        }
        // This row and the spacer after it are added together only when show is true; otherwise
        // neither is added.
        SuppliesQrCodeEntity(
            qrCodeBitmap = bitmap,
            R.string.order_qr_code_for_item_collection.resString,
            R.string.order_please_show_the_qr_code_when_picking_up_your_items.resString,
            qrError,
        ).takeIf { it.show }?.run {
            // 提货码添加
            add(this)
            // 提货码和物品之间的间隔
            add(MealOrderDetailSpaceEntity())
        }
        // 物品标题
        add(SuppliesListTitleEntity())
        // 物品列表
        list?.forEachIndexed { index, item ->
            val isLast: Boolean = index == list.lastIndex
            // A missing quantity shows as 0. isLast is true only for the final index, so three
            // items give false, false, true.
            add(SuppliesListEntity(item.cover, item.materialName, item.quantity ?: 0, isLast))
        }
        // item左右边距
        val defaultPadding = 16.dp
        // item上下边距
        val defaultVPadding = 16.dp
        // 下拉面板左、右边距
        val m12 = 12.dp
        // item item的间距
        val defaultSpacing = 4.dpF
        // 申领理由
        MealOrderDetailPersonEntity(
            name = StringUtils.getString(R.string.order_apply_apply_reason),
            text = reason ?: "",
            delegate = DelegateEntity(defaultPadding, defaultVPadding, m12, m12, isFirst = true, isLast = true)
        ).run { add(this) }
        // 申领人
        MealOrderDetailPersonEntity(
            name = StringUtils.getString(R.string.order_the_applicant),
            text = name ?: "",
            delegate = DelegateEntity(defaultPadding, 0, m12, m12)
        ).run { add(this) }
        // 创建时间
        val bottomRadius: Float = if (isComplete) 0f else defaultSpacing.toFloat()
        // When the order is not complete, this row closes the card with a bottom padding of 16 dp
        // and a bottom radius of 4 dp. When it is complete, both are 0 because the pickup row
        // below takes over the bottom edge.
        MealOrderDetailPersonEntity(
            name = StringUtils.getString(R.string.order_creation_time),
            text = DateUtils.format(createdAt, "yyyy-MM-dd HH:mm:ss"),
            delegate = DelegateEntity(defaultPadding, if (!isComplete) defaultVPadding else 0, m12, m12, 0f, 0f, bottomRadius, bottomRadius)
        ).run { add(this) }
        // 领取时间
        if (isComplete) {
            // Added only for completed orders. It has no top padding, so it joins the creation
            // row, and it carries the card's bottom radius.
            MealOrderDetailPersonEntity(
                name = StringUtils.getString(R.string.order_get_time),
                text = DateUtils.format(writeOffTime, "yyyy-MM-dd HH:mm:ss"),
                delegate = DelegateEntity(0, defaultVPadding, m12, m12, 0f, 0f, defaultSpacing.toFloat(), defaultSpacing.toFloat())
            ).run { add(this) }
        }
        // 订单过程
        trackList?.toList()?.takeIf { it.isNotEmpty() }?.run {
            // 订单过程标题间隔
            add(MealOrderDetailSpaceEntity())
            // 订单过程标题
            add(MealOrderDetailTrackTitleEntity())
            // 审批过程
            addAll(this)
        }
    }

/**
 * 物资申领详情；showQr 时展示提货码（qrCodeJson），qrError 为不能提货时的说明
 */
class SuppliesApplyOrderDetailEntity(
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val denialReason: String? = null,
    val showQr: Boolean = false,
    val qrCodeJson: String? = null,
    val qrError: String? = null,
    val list: List<SuppliesItem>? = null,
    val reason: String? = null,
    val name: String? = null,
    val isComplete: Boolean = false,
    val createdAt: Long? = null,
    val writeOffTime: Long? = null
) {
    /**
     * Kept out of the constructor and assigned later. The converter copies it and skips the track
     * section when it is null or empty.
     */
    var trackList: List<DetailTrackEntity>? = null

    /**
     * Any field may be null; only quantity gets a default (0) in the row mapping.
     */
    class SuppliesItem(
        val cover: String? = null,
        val materialName: String? = null,
        val quantity: Int? = null
    )
}
