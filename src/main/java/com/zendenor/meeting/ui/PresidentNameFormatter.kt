/*
 * Turns a president entry into display text: the user name, or an empty string when that name is
 * null.
 */
package com.zendenor.meeting.ui

import com.zendenor.base.entity.PresidentEntity

object PresidentNameFormatter : (PresidentEntity) -> CharSequence {
    override fun invoke(president: PresidentEntity): CharSequence {
        return president.userName ?: ""
    }

}
