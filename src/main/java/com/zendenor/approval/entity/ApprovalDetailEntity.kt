package com.zendenor.approval.entity

/**
 * A detail operation shows its button only when showStatus equals 1, and a null receiver gives
 * false.
 */
fun DetailOperationEntity?.showBtn(): Boolean = this?.showStatus == 1
