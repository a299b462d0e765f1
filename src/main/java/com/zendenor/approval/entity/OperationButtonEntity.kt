package com.zendenor.approval.entity

/**
 * Each flag counts as shown only when it equals 1, and a null receiver gives false.
 */
val OperationButtonEntity?.isShowOverrule: Boolean
    get() = this?.overruleButton == 1

val OperationButtonEntity?.isShowTransfer: Boolean
    get() = this?.transferButton == 1
