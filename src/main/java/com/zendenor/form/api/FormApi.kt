/*
 * Defines relative endpoint paths for form templates, form data and elements, device details and
 * the building tree.
 */
package com.zendenor.form.api

/**
 * API path 配置
 */
object FormApi {
    const val TEMPLATE_PATH = "form/v1/templates/{templateCode}"        // 模板接口

    /**
     * Collection path; FORM_DATA_PATH appends a form data id segment to it.
     */
    const val DATAS_PATH = "form/v1/datas"
    const val ELEMENTS_PATH = "form/v1/elements"
    const val FORM_DATA_PATH = "form/v1/datas/{formDataId}"     // 表单详情接口

    const val DEVICE_PATH = "eqpt/v1/device/{deviceId}"         // 设备详情接口

    const val BUILDINGS_TREE_PATH = "build/v1/buildings-tree"   // 建筑信息
}
