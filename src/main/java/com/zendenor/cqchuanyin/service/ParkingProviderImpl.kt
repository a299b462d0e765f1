package com.zendenor.cqchuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.parking.config.ParkingProvider

/**
 * 停车：使用默认的停车场
 */
@Route(path = "/parking_host/ParkingProviderImpl")
class ParkingProviderImpl : ParkingProvider
