/*
 * Describes a supply collection code's detail and flattens it into an ordered list of row models
 * for one adapter. toAdapterEntity emits a title row, one row per supply, five labelled info rows
 * and a status-dependent footer, and returns them paired with the detail's id. The rows only share
 * the SuppliesQrAdapterInf marker type, so their order in the list is the layout order.
 */
package com.zendenor.supplies.apply.entity

import com.zendenor.base.utils.DateUtils
import com.zendenor.supplies.apply.R
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getString

/**
 * 领用码详情：申请人、事由、状态与所领物资
 */
data class SuppliesQrCodeDetailEntity(
    val id: Long? = null,
    val name: String? = null,
    val reason: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val effectiveTime: Long? = null,
    val createdAt: Long? = null,
    val list: List<SuppliesQrItemEntity>? = null
)

data class SuppliesQrItemEntity(
    val cover: String? = null,
    val materialName: String? = null,
    val quantity: Int? = null
)

internal fun SuppliesQrCodeDetailEntity.toAdapterEntity(): Pair<Long?, List<SuppliesQrAdapterInf>> {
    val list = mutableListOf<SuppliesQrAdapterInf>()
    /**
     * Pixel sizes are converted once and reused across the rows below.
     */
    val top15 = 15.dp
    val top4 = 4.dp
    list += SuppliesQrListTitleEntity()
    /**
     * Only the last supply row gets the 15dp bottom margin, spacing the item block from the info
     * rows: for three supplies, indexes 0 and 1 get 0 and index 2 gets 15dp. A null or empty list
     * adds no item rows.
     */
    this.list?.forEachIndexed { index, supply ->
        list += SuppliesQrListEntity(
            cover = supply.cover,
            name = supply.materialName,
            num = supply.quantity ?: 0,
            marginBottom = if (index != this.list!!.lastIndex) 0 else top15
        )
    }
    /**
     * Null text fields become empty strings, so each info row still renders with its label.
     */
    list += SuppliesQrInfoEntity(
        key = getString(R.string.supplies_apply_the_applicant),
        value = this.name ?: "",
        marginTop = top15,
        marginBottom = top15,
        isBold = true
    )
    list += SuppliesQrInfoEntity(
        key = getString(R.string.supplies_apply_apply_reason),
        value = this.reason ?: "",
        isLineStyle = true,
        marginBottom = top15
    )
    list += SuppliesQrInfoEntity(
        key = getString(R.string.supplies_apply_order_status),
        value = this.orderStatusDesc ?: "",
        marginTop = top15,
        marginBottom = top15
    )
    list += SuppliesQrInfoEntity(
        key = getString(R.string.supplies_apply_valid_time),
        value = DateUtils.formatDate(this.effectiveTime, "yyyy-MM-dd HH:mm:ss"),
        marginBottom = top15
    )
    list += SuppliesQrInfoEntity(
        key = getString(R.string.supplies_apply_create_time),
        value = DateUtils.formatDate(this.createdAt, "yyyy-MM-dd HH:mm:ss"),
        marginBottom = top15,
        layoutBelowMargin = top4
    )
    /**
     * Status 1 adds an actionable write-off button; 2, 3 and 5 add a non-button label; any other
     * status, including null, adds no footer row.
     */
    when (this.orderStatus) {
        1 -> {
            list += SuppliesQrConfirmEntity(
                title = getString(R.string.supplies_apply_confirm_write_off)
            )
        }
        2 -> {
            list += SuppliesQrConfirmEntity(
                title = getString(R.string.supplies_apply_have_cancel_after_verification),
                isBtn = false
            )
        }
        3 -> {
            list += SuppliesQrConfirmEntity(
                title = getString(R.string.supplies_apply_has_been_cancelled),
                isBtn = false
            )
        }
        5 -> {
            list += SuppliesQrConfirmEntity(
                title = getString(R.string.base_expired),
                isBtn = false
            )
        }
    }
    return Pair(this.id, list)
}
