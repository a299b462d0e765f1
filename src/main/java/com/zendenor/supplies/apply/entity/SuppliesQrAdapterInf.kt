package com.zendenor.supplies.apply.entity

/**
 * Marker type for rows in the collection-code detail list; it declares no members.
 */
interface SuppliesQrAdapterInf
