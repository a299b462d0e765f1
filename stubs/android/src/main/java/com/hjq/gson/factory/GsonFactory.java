// Stand-in for getActivity's GsonFactory (com.hjq.gson.factory), which no served repository provides.
// Only the members the app calls: the callback is kept, the Gson is plain gson (no tolerant adapters).
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {
    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) sGson = new Gson();
            }
        }
        return sGson;
    }

    /** Listener for fields whose json type does not match; kept, plain gson never calls it. */
    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }
}
