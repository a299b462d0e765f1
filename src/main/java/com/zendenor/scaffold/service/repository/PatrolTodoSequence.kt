package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.widget.SbpHomeButton

import kotlin.sequences.SequenceScope

class PatrolTodoSequence(private val entities: List<SbpHomeButton.Entity>?) {

    // Yields the first entity of each type in turn, or null when the list has none of it.
    val block: suspend SequenceScope<SbpHomeButton.Entity?>.() -> Unit = {
        yield(findEntity(SbpHomeItemType.TO_DO_OF_ORDER))
        yield(findEntity(SbpHomeItemType.TO_DO_OF_PATROL))
        yield(findEntity(SbpHomeItemType.TO_DO_OF_INSPECTION))
        yield(findEntity(SbpHomeItemType.WAIT_SYNC_OF_PATROL))
        yield(findEntity(SbpHomeItemType.TO_DO_OF_APPROVAL))
    }

    /**
     * Null entities or no match yields null; among duplicates of one type, the earliest in list
     * order is returned.
     */
    private fun findEntity(type: SbpHomeItemType): SbpHomeButton.Entity? {
        return entities?.find { it.type == type }
    }
}
