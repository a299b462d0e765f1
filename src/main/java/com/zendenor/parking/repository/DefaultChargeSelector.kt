package com.zendenor.parking.repository

import com.zendenor.parking.bean.CardPayInfoEntity

object DefaultChargeSelector {
    // Selects the charge option flagged as default, otherwise the last one.
    fun CardPayInfoEntity.invoke(isFromCache: Boolean): CardPayInfoEntity {
        // A null list selects nothing; an empty list makes last() throw NoSuchElementException.
        chargeInfoList?.run {
            (firstOrNull { it.defaultValue == true } ?: last()).select = true
        }
        return this
    }
}
