/*
 * Holder type for empty-state rows that adds nothing to ContainerViewHolder.
 */
package com.zendenor.utils.adapter.holder

import android.content.Context

class EmptyHolder<T : Any>(context: Context) :
    ContainerViewHolder<T>(context)
