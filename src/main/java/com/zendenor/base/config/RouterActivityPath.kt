/*
 * Holds the route strings for the activity group as compile-time constants, so each can be used
 * wherever a constant expression is required, including annotation arguments. Every value starts
 * with the /activity segment, even the information and announcement entries.
 */
package com.zendenor.base.config

object RouterActivityPath {
    const val ACTIVITY_LIST_FRAGMENT = "/activity/ActivityListFragment"
    const val ACTIVITY_LIST_FRAGMENT_2 = "/activity/ActivityListFragment2"
    const val ACTIVITY_LIST_ATY = "/activity/ActivityListAty"
    const val ACTIVITY_DETAILS = "/activity/activityDetails"
    const val ACTIVITY_APPLY_RESULT = "/activity/activityApplyResult"
    const val INFORMATION_LIST_FRAGMENT = "/activity/InformationListFragment"
    const val INFORMATION_LGGY_LIST_FRAGMENT = "/activity/InformationLggyListFragment"
    const val INFORMATION_ZCZX_LIST_FRAGMENT = "/activity/InformationZczxListFragment"
    /**
     * The string differs from the constant name: its tail is CqcyInformationListFragment, so
     * matching must go by the string, not by the name.
     */
    const val INFORMATION_CQCY_LIST_FRAGMENT = "/activity/CqcyInformationListFragment"
    const val INFORMATION_LIST_ATY = "/activity/InformationListAty"
    const val INFORMATION_LIST_ATY2 = "/activity/InformationLggyListAty"
    const val INFORMATION_LIST_ATY3 = "/activity/InformationZczxListAty"
    const val INFORMATION_LIST_ATY4 = "/activity/InformationListAty2"
    const val RICH_TEXTVIEW_ATY = "/activity/RichAty"
    const val INFORMATION_DETAILS_ATY = "/activity/InformationDetailsAty"
    const val ANNOUNCEMENT_DETAILS_ATY = "/activity/AnnouncementDetailsAty"
    const val ANNOUNCEMENT_LIST_ATY = "/activity/AnnouncementListAty"

}
