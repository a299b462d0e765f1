/*
 * The request body for booking a room. The primary constructor covers a detailed booking with
 * millisecond times. The secondary constructor sets only the room id plus four text fields used
 * for a paid booking.
 */
package com.zendenor.meeting.bean

/**
 * 会议室预定提交的内容；时间为毫秒
 */
class MeetingRoomReserveBody(
    val roomId: String,
    val reserveTimeStart: Long? = null,
    val reserveTimeEnd: Long? = null,
    val observerUserIds: List<String>? = null,
    val csuserId: String? = null,
    val reserveTitle: String? = null,
    val isHaveDesk: Int = 0,
    val bookingValue: String? = null,
    val personNum: Int? = null,
    val deskNum: Int? = null,
    val deskPerson: String? = null,
    val deskPersonPhone: String? = null,
    val isConnectHotol: Int = 0,
    val connectHotolNum: String? = null,
    val connectMidNum: String? = null,
    val csuserIds: String? = null,
    val isConnectMid: Int = 0,
    val isTest: Int = 0,
    val isBaomi: Int = 0,
) {
    /**
     * These four fields are set only by the secondary constructor. They stay null when the primary
     * constructor is used.
     */
    var reservationStartTime: String? = null
    var reservationEndTime: String? = null
    var userName: String? = null
    var payWay: Int? = null

    /** 按时间文案预定（需支付） */
    constructor(
        roomId: String,
        reservationStartTime: String,
        reservationEndTime: String,
        userName: String,
        payWay: Int
    ) : this(roomId) {
        // The call to this(roomId) leaves every other primary field at its default, such as 0 for
        // the flags and null for the times.
        this.reservationStartTime = reservationStartTime
        this.reservationEndTime = reservationEndTime
        this.userName = userName
        this.payWay = payWay
    }
}
