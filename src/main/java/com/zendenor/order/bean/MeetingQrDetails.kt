package com.zendenor.order.bean

class MeetingQrDetails {
}
