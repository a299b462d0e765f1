/*
 * Holds one shared string constant, so callers all use the same value.
 */
package com.zendenor.approval.config

object ApprovalConfig {
    const val NEED_REFRESH_LIST = "need_refresh_list"
}
