package com.zendenor.parking.repository

import com.zendenor.parking.bean.CardListEntity

object CardListReset {
    // Clears the "add" flag on every loaded card.
    fun List<CardListEntity>.invoke(isFromCache: Boolean): List<CardListEntity> {
        // Changes each card in place, so anyone holding this list sees add cleared.
        forEach { it.add = false }
        // Returns the same list instance it changed, not a copy.
        return this
    }
}
