// Stand-in for Alibaba Sophix hot-fix (com.taobao.sophix), which no served repository provides.
// Only the members the app calls; no patch is ever queried or loaded.
package com.taobao.sophix;

import java.util.ArrayList;
import java.util.List;

public final class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();
    private final List<String> tags = new ArrayList<>();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /** Tags that would select the patches; kept, nothing is loaded. */
    public void setTags(List<String> tags) {
        this.tags.clear();
        if (tags != null) this.tags.addAll(tags);
    }
}
