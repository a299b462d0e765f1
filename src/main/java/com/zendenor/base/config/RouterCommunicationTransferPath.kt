/*
 * Route path constants for the communication transfer flow, from applying through records and
 * record detail to completion.
 */
package com.zendenor.base.config

object RouterCommunicationTransferPath {

    const val TRANSFER_APPLY_ATY = "/communication_transfer/TransferApplyAty"

    const val TRANSFER_APPLY_RECORD_ATY = "/communication_transfer/TransferApplyRecordAty"

    const val TRANSFER_APPLY_RECORD_DETAIL_ATY =
        "/communication_transfer/TransferApplyRecordDetailAty"

    const val TRANSFER_COMPLETE_ATY = "/communication_transfer/TransferCompleteAty"

}
