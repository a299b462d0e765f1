package com.zendenor.scaffold.bean

/**
 * 服务中心的按钮类型，宿主通过 ScaffoldProvider.getServiceCenterItem 选择显示哪些
 *
 * @param id 按钮id
 */
enum class ServiceCenterItemType(val id: Int) {
    /** 告警分析 */
    WARNING_ANALYSIS(-101),

    /** 进出分析 */
    IO_ANALYSIS(-102),

    /** 能耗分析 */
    ENERGY_ANALYSIS(-103),

    /** 工单分析 */
    ORDER_ANALYSIS(-104),

    /** 绑定NFC */
    NFC_BIND(-105),

    /** 车牌查询 */
    PLATE_QUERY(-106),

    /** 物品放行 */
    RELEASE_ARTICLES(-107),

    /** 物品租借 */
    ITEM_RENTAL(-108),

    /** 临时费用 */
    OCCASIONAL_EXPENSES(-109),

    /** 僵尸车 */
    OCCASIONAL_JSCAR(-110),

    /** 巡查分析 */
    OCCASIONAL_XUNCFENXI(-111),

    /** 车场分析 */
    OCCASIONAL_CHECFENXI(-112),
}
