package com.zendenor.parking.repository

import com.zendenor.parking.bean.CardPayInfoEntity

object DefaultChargeSelector {
    // Selects the charge option flagged as default, otherwise the last one.
    fun CardPayInfoEntity.invoke(isFromCache: Boolean): CardPayInfoEntity {
        // A null or empty list selects nothing.
        chargeInfoList?.run {
            (firstOrNull { it.defaultValue == true } ?: lastOrNull())?.select = true
        }
        return this
    }
}
