/*
 * Collects the ids of selected ServiceCenterItemType entries into a set that is built once, on
 * first use, and is visible only inside this module.
 */
package com.zendenor.scaffold.bean

import kotlin.LazyThreadSafetyMode

/**
 * LazyThreadSafetyMode.NONE adds no locking, so concurrent first access can build the set more
 * than once.
 */
internal val serviceCenterItemIds by lazy(LazyThreadSafetyMode.NONE) {
    setOf(
        ServiceCenterItemType.WARNING_ANALYSIS.id,
        ServiceCenterItemType.IO_ANALYSIS.id,
        ServiceCenterItemType.ENERGY_ANALYSIS.id,
        ServiceCenterItemType.NFC_BIND.id,
        ServiceCenterItemType.PLATE_QUERY.id,
        ServiceCenterItemType.RELEASE_ARTICLES.id,
        ServiceCenterItemType.ORDER_ANALYSIS.id,
        ServiceCenterItemType.ITEM_RENTAL.id,
        ServiceCenterItemType.OCCASIONAL_EXPENSES.id,
        ServiceCenterItemType.OCCASIONAL_JSCAR.id,
        ServiceCenterItemType.OCCASIONAL_XUNCFENXI.id,
    )

}
