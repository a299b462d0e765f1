/*
 * Holds relative request paths as compile-time string constants, three for meeting rooms and three
 * for resource management, each written without a leading slash.
 */
package com.zendenor.base.room.config

object BaseRoomApi {
  //会议室
  const val meetingListPath = "meetingroom/v1/meeting-list"
  const val meetingRecentPath = "meetingroom/v1/meeting-recent"
  const val meetingFloorPath = "meetingroom/v1/meeting-floor"

  //资源管理
  const val resourceListPath = "resource/v1/app/resource-manage/list-page"
  const val resourceLatelyPath = "resource/v1/app-lately/resource-manage"
  const val resourceTypePath = "resource/v1/app-resource-type/list-page"
}
