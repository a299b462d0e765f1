package com.zendenor.base.bean

/**
 * 宿舍入住/退宿/换宿申请的结果
 */
class AddStayBean
