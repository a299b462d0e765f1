// Stand-in for the Umeng share SDK (com.umeng.socialize), which no served repository provides.
// Only the members the app calls; sharing reports that no client app is installed.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public String asUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }
}
