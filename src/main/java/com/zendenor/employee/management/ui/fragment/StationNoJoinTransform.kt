/*
 * Turns each office entity into its station number for joining; null becomes empty text.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.OffSetOfficeEntity

object StationNoJoinTransform : Function1<OffSetOfficeEntity, CharSequence> {
    override fun invoke(it: OffSetOfficeEntity): CharSequence {
        return it.stationNo ?: ""
    }
}
