/*
 * MMKV key names under which CollectIds.kt stores per-user favourite maps.
 */
package com.zendenor.scaffold.config

object ScaffoldConfig {

    // 存储用户常用服务的key
    const val COLLECT_SERVICE_IDS_KEY = "collect_service_ids_key";

    // 存储用户常用菜单功能的key
    const val COLLECT_MENU_IDS_KEY = "collect_menu_ids_key";
}
