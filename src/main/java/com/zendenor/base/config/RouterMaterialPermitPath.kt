/*
 * Collects the material permit screens' route paths as compile-time constants, each shaped
 * "/group/name", so every reference shares one spelling.
 */
package com.zendenor.base.config

object RouterMaterialPermitPath {

    /**
     * 材料放行模块
     */

    const val MATERIAL_PERMIT_LIST_ATY = "/materialPermit/materialPermitListAty" //物料放行进件列表页面
    /**
     * Paths compare as exact text, so this upper-case "MaterialPermitDetailsAty" and the
     * lower-case "materialPermitListAty" above differ on purpose and must keep their case.
     */
    const val MATERIAL_PERMIT_DETAILS_ATY = "/materialPermit/MaterialPermitDetailsAty"//物料放行详情
    const val MATERIAL_PERMIT_DETAILS_FRAGMENT = "/materialPermit/MaterialPermitDetailFragment" //进入本模块详情Fragment
    const val WAIT_FOR_PERMIT_ATY = "/materialPermit/WaitForPermitAty" //待放行

    const val TRAVEL_RECORD_LIST_ATY = "/materialPermit/TravelRecordListAty" //通行记录

    const val RELEASE_RECORD_LIST_ATY = "/materialPermit/ReleaseRecordListAty" //放行记录

    const val RELEASE_PASS_APPLY_ATY = "/materialPermit/ReleasePassApplyAty" //放行通行证申请

    const val SEARCH_WAIT_FOR_HANDLE_ATY = "/materialPermit/SearchWaitForHandleAty" //待办搜索

    const val RELEASE_DETAIL_OF_HANDLE_ATY = "/materialPermit/ReleaseDetailOfHandleAty" //放行详情之待办

    const val RELEASE_HANDLE_ATY = "/materialPermit/ReleaseHandleAty" //待办放行办理

    /**
     * Only the trailing 2 sets it apart from RELEASE_HANDLE_ATY, so the two name separate
     * destinations.
     */
    const val RELEASE_HANDLE_ATY2 = "/materialPermit/ReleaseHandleAty2"  //待办放行办理2

    const val APPLY_SUCCESS_ATY = "/materialPermit/ApplySuccessAty"  //放行申请成功

    /**
     * Uses the applylistRes group, not materialPermit, although it is kept in this object.
     */
    const val APPLY_LIST_ATY = "/applylistRes/ApplyListAty"  //申请记录

}
