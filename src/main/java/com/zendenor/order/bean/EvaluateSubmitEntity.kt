package com.zendenor.order.bean

class EvaluateSubmitEntity {
}
