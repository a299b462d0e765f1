/*
 * Lazily yields six slots in a fixed type order, each holding the first matching entity or null,
 * so slot positions never shift.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.widget.SbpHomeButton

class OrderSbpHomeSequence(private val entities: List<SbpHomeButton.Entity>?) : Sequence<SbpHomeButton.Entity?> {
    override fun iterator(): Iterator<SbpHomeButton.Entity?> = iterator {
        // A null list or a missing type yields null, and any later entity with a repeated type is
        // skipped.
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.TO_DO_OF_ORDER })
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.SUPERVISE_OF_ORDER })
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.TO_DO_OF_PATROL })
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.TO_DO_OF_INSPECTION })
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.WAIT_SYNC_OF_PATROL })
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.TO_DO_OF_APPROVAL })
    }
}
