/*
 * Banner adapter that shows each DataBean either as an image page or as a video page. The banner
 * asks getItemViewType for a type, onCreateHolder inflates the matching layout and holder, and
 * onBindView fills that holder from the bean's imageUrl according to the holder's type. The
 * context given to the constructor is used to load images and to build the video thumbnail view.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.other.GlideApp;
import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseDetailActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class MultipleTypesAdapter extends BannerAdapter<NewHouseDetailActivity.DataBean, RecyclerView.ViewHolder> {
    private Context context;

    public MultipleTypesAdapter(Context context, List<NewHouseDetailActivity.DataBean> data) {
        super(data);
        this.context = context;
    }

    /**
     * 此方法用于设置不同数据对应的ViewHolder，以便加载不同的布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Type 2 gets the video layout; 1, 3 and any other value fall back to the image layout.
        switch (viewType) {
            case 1:
                return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
            case 2:
                return new VideoHolder(BannerUtils.getView(parent, R.layout.banner_video));
            case 3:
            default:
                return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
        }
    }

    /**
     * 通过重写此方法返回对应数据的type，用以加载不同布局
     */
    @Override
    public int getItemViewType(int position) {
        // The banner's position may be a looped position, so it is first mapped back to a data
        // index before the bean's viewType is read.
        return getData(getRealPosition(position)).viewType;
    }

    /**
     * 注意，这里的position，没做无限轮播的处理，如果开发者开启了轮播的情况下，请注意此处的position
     *
     * @param holder   ViewHolder，也可为BannerAdapter的子类
     * @param data     数据实体
     * @param position 数据在集合中的下标
     * @param size     集合的长度
     */
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, NewHouseDetailActivity.DataBean data, int position, int size) {
        // Branches on the holder's type rather than the bean's, so each cast matches the holder
        // that onCreateHolder built; only types 1 and 2 receive content here.
        switch (holder.getItemViewType()) {
            case 1:
                ImageHolder imageHolder = (ImageHolder) holder;
                GlideApp.with(context).load(data.imageUrl).into(imageHolder.imageView);
                break;
            case 2:
                VideoHolder videoHolder = (VideoHolder) holder;
                // The bean's imageUrl field is also used as the video source.
                videoHolder.player.setUp(data.imageUrl, true, null);

                videoHolder.player.getBackButton().setVisibility(View.GONE);
                // A new thumbnail view with a fixed placeholder drawable is built on each bind,
                // replacing whatever thumbnail a recycled player held.
                ImageView thumbImageView = new ImageView(context);
                thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbImageView.setImageResource(R.drawable.empty_no_house);
                videoHolder.player.setThumbImageView(thumbImageView);

                break;
        }


    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            // The root view of banner_image must itself be an ImageView, or this cast fails.
            imageView = (ImageView) view;
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public StandardGSYVideoPlayer player;

        public VideoHolder(View view) {
            super(view);
            // The player is looked up inside the inflated banner_video layout by its id.
            player = view.findViewById(R.id.player);
        }
    }
}
