package com.zendenor.order.bean

class ShareUrlBean {
}
