/*
 * Relative endpoint paths used by the supplies module's network requests.
 */
package com.zendenor.supplies.apply.config

object SuppliesApi {
    const val LOAD_SUPPLIES_LIST = "material/v1/material-list"      //获取物资列表

    const val APPLY_SUPPLIES = "material/v1/material-apply"         //申领物资

    /**
     * The {rand} segment is a path placeholder filled in for each request.
     */
    const val LOAD_SUPPLIES_QR_CODE_DETAIL = "material/v1/material-record/{rand}"        //获取物资详情

    const val VERIFY_QR_CODE = "material/v1/material-verification"        //核销物资

    /**
     * Same path as LOAD_SUPPLIES_LIST, so search uses the list endpoint.
     */
    const val SEARCH = "material/v1/material-list"                   //查询
}
