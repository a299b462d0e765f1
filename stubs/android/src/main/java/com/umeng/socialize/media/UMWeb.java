// Stand-in for the Umeng share SDK (com.umeng.socialize), which no served repository provides.
// Only the members the app calls; sharing reports that no client app is installed.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
