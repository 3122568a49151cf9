/*
 * Turns each HomeBannerBean into one banner slide: a full-size, center-cropped ImageView into
 * which Glide loads the bean's image URL, showing the same drawable while loading and on failure.
 * updateData swaps in new slides without creating a new adapter.
 */
package com.fenlatia.ojk_app_android.ui.fragment.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.HomeBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeBannerBean, HomeBannerAdapter.ImageHolder> {

    public HomeBannerAdapter(List<HomeBannerBean> mData) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mData);
    }

    /**
     * Clears and refills the inherited mDatas list in place instead of replacing it, so the banner
     * keeps reading the same list; notifyDataSetChanged then rebinds every slide.
     */
    public void updateData(List<HomeBannerBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The slide view is built in code with no layout file, and ImageHolder casts its root view
        // back to ImageView, so it must be given an ImageView.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, HomeBannerBean data, int position, int size) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner_error)
                .error(R.drawable.banner_error);

        Glide.with(holder.imageView)
                .load(data.getImgUrl()).apply(options)
                .into(holder.imageView);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }

}
