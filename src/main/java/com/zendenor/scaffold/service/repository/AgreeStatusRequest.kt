package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.api.ScaffoldService

/**
 * 请求同意状态
 */
private suspend fun ScaffoldService.AgreeStatusRequest(
        agreeId:String,
        agreeStatus:String
) = agreeStatusCode(agreeId, agreeStatus)
