// Stand-in for Alibaba HA crash reporting (com.alibaba.ha), which no served repository provides.
// Only the members the app calls; reports are written to the log instead of being uploaded.
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter
}
