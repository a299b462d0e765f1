/*
 * An ARouter provider interface whose default getParkingId returns a fixed id and whose init does
 * nothing.
 */
package com.zendenor.parking.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Description: <ParkingProvider>
 */
interface ParkingProvider : IProvider {

    fun getParkingId(): String {
        return "4761776889231352415"
    }

    override fun init(context: Context?) {
    }
}
