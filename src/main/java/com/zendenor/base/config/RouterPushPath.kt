/*
 * Single provider route constant grouped under the /push_host segment.
 */
package com.zendenor.base.config

object RouterPushPath {

    const val I_PUSH_PROVIDER_IMPL = "/push_host/IPushProviderImpl"
}
