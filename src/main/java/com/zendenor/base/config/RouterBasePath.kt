/*
 * Route constants: the three provider entries use the /base_host segment, while the two screen
 * entries use /base.
 */
package com.zendenor.base.config

object RouterBasePath {
    const val I_CUR_FRAGMENT_PROVIDER_IMPL = "/base_host/ICurFragmentProviderImpl"
    const val I_BASE_PROVIDER_IMPL = "/base_host/IBaseProviderImpl"
    const val I_BASE_LAUNCH_ROUTER_IMPL = "/base_host/IBaseLauncherProviderImpl"
    const val LAB_SCAN_QR = "/base/ScanCodeActivity"

    const val BOOK_SUCCESS_ATY = "/base/BookSuccessAty"
}
