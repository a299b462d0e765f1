package com.zendenor.base.entity

/**
 * 物业收入数据
 */
class DataAllIncome
