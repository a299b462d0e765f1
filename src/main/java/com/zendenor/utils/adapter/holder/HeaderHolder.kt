/*
 * Holder type for header rows that adds nothing to ContainerViewHolder.
 */
package com.zendenor.utils.adapter.holder

import android.content.Context

class HeaderHolder<T : Any>(context: Context) :
    ContainerViewHolder<T>(context)
