package com.zendenor.order.bean

class ShopDetailsBean {
}
