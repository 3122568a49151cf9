// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a video player, not rebuilt. A plain view
// that shows its thumbnail, keeps the url it is given and the state the calls leave it in.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0, STATE_PAUSED = 1, STATE_RELEASED = 2;

    private final FrameLayout thumb;
    private final ImageView backButton;
    private String url;
    private boolean cacheWithPlay;
    private String title;
    private int state = STATE_NORMAL;
    private Object videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setContentDescription("返回");
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        GSYVideoManager.register(this);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        state = STATE_NORMAL;
        return true;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The listener of the player's events; this player sends none. */
    public void setVideoAllCallBack(Object callBack) {
        videoAllCallBack = callBack;
    }

    public void onVideoPause() {
        if (state == STATE_NORMAL) {
            state = STATE_PAUSED;
        }
    }

    public void onVideoResume() {
        if (state == STATE_PAUSED) {
            state = STATE_NORMAL;
        }
    }

    /** Back to the state before playing. */
    public void onVideoReset() {
        state = STATE_NORMAL;
    }

    public void release() {
        state = STATE_RELEASED;
    }

    public String getUrl() {
        return url;
    }
}
