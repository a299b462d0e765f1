// Stand-in for Alibaba HA crash reporting (com.alibaba.ha), which no served repository provides.
// Only the members the app calls; reports are written to the log instead of being uploaded.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
    public String appKey;
    public String appSecret;
    public String appVersion;
    public String channel;
    public String userNick;
    public Application application;
    public Context context;
    public Boolean isAliyunos = false;
}
