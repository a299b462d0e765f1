/*
 * Route constants for the rental screens, every one under the /rental segment. The values are
 * compile-time constants, so they can appear in annotation arguments and in when branches.
 */
package com.zendenor.base.config

object RouterRentalPath {

    const val ARTICLE_RENTAL_ATY = "/rental/ArticleRentalAty"
    const val SEARCH_ARTICLE_ATY = "/rental/SearchArticleListAty"
    const val WAIT_HANDLE_LIST_ATY = "/rental/WaitHandleListAty"
    const val SEARCH_WAIT_HANDLE_ATY = "/rental/SearchWaitHandleAty"
    const val HANDLE_RECORD_LIST_ATY = "/rental/HandleRecordListAty"
    const val ARTICLE_DETAILS_ATY = "/rental/ArticleDetailsAty"
    const val SELECT_RENTAL_POINT_ATY = "/rental/SelectRentalPointAty"
    const val HANDLE_DETAIL_ATY = "/rental/HandleDetailAty"
    const val HANDLE_SUBMIT_ATY = "/rental/HandleSubmitAty"
    const val RENTAL_RECORD_ATY = "/rental/RentalRecordAty"
    const val CHOOSE_RETURN_SITE_ATY = "/rental/ChooseReturnSiteAty"
    const val HANDLE_SUCCESS_ATY = "/rental/HandleSuccessAty"
    const val APPLY_DETAIL_ATY = "/rental/ApplyDetailAty"
    /**
     * Shares the HandleDetail stem with HANDLE_DETAIL_ATY but ends in Fragment, so the two paths
     * stay distinct strings.
     */
    const val HANDLE_DETAIL_FRAGMENT = "/rental/HandleDetailFragment"
    const val RENTAL_PROTOCOL_ATY = "/rental/RentalProtocolAty"
    const val APPOINTMENT_RESULT_ATY = "/rental/AppointmentResultAty"

}
