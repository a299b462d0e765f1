/*
 * Names the callback type that receives a chosen login history entry.
 */
package com.zendenor.user.dialog

import com.zendenor.user.entity.LoginHistoryEntity

typealias ClickHistory = (entity: LoginHistoryEntity) -> Unit
