// Stand-in for the Umeng share SDK (com.umeng.socialize), which no served repository provides.
// Only the members the app calls; sharing reports that no client app is installed.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** DingTalk callback page: there is no SDK to hand the result to, so it closes at once. */
public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
