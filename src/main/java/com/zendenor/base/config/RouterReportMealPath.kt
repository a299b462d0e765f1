/*
 * Route constants for meal reporting under /report_meal; besides the screens, the group holds one
 * fragment, the meal code verification entry.
 */
package com.zendenor.base.config

object RouterReportMealPath {

    const val REPORT_MEAL_ATY = "/report_meal/ReportMealAty"
    const val VERIFY_MEAL_CODE_FRAGMENT = "/report_meal/VerifyMealCodeFragment"
    const val MY_MEAL_ATY = "/report_meal/MyMealAty"
    const val REPORT_CONFIRM_ATY = "/report_meal/ReportConfirmAty"
    const val REPORT_SUCCESS_ATY = "/report_meal/ReportSuccessAty"
}
