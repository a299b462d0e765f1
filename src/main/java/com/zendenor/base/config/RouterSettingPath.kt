/*
 * Route path constants for the settings screens, covering account security, permissions, personal
 * information and device information, plus one provider entry.
 */
package com.zendenor.base.config

object RouterSettingPath {

    const val SETTINGS_ATY: String = "/setting/SettingsAty"

    /**
     * Its host prefix separates this provider entry from the screen paths.
     */
    const val I_SETTING_PROVIDER_HOST_IMPL: String = "/setting_host/ISettingProviderImpl"

    const val SETTINGS_ACCOUNT_SECURYY_ATY = "/setting/SettingsAccountSecurityAty"

    const val SETTINGS_PRICES_OWNER_ATY = "/setting/SettingsPricyesOwnerAty"

    const val SYSTEM_PERMISSION_MANAGER_ATY = "/setting/SystemPermissionManagerAty"

    const val PERSONAL_INFOMATION_LIST_ATY = "/setting/PersionnalInfomationAty"

    const val PERSONAL_INFOMATION_BEHAVIORAL_ATY = "/setting/PersionnalInfomationBehavioralAty"

    const val DEVICE_ATTRIBUTE_INFOMATION_ATY = "/setting/DeviceAttributeInfomationAty"

}
