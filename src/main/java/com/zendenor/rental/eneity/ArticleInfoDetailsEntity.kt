/*
 * Describes a rentable item and formats its money, duration, limit and stock values into display
 * strings through contextString. A null cost, duration or limit gives null text, while deposit and
 * stock always produce a string, with stock falling back to 0.
 */
package com.zendenor.rental.eneity

import com.zendenor.rental.R
import com.zendenor.utils.app.contextString
import com.zendenor.utils.app.formatDouble
import java.io.Serializable

/**
 * 可租借物品（列表项与详情共用）
 *
 * @param goodsCost 物品价值（元）
 * @param deposit 单件押金（元）
 * @param duration 租借时长（天），为空时不显示类型与价值
 * @param limitCount 单次最多预约数量
 * @param stock 各租借点库存合计
 */
data class ArticleInfoDetailsEntity(
    val id: String? = null,
    val goodsName: String? = null,
    val goodsTypeDesc: String? = null,
    val coverPicture: String? = null,
    val goodsCost: Double? = null,
    val deposit: Double? = null,
    val duration: Int? = null,
    val limitCount: Int? = null,
    val stock: Int? = null,
    val goodsDescription: String? = null
) : Serializable {

    val goodsCostText: String?
        get() = goodsCost?.let { contextString(R.string.rental_money_yuan, it.formatDouble()) }

    val durationText: String?
        get() = duration?.let { contextString(R.string.rental_duration_days, it) }

    val limitCountText: String?
        get() = limitCount?.let { contextString(R.string.rental_limit_count, it) }

    /**
     * getTotalCost uses the same format but multiplies first: for example, a deposit of 12.5 and a
     * count of 3 give 37.5 before formatDouble, and a null deposit counts as 0.0.
     */
    val depositText: String
        get() = contextString(R.string.rental_money_yuan, deposit.formatDouble())

    val stockText: String
        get() = contextString(R.string.rental_stock_count, stock ?: 0)

    /** [count] 件的押金合计 */
    fun getTotalCost(count: Int): String =
        contextString(R.string.rental_money_yuan, ((deposit ?: 0.0) * count).formatDouble())
}
