package com.zendenor.order.bean

class EvaluateTagBean {
}
