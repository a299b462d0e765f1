/*
 * Builds a JSON success response carrying the current token, where a blank token becomes null.
 */
package com.zendenor.web.bean

import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.app.toJson

internal val tokenResult: String
    get() {
        val token = ITokenHelper.getToken().ifBlank { null }
        return BaseWebData.success(TokenBean(token)).toJson()
    }
