/*
 * Waits 500 ms per value, then converts each FlagBean Resource to a Boolean Resource and emits it
 * downstream.
 */
package com.zendenor.report.meal.vm

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.base.bean.FlagBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private class VerifyQrFlowCollector(private val downstream: FlowCollector<Resource<Boolean>>) :
    FlowCollector<Resource<FlagBean>> {
    override suspend fun emit(value: Resource<FlagBean>) {
        delay(500)
        // Null data or a null flag maps to false.
        downstream.emit(convert(value, value.data?.flag == true))
    }
}
