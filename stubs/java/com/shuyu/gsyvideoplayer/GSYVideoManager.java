// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a video player, not rebuilt. Knows the
// players made, so that releaseAllVideos can release each.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Map<StandardGSYVideoPlayer, Boolean> PLAYERS =
            Collections.synchronizedMap(new WeakHashMap<StandardGSYVideoPlayer, Boolean>());

    public static void register(StandardGSYVideoPlayer player) {
        PLAYERS.put(player, Boolean.TRUE);
    }

    public static void releaseAllVideos() {
        synchronized (PLAYERS) {
            for (StandardGSYVideoPlayer player : PLAYERS.keySet()) {
                player.release();
            }
        }
    }
}
