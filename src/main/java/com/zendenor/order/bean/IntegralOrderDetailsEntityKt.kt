/*
 * Turns an IntegralOrderDetailsEntity (a points-redemption order) into the flat, ordered list of
 * rows a detail adapter renders, returned paired with the source entity. Rows are appended
 * strictly in display order: status, an address block or QR block, the goods card, the order
 * information section, then an optional logistics section. Which rows appear is decided by the
 * online, waitUse, finish and canceled flags. DetailListDecorator.decorate runs on the list after
 * each section is appended. toAdapterEntity2 is a reduced variant that keeps only the status,
 * goods and order information rows.
 */
package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.firstItemPosition
import com.zendenor.base.utils.itemPadding
import com.zendenor.base.utils.itemRadius
import com.zendenor.base.utils.middleItemPosition
import com.zendenor.order.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.order.base.entity.OrderDetailCopyEntity
import com.zendenor.order.base.radius.DetailListDecorator
import com.zendenor.order.widget.BaseQrEntity
import com.zendenor.utils.app.contextString

fun IntegralOrderDetailsEntity.toAdapterEntity(): Pair<IntegralOrderDetailsEntity, MutableList<DetailAdapterInf2>>{
    val list = mutableListOf<DetailAdapterInf2>()
    // True only for online orders that are waiting for use or finished. It gates the logistics
    // section at the end, so an online order that is neither gets no logistics rows.
    val waitUseOrConfirmed = this.online && (this.waitUse || this.finish) // 物流
    val finished = this.online && this.finish // 完成时间

    // Needs !online, so it never holds together with the two flags above. For example, offline
    // with finish=true gives qrCodeShow=true, while waitUseOrConfirmed and finished stay false.
    val qrCodeShow = !this.online && (this.waitUse || this.finish) // 二维码
    // The status row always comes first. The cancel reason is passed only for canceled orders, and
    // an empty string otherwise.
    list.add(MealOrderDetailStatusEntity(this.orderStatusDesc.orEmpty(),
        if (this.canceled) this.cancelReason.orEmpty() else "" ))
    if (this.online){
        // Only online orders get the receiver row and spacer. Name and mobile are joined with one
        // space.
        list.add(OrderAddressEntity("${this.receiptName} ${this.receiptMobile}", this.receiptAddress.orEmpty()))
        // 空行
        list.add(MealOrderDetailSpaceEntity())
    }
    if (qrCodeShow) {
        // 二维码
        val pickUpAddress: String = this.pickUpAddress ?: ""
        list.add(
            BaseQrCodeShowEntity(
                BaseQrEntity(
                    content = this.qrCodeJson ?: "",
                    showQrCode = this.waitUse,
                    tips = contextString(R.string.order_qr_code_for_item_collection),
                    addressStr = if (pickUpAddress.isBlank()) {
                        ""
                    } else {
                        "${contextString(R.string.order_pick_up_address_title)}$pickUpAddress"
                    },
                    usedStr = contextString(com.zendenor.order.base.R.string.base_has_been_used)
                )
            )
        )
    }
    // A null goods id becomes "", so IntegralGoodsEntity always receives a non-null string.
    val obId = this.businessGoodsId?.toString() ?: ""
    list.add(
        IntegralGoodsEntity(
            icon = this.cover ?: "",
            name = this.goodsName ?: "",
            point = this.goodsPoint ?: "0",
            businessGoodsId = obId,
            type = this.type,
            lotteryActivityPath = this.lotteryActivityPath,
            entity = DelegateEntity(
                leftPadding = itemPadding(),
                rightPadding = itemPadding(),
                topPadding = itemPadding(),
                bottomPadding = itemPadding()
            )
        )
    )
    list.add(MealOrderDetailSpaceEntity())
    list.add(MealOrderDetailTrackTitleEntity(contextString(R.string.order_order_information)))
    // The first row of a card section uses firstItemPosition and the later rows use
    // middleItemPosition. A new section must restart with firstItemPosition, as the logistics
    // block does.
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_order_type), this.typeDesc.orEmpty(), DelegateEntity(firstItemPosition(), 0, itemPadding(), itemPadding())))
    // A null quantity shows "0" here, whereas toAdapterEntity2 shows "" for the same case.
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_goods_num), this.quantity ?: "0", DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_consumption_points), this.usePoint ?: "0", DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_delivery_method), this.deliveryWayDesc.orEmpty(), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_exchange_time), DateUtils.format(this.createdAt, "yyyy-MM-dd HH:mm:ss"), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    // 取消时间
    if (this.canceled){
        list.add(MealOrderDetailPersonEntity( contextString(R.string.order_cancellation_time), DateUtils.format(this.cancelDate, "yyyy-MM-dd HH:mm:ss"), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    }
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_order_number), this.orderNo.orEmpty(), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    // 完成
    if (finished){
        list.add(MealOrderDetailPersonEntity( contextString(R.string.base_order_complete_time), DateUtils.format(this.receiptDate, "yyyy-MM-dd HH:mm:ss"), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    }
    // Runs once the order information rows are in place, before any logistics rows exist. Rows
    // appended later only get the second call below.
    DetailListDecorator.decorate(list, itemRadius(), itemPadding())
    if (waitUseOrConfirmed){
        list.add(MealOrderDetailSpaceEntity())
        list.add(MealOrderDetailTrackTitleEntity(contextString(R.string.order_logistics_information)))
        // The logistics section starts a new card with firstItemPosition after its own spacer and
        // title.
        list.add(MealOrderDetailPersonEntity( contextString(R.string.order_logistics_company), this.expressCompany.orEmpty(), DelegateEntity(firstItemPosition(), 0, itemPadding(), itemPadding())))
        // The tracking number uses OrderDetailCopyEntity rather than the person row type used
        // around it. It stays in the middle position.
        list.add(OrderDetailCopyEntity(contextString(R.string.order_shipment_number), this.trackingNumber.orEmpty(), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
        list.add(MealOrderDetailPersonEntity( contextString(R.string.order_delivery_time), DateUtils.format(this.deliverDate, "yyyy-MM-dd HH:mm:ss"), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
        // A second pass over the whole list, now including the logistics rows, so earlier rows are
        // passed to decorate again.
        DetailListDecorator.decorate(list, itemRadius(), itemPadding())
    }
    // The entity is returned unchanged next to the rows, so callers get both from one call.
    return Pair(this, list)
}

/**
 * Builds the same status, goods and order information rows as toAdapterEntity but never adds
 * address, QR, cancellation-time or logistics rows. decorate runs once at the end.
 */
fun IntegralOrderDetailsEntity.toAdapterEntity2():Pair<IntegralOrderDetailsEntity, MutableList<DetailAdapterInf2>>{
    val list = mutableListOf<DetailAdapterInf2>()
    // bar copies finish with no online check. Any finished order, online or not, gets the
    // completion time row.
    val bar = this.finish
    list.add(MealOrderDetailStatusEntity(this.orderStatusDesc.orEmpty(), if (this.canceled) this.cancelReason.orEmpty() else "" ))
    val obId = this.businessGoodsId?.toString() ?: ""
    list.add(IntegralGoodsEntity(
            icon = this.cover ?: "",
            name = this.goodsName ?: "",
            point = this.goodsPoint ?: "0",
            businessGoodsId = obId,
            type = this.type,
            lotteryActivityPath = this.lotteryActivityPath,
            entity = DelegateEntity(
                leftPadding = itemPadding(),
                rightPadding = itemPadding(),
                topPadding = itemPadding(),
                bottomPadding = itemPadding()
            )
        ))
    list.add(MealOrderDetailSpaceEntity())
    list.add(MealOrderDetailTrackTitleEntity(contextString(R.string.order_order_information)))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_order_type), this.typeDesc.orEmpty(), DelegateEntity(firstItemPosition(), 0, itemPadding(), itemPadding())))
    // A null quantity becomes an empty string here, not "0" as in toAdapterEntity.
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_goods_num), this.quantity.orEmpty(), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_consumption_points), this.usePoint ?: "0", DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_delivery_method), this.deliveryWayDesc.orEmpty(), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_exchange_time), DateUtils.format(this.createdAt, "yyyy-MM-dd HH:mm:ss"), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    list.add(MealOrderDetailPersonEntity(contextString(R.string.order_order_number), this.orderNo.orEmpty(), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    if (bar){
        list.add(MealOrderDetailPersonEntity( contextString(R.string.base_order_complete_time), DateUtils.format(this.receiptDate, "yyyy-MM-dd HH:mm:ss"), DelegateEntity(middleItemPosition(), 0, itemPadding(), itemPadding())))
    }
    // This is the only decorate call here, since nothing is appended after the order information
    // rows.
    DetailListDecorator.decorate(list, itemRadius(), itemPadding())
    return Pair(this, list)
}
