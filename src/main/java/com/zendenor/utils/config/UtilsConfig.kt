/*
 * Holds one log tag constant, which differs from the provider's default tag.
 */
package com.zendenor.utils.config

object UtilsConfig {
    const val TAG = "fhstc_log"
}
