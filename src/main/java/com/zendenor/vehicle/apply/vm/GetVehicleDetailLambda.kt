/*
 * Produces the Retrofit Call for one vehicle's details when run with a VehicleApplyService, with
 * the id fixed at construction. invoke hands the service to create, which builds a new instance
 * carrying the same id and the caller's continuation. invoke then calls invokeSuspend on that new
 * instance, so the instance invoke is called on never has its own scope set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.vehicle.apply.entity.VehicleDetailsBean
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import retrofit2.Call

/**
 * Suspend block of VehicleApplyRepository.getVehicleDetail: builds the vehicle detail call for [id] on the service.
 */
internal class GetVehicleDetailLambda(private val id: String, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    Function2<VehicleApplyService, Continuation<Call<BaseData<VehicleDetailsBean>>>, Any?> {
    private var scope: VehicleApplyService? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // The id is forwarded as given; it is not checked for being empty here.
        return scope!!.getVehicleDetail(id)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (GetVehicleDetailLambda(
            id,
            completion as Continuation<Any?>
        ).also {
            it.scope = value as com.zendenor.vehicle.apply.vm.VehicleApplyService
        }) as Continuation<Unit>
    }

    override fun invoke(
        service: VehicleApplyService,
        continuation: Continuation<Call<BaseData<VehicleDetailsBean>>>
    ): Any? {
        return (create(
            service,
            continuation
        ) as com.zendenor.vehicle.apply.vm.GetVehicleDetailLambda).invokeSuspend(Result.success(Unit))
    }
}
