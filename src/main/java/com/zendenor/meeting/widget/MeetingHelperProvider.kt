/*
 * Exposes IMeetingModuleProviderHelper.instance as a no-argument function and returns whatever
 * that property holds when called.
 */
package com.zendenor.meeting.widget

import com.zendenor.meeting.config.IMeetingModuleProviderHelper

/**
 * 提供 IMeetingModuleProviderHelper
 *
 */
internal object MeetingHelperProvider : ( @JvmSuppressWildcards () -> IMeetingModuleProviderHelper) {

    override fun invoke(): IMeetingModuleProviderHelper {
        return IMeetingModuleProviderHelper.instance
    }

}
