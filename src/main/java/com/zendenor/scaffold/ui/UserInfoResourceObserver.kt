/*
 * Receives a user-info resource and does nothing with it.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.bean.UserInfo
import com.zendenor.net.entity.Resource

internal object UserInfoResourceObserver : (Resource<UserInfo>) -> Unit {
    override fun invoke(resource: Resource<UserInfo>) = Unit
}
