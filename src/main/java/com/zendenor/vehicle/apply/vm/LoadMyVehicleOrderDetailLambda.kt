/*
 * Produces the Retrofit Call for the details of one vehicle order, by id, when run with a
 * VehicleApplyService. invoke goes through create to get a new instance bound to the service and
 * carrying the same id. It then calls invokeSuspend on that instance with a success result, so the
 * Call comes back directly rather than through the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.vehicle.apply.entity.MyVehicleOrderDetailEntity
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import retrofit2.Call

/**
 * Suspend block of VehicleApplyRepository.loadMyVehicleOrderDetail: builds the order detail call for [id] on the service.
 */
internal class LoadMyVehicleOrderDetailLambda(
    private val id: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<VehicleApplyService, Continuation<Call<BaseData<MyVehicleOrderDetailEntity>>>, Any?> {
    private var scope: VehicleApplyService? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return scope!!.loadMyVehicleOrderDetail(id)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (LoadMyVehicleOrderDetailLambda(
            id,
            completion as Continuation<Any?>
        ).also {
            it.scope = value as com.zendenor.vehicle.apply.vm.VehicleApplyService
        }) as Continuation<Unit>
    }

    /**
     * The Any? return type lets a suspend body hand back a suspension marker; this body never
     * suspends, so it returns the Call or throws.
     */
    override fun invoke(
        service: VehicleApplyService,
        continuation: Continuation<Call<BaseData<MyVehicleOrderDetailEntity>>>
    ): Any? {
        return (create(
            service,
            continuation
        ) as com.zendenor.vehicle.apply.vm.LoadMyVehicleOrderDetailLambda).invokeSuspend(Result.success(Unit))
    }
}
