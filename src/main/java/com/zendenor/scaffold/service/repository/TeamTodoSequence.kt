package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.widget.SbpHomeButton

import kotlin.sequences.SequenceScope

class TeamTodoSequence(private val entities: List<SbpHomeButton.Entity>?) {

    // Yields the first entity of each type in turn, or null when the list has none of it.
    val block: suspend SequenceScope<SbpHomeButton.Entity?>.() -> Unit = {
        yield(findEntity(SbpHomeItemType.TO_DO_OF_TEAM_ORDER))
        yield(findEntity(SbpHomeItemType.TO_DO_OF_TEAM_PATROL))
        yield(findEntity(SbpHomeItemType.SUPERVISE_OF_TEAM))
    }

    /**
     * Null entities or no match gives null; when several share a type, only the first in list
     * order is used.
     */
    private fun findEntity(type:SbpHomeItemType):SbpHomeButton.Entity?{
        return entities?.find { it.type == type }
    }
}
