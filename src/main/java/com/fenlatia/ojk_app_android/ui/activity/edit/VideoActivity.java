/*
 * Plays one video from the path given in the intent extra named path, and starts playback as soon
 * as the data is set up. The player follows the activity lifecycle: the static Jzvd calls in
 * onPause and onResume pause and resume playback, and onDestroy releases it. The back icon closes
 * the screen.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.ojk_app_android.R;
import com.gyf.immersionbar.ImmersionBar;

public class VideoActivity extends BaseUIActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.jd_video)
    JzvdStd jdVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .init();
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        // setUp takes the path and an empty title, and startVideo then begins playback straight
        // away.
        jdVideo.setUp(path,"");
        jdVideo.startVideo();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The playing video and its media player go with the screen.
        Jzvd.releaseAllVideos();
    }
}
