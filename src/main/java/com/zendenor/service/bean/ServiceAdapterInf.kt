package com.zendenor.service.bean

/**
 * 适配器基类
 */


interface ServiceAdapterInf
