/*
 * Pager adapter that shows one zoomable PhotoView per image path or URL, loaded through Glide, and
 * closes the hosting activity when any page is tapped. Each page's view is also its key object,
 * which is what isViewFromObject compares and destroyItem removes.
 */
package com.fenlatia.ojk_app_android.ui.activity.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenlatia.ojk_app_android.other.GlideApp;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final Activity mActivity;
    private final List<String> mData;

    public ImagePagerAdapter(Activity activity, List<String> imageData) {
        mActivity = activity;
        mData = imageData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        photoView.setOnClickListener(this);
        GlideApp.with(container.getContext())
                .load(mData.get(position))
                .into(photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive while the activity is already closing do not call finish again.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
