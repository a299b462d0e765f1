/*
 * Function object that returns the IUserModuleProviderHelper instance on each call, so callers can
 * put off obtaining it until needed.
 */
package com.zendenor.user.ui

import com.zendenor.user.config.IUserModuleProviderHelper

/**
 * 延迟提供用户模块辅助对象
 */
internal class LazyUserHelperLambda : () -> IUserModuleProviderHelper {
    override fun invoke(): IUserModuleProviderHelper = IUserModuleProviderHelper
}
