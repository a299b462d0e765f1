package com.zendenor.rental.eneity

/**
 * 物品详情与其可选租借点（有库存的网点）
 */
data class ArticleDetailsCombinePointEntity(
    val articleInfoDetailsEntity: ArticleInfoDetailsEntity?,
    val rentalPointEntity: List<RentalPointEntity>?
)
