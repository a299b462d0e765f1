/*
 * Route paths for the address list and address creation screens.
 */
package com.zendenor.base.config

object RouterMyAddressPath {
    const val MY_ADDRESS_ATY = "/address/MyAddressListAty"
    const val CREATE_ADDRESS_ATY = "/address/CreateAddressAty"
}
