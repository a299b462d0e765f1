package com.zendenor.rental.eneity

import com.zendenor.rental.display.showText
import java.io.Serializable

/**
 * 租借点（取货/还货网点）
 *
 * @param positionId 网点id
 * @param positionName 网点名称
 * @param contactPhone 联系电话
 * @param detailedAddress 详细地址
 * @param stock 该网点当前物品的剩余库存
 * @param timeList 营业时间
 */
data class RentalPointEntity(
    val positionId: String? = null,
    val positionName: String? = null,
    val contactPhone: String? = null,
    val detailedAddress: String? = null,
    val stock: String? = null,
    val timeList: List<OpeningTimeEntity>? = null
) : Serializable {

    /** 营业时间，每两段一行 */
    val timeListText: String?
        get() = timeList.showText
}
