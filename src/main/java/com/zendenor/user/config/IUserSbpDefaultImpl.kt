/*
 * Provider whose three overrides each return false: logoutWithNet, showChangeBirthday and
 * showLogOff.
 */
package com.zendenor.user.config

/**
 * Description：     默认通用实现类
 */
class IUserSbpDefaultImpl:IUserModuleProvider {

    override fun logoutWithNet(): Boolean {
        return false
    }

    override fun showChangeBirthday(): Boolean {
        return false
    }

    override fun showLogOff(): Boolean {
        return false
    }
}
