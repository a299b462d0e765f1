package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.api.ScaffoldService

private object TeamTodoStatisticReference {
    /**
     * Operator invoke lets callers write TeamTodoStatisticReference(service) like a call.
     */
    suspend operator fun invoke(scaffoldService: ScaffoldService) =
        scaffoldService.loadTeamTodoStatistic()
}
