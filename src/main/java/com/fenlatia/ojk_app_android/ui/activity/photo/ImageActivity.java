/*
 * Shows one image full screen. start puts the path or URL into the intent, and onCreate hands it
 * to ImagePagerAdapter inside a ViewPager as a one-item list.
 */
package com.fenlatia.ojk_app_android.ui.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.photo.adapter.ImagePagerAdapter;

import java.util.Collections;

/**
 * 全屏查看一张图片（本地路径或网址），点击图片关闭
 */
public final class ImageActivity extends AppCompatActivity {

    private static final String KEY_IMAGE = "image";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(KEY_IMAGE, url);
        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ViewPager viewPager = findViewById(R.id.vp_image_pager);
        // singletonList gives the pager an immutable list with exactly one page.
        viewPager.setAdapter(new ImagePagerAdapter(this,
                Collections.singletonList(getIntent().getStringExtra(KEY_IMAGE))));
    }
}
