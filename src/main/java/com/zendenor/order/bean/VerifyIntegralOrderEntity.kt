/*
 * Turns a points-redemption order into the ordered row list that a detail adapter renders: a
 * delivery or pick-up address block, a goods card, an order-information card and a confirm button,
 * separated by spacer rows. The class at the bottom holds the nullable order fields. The extension
 * function reads them and wraps each value in a DelegateEntity that carries margins, corner radii,
 * colours and text style. The two callbacks passed in are never invoked here; they are stored on
 * the address row and the button row so the adapter can call them on user action. The type
 * argument both reaches the goods row and picks the button label.
 */
package com.zendenor.order.bean

import android.content.Context
import android.view.Gravity
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.buttonTextColor
import com.zendenor.base.utils.defaultMargin
import com.zendenor.base.utils.labelColor
import com.zendenor.base.utils.largeDimen
import com.zendenor.base.utils.largeRadius
import com.zendenor.base.utils.primaryColor
import com.zendenor.base.utils.smallDimen
import com.zendenor.base.utils.spaceColor
import com.zendenor.base.utils.titleColor
import com.zendenor.order.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity

/**
 * 核销积分订单 -> 适配器数据
 */
fun VerifyIntegralOrderEntity.toAdapterEntity(
    chooseAddress: ((ChooseOrderAddressEntity) -> Unit),
    type: Int?,
    confirm: ((Context) -> Unit)
): MutableList<DetailAdapterInf2> {
    // Row order in this list is the on-screen order, so inserting a row means choosing its slot
    // among the spacer rows.
    val list = mutableListOf<DetailAdapterInf2>()
    list.add(MealOrderDetailSpaceEntity(spaceColor()))
    // The address row gets the raw deliveryWay string, the pick-up address, and a receipt address
    // built from the three receipt fields with its first argument left null.
    list.add(
        ChooseOrderAddressShowEntity(
            deliveryWay = this.deliveryWay,
            selectAddress = this.pickUpAddress,
            address = ChooseOrderAddressEntity(
                null,
                this.receiptAddress,
                this.receiptMobile,
                this.receiptName
            ),
            chooseAddress = chooseAddress
        )
    )
    list.add(MealOrderDetailSpaceEntity(spaceColor()))
    // A missing goodsPoint shows as "0" rather than empty, while a missing cover or name shows as
    // empty text.
    list.add(
        IntegralGoodsEntity(
            icon = cover.orEmpty(),
            name = goodsName.orEmpty(),
            price = goodsPoint ?: "0",
            num = null,
            type = type,
            null,
            null,
            defaultMargin(),
            2,
            DelegateEntity(
                radiusTL = smallDimen(),
                radiusTR = smallDimen(),
                radiusBL = smallDimen(),
                radiusBR = smallDimen()
            )
        )
    )
    list.add(MealOrderDetailSpaceEntity(spaceColor()))
    // The header rounds only its top corners and the points row below rounds only its bottom
    // corners, so the header and the three rows between them read as one card.
    list.add(
        SingleTextEntity(
            text = com.zendenor.utils.app.getStringRes(R.string.order_order_information),
            entity = DelegateEntity(
                marginStart = defaultMargin(),
                marginTop = defaultMargin(),
                marginEnd = defaultMargin(),
                marginBottom = defaultMargin(),
                radiusTL = smallDimen(),
                radiusTR = smallDimen(),
                highlight = true,
                keyNameColor = titleColor(),
                textSize = 16,
                isBold = true,
            )
        )
    )
    list.add(
        MealOrderDetailPersonEntity(
            keyName = com.zendenor.utils.app.getStringRes(R.string.order_order_type),
            content = typeDesc.orEmpty(),
            entity = DelegateEntity(
                marginStart = largeDimen(),
                marginEnd = defaultMargin(),
                marginBottom = defaultMargin()
            )
        )
    )
    // A null quantity gives empty text, not "0"; the same holds for usePoint in the next row.
    list.add(
        MealOrderDetailPersonEntity(
            keyName = com.zendenor.utils.app.getStringRes(R.string.order_goods_num),
            content = quantity?.toString().orEmpty(),
            entity = DelegateEntity(
                marginStart = labelColor(),
                marginEnd = defaultMargin(),
                marginBottom = defaultMargin()
            )
        )
    )
    list.add(
        MealOrderDetailPersonEntity(
            keyName = com.zendenor.utils.app.getStringRes(R.string.order_consumption_points),
            content = usePoint?.toString().orEmpty(),
            entity = DelegateEntity(
                marginStart = labelColor(),
                marginTop = defaultMargin(),
                marginBottom = defaultMargin(),
                marginEnd = defaultMargin(),
                radiusBL = smallDimen(),
                radiusBR = smallDimen()
            )
        )
    )
    list.add(MealOrderDetailSpaceEntity(spaceColor()))
    // Only type 2 gets the receive label; null or any other value, such as 1, gets the exchange
    // label. Tapping the button hands a Context to confirm.
    list.add(
        SingleTextEntity(
            text = com.zendenor.utils.app.getStringRes(
                if (type == 2) R.string.order_confirm_receive else R.string.order_confirm_exchange
            ),
            click = confirm,
            entity = DelegateEntity(
                marginStart = largeDimen(),
                marginTop = largeDimen(),
                radiusTL = largeRadius(),
                radiusTR = largeRadius(),
                radiusBL = largeRadius(),
                radiusBR = largeRadius(),
                backgroundColor = primaryColor(),
                keyNameColor = buttonTextColor(),
                textSize = 16,
                isBold = true,
                gravity = Gravity.CENTER
            )
        )
    )

    // Returned as a fresh mutable list, so the caller may append or remove rows.
    return list
}

/**
 * 确认订单（积分商品）：商品、数量、消耗积分与可选的收货方式（"1" 配送，"2" 自提，逗号分隔）
 */
class VerifyIntegralOrderEntity(
    val cover: String? = null,
    val goodsName: String? = null,
    val goodsPoint: String? = null,
    val typeDesc: String? = null,
    val quantity: Int? = null,
    val usePoint: Int? = null,
    val deliveryWay: String? = null,
    val pickUpAddress: String? = null,
    val receiptAddress: String? = null,
    val receiptMobile: String? = null,
    val receiptName: String? = null
)
