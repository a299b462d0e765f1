package com.zendenor.communication.transfer.config

/**
 * 传递api
 *
 */
object TransferApi {
    /**
     * 接收订单
     */
    const val RECEIVE_ORDER = "commovemachine/v1/repair"

    /**
     * 加载申请记录
     */
    const val LOAD_APPLY_RECORD = "commovemachine/v1/repair-page"

    /**
     * 完成订单
     */
    const val COMPLETE_ORDER = "commovemachine/v1/repair"
    /**
     * 申请
     */
    const val APPLY = "commovemachine/v1/communication"

}
