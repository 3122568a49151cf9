package com.fenlatia.ojk_app_android.ui.activity.new_house;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.util.recycler.SpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.FloorAdapter;
import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.LabelAdapter;
import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.MultipleTypesAdapter;
import com.fenlatia.ojk_app_android.ui.activity.new_house.indicator.NumberIndicator;
import com.gyf.immersionbar.ImmersionBar;
import com.noober.background.drawable.DrawableCreator;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen built from fixed in-code data. A banner pages through one video page followed by
 * image pages; a horizontal list shows labels and a two-column grid shows floor entries. initView
 * wires the adapters to the two list fields, and initData later fills those lists and notifies the
 * adapters, so it must run after initView. The player field is shared state: it is taken from the
 * banner, reset on page changes, paused and resumed with the activity, and cleared of callbacks on
 * back. onDestroy releases every GSY video.
 */
public class NewHouseDetailActivity extends BaseUIActivity {

    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.recycler_view_label)
    RecyclerView mLabelRecycler;

    @BindView(R.id.recycler_view_floor)
    RecyclerView mFloorRecycler;

    @BindView(R.id.empty_view)
    ViewStub mEmptyView;

    @BindView(R.id.tv_banner_photo)
    AppCompatTextView mTvBannerPhoto;

    @BindView(R.id.tv_banner_video)
    AppCompatTextView mTvBannerVideo;

    /**
     * Stays null until the post in initView or onPageSelected finds it. Every use checks for null
     * first.
     */
    private StandardGSYVideoPlayer player;
    private boolean isInflated = false;
    private View mInflate;

    private LabelAdapter mLabelAdapter;
    private FloorAdapter mFloorAdapter;
    /**
     * Empty when the adapters are built. initData appends the entries and then calls
     * notifyDataSetChanged so the lists redraw.
     */
    private List<String> mLabelList = new ArrayList<>();
    private List<String> mFloorList = new ArrayList<>();


    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f)
                .init();
        setOnClickListener(R.id.iv_back);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mLabelRecycler.setLayoutManager(manager);
        mLabelRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, PixUtils.dp2px(8), 0));
        mLabelAdapter = new LabelAdapter(mLabelList);
        mLabelRecycler.setAdapter(mLabelAdapter);

        // Two spans in vertical orientation, so the five floor entries fill two full rows and a
        // half row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mFloorRecycler.setLayoutManager(layoutManager);
        mFloorRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, PixUtils.dp2px(10), PixUtils.dp2px(12)));
        mFloorAdapter = new FloorAdapter(mFloorList);
        mFloorRecycler.setAdapter(mFloorAdapter);

        // The two builders have mirrored corner radii, so the video and photo tabs join as one
        // segmented control. Each is reused on every page change: setSolidColor runs before each
        // build, so the new drawable takes the colour set just then.
        DrawableCreator.Builder CreatorVideo = new DrawableCreator.Builder()
                .setCornersRadius(PixUtils.dp2px(11), 0, PixUtils.dp2px(11), 0);
        DrawableCreator.Builder CreatorPhoto = new DrawableCreator.Builder()
                .setCornersRadius(0, PixUtils.dp2px(11), 0, PixUtils.dp2px(11));
        mBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new MultipleTypesAdapter(this, getTestDataVideo()))
                .setIndicator(new NumberIndicator(this))
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, PixUtils.dp2px(20), PixUtils.dp2px(20)))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position 0 is the video page because getTestDataVideo puts the single
                        // type-2 entry first. Any other position highlights the photo tab. For
                        // example, a swipe to position 2 fills the photo tab blue with white text
                        // and turns the video tab white with blue text.
                        if (position != 0) {
                            mTvBannerPhoto.setTextColor(Color.parseColor("#FFFFFF"));
                            mTvBannerPhoto.setBackground(CreatorPhoto.setSolidColor(Color.parseColor("#3577FF")).build());

                            mTvBannerVideo.setTextColor(Color.parseColor("#3577FF"));
                            mTvBannerVideo.setBackground(CreatorVideo.setSolidColor(Color.parseColor("#FFFFFF")).build());
                        } else {
                            mTvBannerVideo.setTextColor(Color.parseColor("#FFFFFF"));
                            mTvBannerVideo.setBackground(CreatorVideo.setSolidColor(Color.parseColor("#3577FF")).build());

                            mTvBannerPhoto.setTextColor(Color.parseColor("#3577FF"));
                            mTvBannerPhoto.setBackground(CreatorPhoto.setSolidColor(Color.parseColor("#FFFFFF")).build());
                        }

                        Log.e("--", "position:" + position);
                        // The player is normally taken at the banner's first layout (end of
                        // initView). If it is still missing, it is taken from the banner's current
                        // holder when that is a VideoHolder. Once set, moving off page 0 resets
                        // the video. Returning to page 0 does not restart it.
                        if (player == null) {
                            RecyclerView.ViewHolder viewHolder = mBanner.getAdapter().getViewHolder();
                            if (viewHolder instanceof MultipleTypesAdapter.VideoHolder) {
                                MultipleTypesAdapter.VideoHolder videoHolder = (MultipleTypesAdapter.VideoHolder) viewHolder;
                                player = videoHolder.player;
                            }
                        } else {
                            if (position != 0) {
                                player.onVideoReset();
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // The video is the first page shown: its player is taken once the banner has laid it out,
        // so leaving the screen or the first page change acts on it.
        mBanner.post(() -> player = mBanner.findViewById(R.id.player));
    }

    @Override
    protected void initData() {
        // Fixed labels and floor entries that fill the lists the adapters were built on.
        mLabelList.add("认证房源");
        mLabelList.add("随时看房");
        mLabelList.add("精装");
        mLabelList.add("近地铁");
        mLabelAdapter.notifyDataSetChanged();

        mFloorList.add("房源状态：在售");
        mFloorList.add("房源状态：在售");
        mFloorList.add("房源状态：在售");
        mFloorList.add("房源状态：在售");
        mFloorList.add("房源状态：在售");
        mFloorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The order matters: the single type-2 video entry must stay first, because onPageSelected and
     * the tab colours treat position 0 as the video. The four type-1 entries that follow are
     * images.
     */
    public List<DataBean> getTestDataVideo() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean("http://vfx.mtime.cn/Video/2019/03/09/mp4/190309153658147087.mp4", "第一个放视频", 2));
        list.add(new DataBean("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3363295869,2467511306&fm=26&gp=0.jpg", "听风.赏雨", 1));
        list.add(new DataBean("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3363295869,2467511306&fm=26&gp=0.jpg", "迪丽热巴.迪力木拉提", 1));
        list.add(new DataBean("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3363295869,2467511306&fm=26&gp=0.jpg", "爱美.人间有之", 1));
        list.add(new DataBean("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3363295869,2467511306&fm=26&gp=0.jpg", "洋洋洋.气质篇", 1));
        return list;
    }

    /**
     * Each constructor sets either imageRes or imageUrl; the other field stays null. viewType is
     * the value the banner adapter is given for each page.
     */
    public class DataBean {
        public String imageUrl;
        public String title;
        public Integer imageRes;
        public int viewType;   // 2：视频类型，1：图片类型

        public DataBean(Integer imageRes, String title, int type) {
            this.imageRes = imageRes;
            this.title = title;
            this.viewType = type;
        }

        public DataBean(String imageUrl, String title, int type) {
            this.imageUrl = imageUrl;
            this.title = title;
            this.viewType = type;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume act once the player was taken (at the banner's first layout).
        if (player != null) {
            player.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by GSYVideoManager, whether or not player was ever found.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Clears the player's callbacks before the activity finishes, so no video event reaches a
        // closing screen.
        if (player != null) {
            player.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_house_detail_layout;
    }
}
