package com.zendenor.order.bean

class OrderTypeBean {
}
