/*
 * Turns a device into display text: its device name, or an empty string when the name is null.
 */
package com.zendenor.meeting.ui

import com.zendenor.base.entity.DeviceEntity

object DeviceNameFormatter : (DeviceEntity) -> CharSequence {
    override fun invoke(device: DeviceEntity): CharSequence {
        return device.deviceName ?: ""
    }

}
