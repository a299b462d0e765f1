/*
 * Acts as an entry point for view intents that carry a URI. It reads four query parameters, passes
 * them to MainActivity.start, then closes itself by going back.
 */
package com.zendenor.scaffold.ui

import android.content.Intent
import com.zendenor.base.ui.BaseActivity

class SchemaAty:BaseActivity(){
    override fun bindLayout(): Any?{
        return null
    }

    override fun setup(){
        // The block runs only for a view action that has data, so other launches skip straight
        // through.
        if(Intent.ACTION_VIEW==intent?.action&&intent.data!=null){
            intent.data?.let {
                /**得到URI里的参数，不带?和#的的参数*/
                val id = it.getQueryParameter("id")
                val jumpType = it.getQueryParameter("jumpType")
                val h5url = it.getQueryParameter("h5url")
                val sn = it.getQueryParameter("sn")

                MainActivity.start(this, id,jumpType,h5url,sn)



                // Called after forwarding, so this screen leaves the back stack once MainActivity
                // is started.
                onBackPressed()
            }
        }
    }
}
