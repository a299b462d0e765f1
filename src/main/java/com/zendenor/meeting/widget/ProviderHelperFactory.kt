/*
 * Wraps IMeetingModuleProviderHelper.instance in a private no-argument function object that reads
 * it again on every call.
 */
package com.zendenor.meeting.widget

import com.zendenor.meeting.config.IMeetingModuleProviderHelper

private object ProviderHelperFactory : () -> IMeetingModuleProviderHelper {
    override fun invoke(): IMeetingModuleProviderHelper {
        return IMeetingModuleProviderHelper.instance
    }
}
