package com.zendenor.order.bean

class OrderSubBean {
}
