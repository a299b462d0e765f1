/*
 * Maps an office entity to its station number for display, giving an empty string when stationNo
 * is null.
 */
package com.zendenor.work.seat.ui

import com.zendenor.base.entity.OffSetOfficeEntity

/**
 * 取 stationNo，为空时返回空串。
 */
internal object StationNoMapper : (OffSetOfficeEntity) -> CharSequence {
    override fun invoke(entity: OffSetOfficeEntity): CharSequence {
        return entity.stationNo ?: ""
    }
}
