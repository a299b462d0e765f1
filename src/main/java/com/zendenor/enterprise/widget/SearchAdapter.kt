/*
 * A list adapter that inflates item_search_company rows into SearchViewHolder for AllCompanyInfo
 * items. Every holder it creates runs initHolder during construction, which registers a child
 * click listener on the row's root view.
 */
package com.zendenor.enterprise.widget

import android.content.Context
import android.view.ViewGroup
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.AllCompanyInfo
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class SearchAdapter(context:Context) : MyBaseAdapter<AllCompanyInfo>(context) {

    private val initHolder:(MyBaseViewHolder<AllCompanyInfo>)->Unit={
        addChildClickListener(it,R.id.root)
    }
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<AllCompanyInfo> {
        return SearchViewHolder(initHolder, inflater.inflate(R.layout.item_search_company, parent,false))
    }

}
