/*
 * Turns each QR code detail resource into an untyped resource whose payload is the adapter form,
 * and forwards it to a wrapped downstream collector.
 */
package com.zendenor.supplies.apply.vm

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.supplies.apply.entity.SuppliesQrCodeDetailEntity
import com.zendenor.supplies.apply.entity.toAdapterEntity
import kotlinx.coroutines.flow.FlowCollector

internal class QrCodeDetailMapCollector constructor(
    private val downstream: FlowCollector<Resource<Any?>>,
) : FlowCollector<Resource<SuppliesQrCodeDetailEntity>> {
    override suspend fun emit(value: Resource<SuppliesQrCodeDetailEntity>) {
        // The safe call means toAdapterEntity runs only when data is present, and a missing
        // payload becomes null.
        downstream.emit(value.convert<Any?>(value.data?.toAdapterEntity()))
    }
}
