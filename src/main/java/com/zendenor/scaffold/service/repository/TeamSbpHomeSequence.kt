/*
 * Yields three slots in fixed order for the team order, team patrol and team supervise types; each
 * holds the first match, or null if that type is absent or the list is null.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.widget.SbpHomeButton

class TeamSbpHomeSequence(private val entities: List<SbpHomeButton.Entity>?) : Sequence<SbpHomeButton.Entity?> {
    override fun iterator(): Iterator<SbpHomeButton.Entity?> = iterator {
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.TO_DO_OF_TEAM_ORDER })
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.TO_DO_OF_TEAM_PATROL })
        yield(entities?.firstOrNull { it.type == SbpHomeItemType.SUPERVISE_OF_TEAM })
    }
}
