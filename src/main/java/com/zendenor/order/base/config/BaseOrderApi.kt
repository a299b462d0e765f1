/*
 * Holds relative endpoint path templates; braces mark Retrofit path placeholders.
 */
package com.zendenor.order.base.config

object BaseOrderApi {

    const val LOAD_MOVE_PHONE_ORDER_DETAIL = "commovemachine/v1/communication/{id}/{userFlag}"

}
