/*
 * Path constants for the IoT module's pages, grouped by feature. Every value starts with /lot
 * except the provider path, which sits under /lot_host. Being const val, each can be used as an
 * annotation argument.
 */
package com.zendenor.base.config

/**
 * IOT 物联网模块
 */
object RouterLotPath {

    const val LOT_FRAGMENT = "/lot/LotFragment"    // 物联网
    const val LIGHT_CONTROL_ATY = "/lot/LightControlAty"    //照明控制
    /**
     * The path value reads LightControlNewAty, a different word order from the constant name.
     */
    const val NEW_LIGHT_CONTROL_ATY = "/lot/LightControlNewAty"    //新照明控制
    const val AIR_CONTROL_ATY = "/lot/AirControlAty"    //空调控制（输入电力仪器）
    const val AIR_CONTROL_ATY2 = "/lot/AirControlAty2"    //空调控制（输入智能空调盒)
    const val SURVEILLANCE_PLAY_ATY = "/lot/SurveillancePlayAty"    //视频回播

    //智能分析
    const val WARNING_ANALYSIS_ATY = "/lot/WarningAnalysisAty"    //预警分析
    const val IO_ANALYSIS_ATY = "/lot/IoAnalysisAty"
    const val ENERGY_ANALYSIS_ATY = "/lot/EnergyAnalysisAty"    //能耗分析


    //告警记录
    const val DEVICE_ALERT_RECORD_ATY = "/lot/DeviceAlertRecordAty"    //设备告警柱状图
    /**
     * The path value is /lot/DeviceControlAty and carries no alert wording.
     */
    const val DEVICE_ALERT_DEVICE_CONTROL_ATY = "/lot/DeviceControlAty"    //设备分项控制
    const val ENY_ALERT_RECORD_ATY = "/lot/EnyAlertRecordAty"    //楼宇告警
    const val COMMON_DEVICE_ATY = "/lot/CommonDeviceAty"    //常用设备
    const val CREATE_GROUP_ATY = "/lot/CreateGroupAty"    //创建分组
    const val GROUP_DEVICE_LIST_ATY = "/lot/GroupDeviceListAty"    //分组设备列表

    const val I_LOT_PROVIDER_IMPL = "/lot_host/ILotProviderImpl"
}
