/*
 * Produces the Retrofit Call for the config data request when run with a VehicleApplyService.
 * invoke gets a fresh instance bound to the service through create, then runs invokeSuspend on it
 * at once. That returns the unexecuted Call without suspending, and executing it is left to the
 * caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.vehicle.apply.entity.ConfigCarBean
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import retrofit2.Call

/**
 * Suspend block of VehicleApplyRepository.getConfigData: builds the config data call on the service.
 */
internal class GetConfigDataLambda(completion: Continuation<Any?>?) :
    SuspendLambda(
        2,
        completion
    ), Function2<VehicleApplyService, Continuation<Call<BaseData<ConfigCarBean>>>, Any?> {
    /**
     * Null until create assigns it, so invokeSuspend only works on an instance that create built.
     */
    private var scope: VehicleApplyService? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows if resumed with a failure; with the Result.success(Unit) that invoke passes, it
        // returns normally.
        result.getOrThrow()
        return scope!!.getConfigData()
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (GetConfigDataLambda(completion as Continuation<Any?>).also {
            it.scope = value as com.zendenor.vehicle.apply.vm.VehicleApplyService
        }) as Continuation<Unit>
    }

    override fun invoke(
        service: VehicleApplyService,
        continuation: Continuation<Call<BaseData<ConfigCarBean>>>
    ): Any? {
        return (create(
            service,
            continuation
        ) as com.zendenor.vehicle.apply.vm.GetConfigDataLambda).invokeSuspend(Result.success(Unit))
    }
}
