/*
 * Empty marker interface, kept through code shrinking by @Keep.
 */
package com.zendenor.lot.base.entity

import androidx.annotation.Keep

@Keep
interface DeviceControlAdapterInf {

}
