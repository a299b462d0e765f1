/*
 * Holds integer app-type codes, one general and one for the SBP side.
 */
package com.zendenor.upgrade.self.config

object UpgradeConfig {

    //APP类型
    const val APP_TYPE = 11

    //SBP端APP类型
    const val APP_TYPE_FOR_SBP = 21

}
