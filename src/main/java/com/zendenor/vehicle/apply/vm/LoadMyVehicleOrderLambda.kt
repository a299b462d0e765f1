/*
 * Produces the Retrofit Call of loadMyVehicleOrder for one page, with page, pageSize and status
 * fixed at construction. create copies all three into a new instance bound to the service, and
 * invoke runs invokeSuspend on that instance. Each invoke therefore sets scope on its own
 * instance, and repeated invokes do not share it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.vehicle.apply.entity.MyVehicleOrderEntity
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import retrofit2.Call

/**
 * Suspend block of VehicleApplyRepository.loadMyVehicleOrder: builds the paged own-order list call, optionally by [status].
 */
internal class LoadMyVehicleOrderLambda(
    private val page: Int,
    private val pageSize: Int,
    private val status: Int?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<VehicleApplyService, Continuation<Call<BaseData<ListResponse<MyVehicleOrderEntity>>>>, Any?> {
    private var scope: VehicleApplyService? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // status is nullable and is forwarded as is, null included. For example, page 2 with
        // pageSize 10 and status null reaches the service as (2, 10, null).
        return scope!!.loadMyVehicleOrder(page, pageSize, status)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (LoadMyVehicleOrderLambda(
            page,
            pageSize,
            status,
            completion as Continuation<Any?>
        ).also {
            it.scope = value as com.zendenor.vehicle.apply.vm.VehicleApplyService
        }) as Continuation<Unit>
    }

    override fun invoke(
        service: VehicleApplyService,
        continuation: Continuation<Call<BaseData<ListResponse<MyVehicleOrderEntity>>>>
    ): Any? {
        return (create(
            service,
            continuation
        ) as com.zendenor.vehicle.apply.vm.LoadMyVehicleOrderLambda).invokeSuspend(Result.success(Unit))
    }
}
