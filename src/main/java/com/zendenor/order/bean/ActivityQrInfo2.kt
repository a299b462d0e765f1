package com.zendenor.order.bean

class ActivityQrInfo2 {
}
