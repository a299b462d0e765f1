package com.zendenor.base.bean

/**
 * 会议校验的结果
 */
class StatusBean
