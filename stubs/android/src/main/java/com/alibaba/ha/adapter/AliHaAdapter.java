// Stand-in for Alibaba HA crash reporting (com.alibaba.ha), which no served repository provides.
// Only the members the app calls; reports are written to the log instead of being uploaded.
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AliHaAdapter {
    private static final String TAG = "AliHaAdapter";
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();
    private final List<Plugin> plugins = new ArrayList<>();
    private boolean debug;
    private AliHaConfig config;

    private AliHaAdapter() {
    }

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void openDebug(boolean debug) {
        this.debug = debug;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    /** Keeps the configuration; nothing is uploaded. */
    public void start(AliHaConfig config) {
        this.config = config;
    }

    /** Logs the error that would have been reported. */
    public void reportCustomError(Throwable error) {
        Log.e(TAG, "custom error", error);
    }
}
