package com.fh.share.callback

import android.view.View
import com.umeng.socialize.media.DingCallBack

/**
 * DingTalk share callback activity, with a cache for views looked up by id.
 */
open class ShareDDShareActivity : DingCallBack() {

    /**
     * Entries stay until clearViewCache runs, so a view removed from the layout is still returned
     * from the cache.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

     fun clearViewCache() {
        viewCache.clear()
    }

     fun findCachedViewById(id: Int) : View? {
         var view = viewCache[id]
         if (view == null) {
             view = findViewById(id)
             // only found views are cached; a missing view is looked up again next time
             if (view != null) {
                 viewCache[id] = view
             }
         }
         return view
     }
}
