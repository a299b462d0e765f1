/*
 * Holds the relative paths of the rental backend endpoints used by the rental screens. Paths
 * containing {id} or {code} take a value filled in per request; the other paths have no
 * placeholder.
 */
package com.zendenor.rental.config

object RentalApi {
    const val ARTICLE_LIST = "rent/v1/app/goods-page"                       //可租借物品列表（分页，按名称搜索）

    const val ARTICLE_DETAILS = "rent/v1/app/goods/{id}"                     //物品详情

    const val RENTAL_POINT = "rent/v1/app/goods-position-list"               //物品有库存的租借点

    const val RETURN_SITE_LIST = "rent/v1/app/return-position-list"          //物品可归还的网点

    const val RESERVE = "rent/v1/app/reserve"                                //预约物品

    const val CANCEL_RESERVE = "rent/v1/app/reserve/cancel"                  //取消预约

    const val RESERVE_DETAIL = "rent/v1/app/reserve/{id}"                    //预约详情

    const val MY_RENTAL_LIST = "rent/v1/app/reserve-mine-page"               //我的租借（待取货、待归还）

    const val RENTAL_RECORD = "rent/v1/app/reserve-record-page"              //租借记录（全部状态）

    const val WAIT_HANDLE_LIST = "rent/v1/app/handle/wait-page"              //待处理列表（分页，按物品或申请人搜索）

    /**
     * The v2 by-id and by-scan detail paths carry a placeholder, while their v1 counterparts below
     * do not. They cannot be swapped without changing how the id or code is sent.
     */
    const val HANDLE_DETAIL = "rent/v2/app/handle/reserve/{id}"              //处理详情（按预约id）

    const val HANDLE_DETAIL_ALT = "rent/v1/app/handle/reserve"               //处理详情（按预约id，旧接口）

    const val HANDLE_SCAN_DETAIL_V2 = "rent/v2/app/handle/scan/{code}"       //处理详情（按二维码）

    const val HANDLE_SCAN_DETAIL = "rent/v1/app/handle/scan"                 //处理详情（按二维码，旧接口）

    const val HANDLE = "rent/v1/app/handle"                                  //处理（发放/归还）

    const val HANDLE_RECORD_LIST = "rent/v1/app/handle/record-page"          //处理记录
}
