/*
 * Hands back the IMeetingModuleProviderHelper reference itself through one accessor.
 */
package com.zendenor.meeting.ui

import com.zendenor.meeting.config.IMeetingModuleProviderHelper

object ProviderHelperGetter {
    fun getHelper(): IMeetingModuleProviderHelper {
        return IMeetingModuleProviderHelper
    }
}
