package com.zendenor.base.entity

/**
 * 巡检待办
 */
class InspectionToDoEntity
