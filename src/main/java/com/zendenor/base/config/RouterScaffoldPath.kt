/*
 * Route constants for the app shell: the provider entry uses the /scaffold_host segment, and all
 * the others use /scaffold.
 */
package com.zendenor.base.config

object RouterScaffoldPath {
    const val SCAFFOLD_PROVIDER_IMPL = "/scaffold_host/ScaffoldProviderImpl"


    const val MAIN_ACTIVITY = "/scaffold/MainActivity"
    /**
     * The path tail is CyLaunch, not the constant's name.
     */
    const val CY_HOME_LAUNCH_ACTIVITY = "/scaffold/CyLaunch"
    const val GUIDE_ACTIVITY = "/scaffold/GuideActivity"
    /**
     * The path tail is JsCarActivity, while the constant is named JS_CARATY.
     */
    const val JS_CARATY = "/scaffold/JsCarActivity"
    const val EMPTY_ACTIVITY = "/scaffold/EmptyActivity"
    const val DEBUG_MODE_ATY = "/scaffold/DebugModeAty"

    const val DISCOVERY_FRAGMENT = "/scaffold/DiscoveryFragment"
    const val DISCOVERY_FRAGMENT_NEW = "/scaffold/DiscoveryNewFragment"
    const val SPACE_FRAGMENT_NEW = "/scaffold/SpaceNewFragment"
    const val SHOP_FRAGMENT_NEW = "/scaffold/ShopNewFragment"
    const val ALL_SERVICE_ATY = "/scaffold/AllServiceAty"
    const val ALL_MENU_ATY = "/scaffold/AllMenuAty"

}
