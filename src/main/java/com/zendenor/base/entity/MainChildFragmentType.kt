package com.zendenor.base.entity

/**
 * 首页底部tab对应的页面类型，由 MainFragment 转换为具体的Fragment
 */
enum class MainChildFragmentType(val isHome: Boolean = false, val isMine: Boolean = false) {
    /** 首页 */
    HOME(isHome = true),

    /** 唱阅首页 */
    HOME_CY(isHome = true),

    /** 唱阅首页，按配置使用新样式或旧样式 */
    HOME_CQC(isHome = true),

    /** Sbp首页 */
    SBP_HOME(isHome = true),

    /** Sbp服务中心 */
    SBP_SERVICE_CENTER,

    /** 发现 */
    DISCOVERY,

    /** 发现（新样式） */
    DISCOVERY_NEW,

    /** 空间 */
    SPACE_NEW,

    /** 商城 */
    SHOP_NEW,

    /** 物联 */
    LOT,

    /** 我的 */
    MINE(isMine = true),

    /** 唱阅我的 */
    CY_MINE(isMine = true),

    /** 我的（传音样式） */
    MINE_TRANSSION(isMine = true),

    /** 我的（唱阅传音样式） */
    MINE_TRANSSION_CY(isMine = true),

    /** 测试 */
    TEST,
}
