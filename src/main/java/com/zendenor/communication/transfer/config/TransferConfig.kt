/*
 * Holds two constant string keys, one for received orders and one for completed applications.
 */
package com.zendenor.communication.transfer.config

object TransferConfig {
    /**
     * 接收到订单的广播key
     */
    const val RECEIVE_ORDER_KEY = "receive_order_key"

    /**
     * 任务结束的广播key
     */
    const val APPLY_COMPLETE_KEY = "apply_complete_key"
}
