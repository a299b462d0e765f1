/*
 * Holds the key under which ITokenProvider's defaults load, save and clear the token.
 */
package com.zendenor.net.config

object NetConfig {
    /*
    * token的本地存储名称
    */
    const val TOKEN_LOCAL_KEY = "token_local_key"
}
