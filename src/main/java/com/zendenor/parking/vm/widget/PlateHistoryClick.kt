/*
 * Callback type that receives the plate history entry a user tapped.
 */
package com.zendenor.parking.vm.widget

import com.zendenor.base.entity.PlateHistoryEntity

typealias PlateHistoryClick = (PlateHistoryEntity) -> Unit
