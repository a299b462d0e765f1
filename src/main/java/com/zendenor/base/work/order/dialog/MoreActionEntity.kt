/*
 * An entry in the more-actions list, holding an optional operation plus spacer and cancel flags.
 */
package com.zendenor.base.work.order.dialog

import com.zendenor.base.work.order.entity.Operation

class MoreActionEntity(
    var operation: Operation? = null,
    var isSpace: Boolean = false,
    var isCancel: Boolean = false
)
