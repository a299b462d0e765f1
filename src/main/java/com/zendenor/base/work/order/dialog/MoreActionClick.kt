/*
 * Names the optional callback that receives the Operation a user picks.
 */
package com.zendenor.base.work.order.dialog

import com.zendenor.base.work.order.entity.Operation

typealias MoreActionClick  = ((Operation) -> Unit)?
