/*
 * Data-free row model placed first, as the heading, in the detail list.
 */
package com.zendenor.supplies.apply.entity

internal class SuppliesQrListTitleEntity : SuppliesQrAdapterInf
