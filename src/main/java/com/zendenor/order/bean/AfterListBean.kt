package com.zendenor.order.bean

class AfterListBean {
}
