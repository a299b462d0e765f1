// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members the app calls;
// playback hands on to ExoPlayer 2.14.2.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/** Holds the player options and the player shown full screen, if any. */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final List<VideoOptionModel> optionModelList = new ArrayList<>();
    static GSYBaseVideoPlayer fullscreenPlayer;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList.clear();
        if (list != null) optionModelList.addAll(list);
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Leaves full screen when a player shows it; answers whether one did. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = fullscreenPlayer;
        if (player == null) return false;
        player.quitWindowFullscreen();
        return true;
    }

    public static void setFullscreenPlayer(GSYBaseVideoPlayer player) {
        fullscreenPlayer = player;
    }
}
