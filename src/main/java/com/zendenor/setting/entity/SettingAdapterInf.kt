/*
 * Empty marker interface that types the entries in the providers' item lists.
 */
package com.zendenor.setting.entity

interface SettingAdapterInf
