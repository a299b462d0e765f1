package com.zendenor.lot.base.constants

/**
 * Provider path constants.
 */
object ProviderApiPaths {
    /**
     * Relative path with no leading slash, like the lot path constants.
     */
    const val HOME_PATH = "sts/v1/app-home"
}
