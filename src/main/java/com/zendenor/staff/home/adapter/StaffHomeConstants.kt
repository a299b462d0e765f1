package com.zendenor.staff.home.adapter

// Payload that refreshes only the selection state of an item
internal const val REFRESH_SELECT_KEY = "refresh_select_key"
