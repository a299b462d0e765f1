package com.zendenor.user.entity

/**
 * 用户身份（ent/v1/user-role/identity 的列表项）
 */
class UserModule
