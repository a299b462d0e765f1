/*
 * Holder type for footer rows that adds nothing to ContainerViewHolder.
 */
package com.zendenor.utils.adapter.holder

import android.content.Context

class FooterHolder<T : Any>(context: Context) :
    ContainerViewHolder<T>(context)
