/*
 * Drives a form activity that publishes a new property listing or, when an "id" extra is present,
 * edits an existing one, with the integer "type" extra (0 to 4) deciding which sections are shown
 * and which fields are sent. initData loads the spec configuration, which splits into required and
 * optional rows and then, in edit mode, starts the detail load that refills the form; it also
 * loads the city and area lists for the picker. Photos pass through a permission chain, a source
 * dialog, optional compression and a one-at-a-time upload queue before joining dataImg, while a
 * video is compressed when large and uploaded on a worker thread whose result reaches the UI
 * through MyHandler. New-house types travel between this screen and the house-type screens as JSON
 * under the SpUtils key "house_data". Submitting asks the server whether a new listing may be
 * published, validates fields in a fixed order, serialises a PostHouseBean with Gson and opens
 * UserAgreementActivity with the returned id.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.keyboard.SoftKeyboardUtils;
import com.fenlatia.lib_base.util.permission.PermissionChecker;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.BottomParmDialog;
import com.fenlatia.ojk_app_android.dialog.DialogUtils;
import com.fenlatia.ojk_app_android.imp.MyEditNmberLengListener;
import com.fenlatia.ojk_app_android.imp.MyEditNmberZeao2Listener;
import com.fenlatia.ojk_app_android.imp.MyEdittextScrollListener;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvImageAdapter;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvRealtyAdapter;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvStrSelectorAdapter;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.CameraActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.dialog.PhotoItemSelectedDialog;
import com.fenlatia.ojk_app_android.ui.model.AreaListBean;
import com.fenlatia.ojk_app_android.ui.model.GnWbean;
import com.fenlatia.ojk_app_android.ui.model.HouseAddBean;
import com.fenlatia.ojk_app_android.ui.model.HouseDetailBean;
import com.fenlatia.ojk_app_android.ui.model.ImageUrlBean;
import com.fenlatia.ojk_app_android.ui.model.ParmBean;
import com.fenlatia.ojk_app_android.ui.model.PostHouseBean;
import com.fenlatia.ojk_app_android.ui.model.RealtyBean;
import com.fenlatia.ojk_app_android.ui.model.SpecsBean;
import com.fenlatia.ojk_app_android.utils.FileUtil;
import com.fenlatia.ojk_app_android.utils.GlideEngine;
import com.fenlatia.ojk_app_android.utils.GlideRoundTransform;
import com.fenlatia.ojk_app_android.utils.HttpUtil;
import com.fenlatia.ojk_app_android.utils.ImageUtils;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.RequestOptionsStrategy;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import zhyy.renrbang.com.commonlib.silicompressorr.VideoCompress;

/**
 * Form state is held in plain fields rather than in a model object. The selector positions,
 * mSpecsBean, dataImg, the four nearby strings, mvideourl, mCityName, mAreaName and mcityId are
 * copied into a PostHouseBean by toSubmit. tobackCheck reads most of the same fields to decide
 * whether leaving needs a confirmation dialog, so a new field that holds user input usually needs
 * a line in both places.
 */
public class PostHouseActivity extends BaseUIActivity {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_wx)
    EditText edWx;
    @BindView(R.id.iv_city_xing)
    ImageView ivCityXing;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.rv_house)
    RecyclerView rvHouse;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_danjian)
    RecyclerView rvDanjian;
    @BindView(R.id.v_fw_line)
    View vFwLine;
    @BindView(R.id.tv_hx_title)
    TextView tvHxTitle;
    @BindView(R.id.tv_type_title)
    TextView tvTypeTitle;
    @BindView(R.id.rv_paimai)
    RecyclerView rvPaimai;
    @BindView(R.id.ed_dj_price)
    EditText edDjPrice;
    @BindView(R.id.tv_price_title)
    TextView tvPriceTitle;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.ed_price)
    EditText edPrice;
    @BindView(R.id.ed_zrf_price)
    EditText edZrfPrice;
    @BindView(R.id.tv_danjian_title)
    TextView tvDanjianTitle;
    @BindView(R.id.tv_paimai_title)
    TextView tvPaimaiTitle;
    @BindView(R.id.rv_list_xing)
    RecyclerView rvListXing;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_mianyi)
    TextView tvMianyi;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.iv_video_gray)
    ImageView ivVideoGray;
    @BindView(R.id.iv_x_video)
    ImageView ivXVideo;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_date_title)
    TextView tvDateTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_bt_vis)
    LinearLayout llBtVis;
    @BindView(R.id.ll_vis)
    LinearLayout llVis;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.tv_mj_unit)
    TextView tvMjUnit;
    @BindView(R.id.ed_mj)
    EditText edMj;
    @BindView(R.id.tv_mj)
    TextView tvMj;
    @BindView(R.id.tv_ou)
    TextView tvOu;
    @BindView(R.id.tv_zrf_mianyi)
    TextView tvZrfMianyi;
    @BindView(R.id.ll_mj)
    LinearLayout llMj;
    @BindView(R.id.tv_bottom_mj_title)
    TextView tvBottomMjTitle;
    @BindView(R.id.tv_near_title)
    TextView tvNearTitle;
    @BindView(R.id.tv_near)
    TextView tvNear;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ed_hetong_bottom)
    EditText edHetongBottom;
    @BindView(R.id.ed_introduce)
    EditText edIntroduce;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.ed_mj_bottom)
    EditText edMjBottom;
    @BindView(R.id.ll_house)
    LinearLayout llHouse;
    @BindView(R.id.ll_paimai)
    LinearLayout llPaimai;
    @BindView(R.id.ll_danjian)
    LinearLayout llDanjian;
    @BindView(R.id.ll_dj_price)
    LinearLayout llDjPrice;
    @BindView(R.id.ll_zrf_price)
    LinearLayout llZrfPrice;
    @BindView(R.id.ll_hetong_bottom)
    LinearLayout llHetongBottom;
    @BindView(R.id.ll_mj_bottom)
    LinearLayout llMjBottom;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_city_title)
    TextView tvCityTitle;
    @BindView(R.id.ll_wuye)
    LinearLayout llWuye;
    @BindView(R.id.ed_wuye)
    EditText edWuye;
    @BindView(R.id.tv_wuye)
    TextView tvWuye;
    @BindView(R.id.tv_wuye_ou)
    TextView tvWuyeou;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.ll_zf)
    LinearLayout llZf;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    /**
     * oneAdapter shows the spec rows whose isMust is not 0 in rvListXing, and twoAdapter shows
     * those with isMust 0 in rvList. Both lists are filled once by getQueryRealtyConf. A row's
     * displayed value is written through RealtyBean.setValue by MyOneBottomClickListener or
     * toShowDetail, and the adapter is notified afterwards.
     */
    private RvRealtyAdapter oneAdapter;
    private RvRealtyAdapter twoAdapter;
    private List<RealtyBean> oneList = new ArrayList<>();
    private List<RealtyBean> twoList = new ArrayList<>();
    //省地市数据
    private List<GnWbean.CityBean> mCityBeans = new ArrayList<>();
    /**
     * mAreas runs parallel to mCityBeans: entry i holds the areas of city i, because getDataList
     * appends to both lists in the same step. showPickerView hands both lists to the picker, and
     * onOptionsSelect indexes them with the same options1.
     */
    private List<List<GnWbean.CityBean.Area>> mAreas = new ArrayList<>();
    /**
     * Created in initViewdata. UpVideo's network callbacks use it to post toasts and the
     * TO_UPVIDEO message back to the main thread.
     */
    private MyHandler handler;
    private RvImageAdapter imageAdapter;
    //上传视频
    private static final int TO_UPVIDEO = 12;
    /**
     * Name returned by ImageUtils.shootVideo. onActivityResult joins it with FileUtil.getDir11 to
     * find the captured video.
     */
    private String fileName;
    //跳转到附近
    public static final int TONEAR_ACTIVITY = 555;
    //选择区号
    public static final int SELECT_AREA_CODE = 1999;
    /**
     * Backs the photo grid. Items are uploaded photos holding a server url, failed uploads (type
     * 1) still holding the local path, and at most one trailing item with an empty url that acts
     * as the add cell. The add cell is appended only while the list holds fewer than 27 items, so
     * a full grid has none.
     */
    private List<ImageUrlBean> dataImg = new ArrayList<>();
    //图片0  视频1
    private int mReCode = 0;
    private String mvideourl;
    //附近
    private String mJiaotong;
    private String mSchool;
    private String mHospital;
    private String mShopping;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_house;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reads the intent extras before initViewdata, which branches on mrealtyType. A missing "type"
     * gives -1, which matches no title branch here and no type branch in initViewdata, so the
     * layout keeps its defaults. A non-empty "title" extra wins over the type-based title and is
     * shown after the 发布 prefix.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this).
                statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // A non-empty mId puts the screen in edit mode. In that mode initData skips the profile
        // prefill, getQueryRealtyConf follows up with getDetail, the back action always asks for
        // confirmation and tv_submit skips the publish check.
        mId = getIntent().getStringExtra("id");
        mrealtyType = getIntent().getIntExtra("type", -1);
        String titler = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(titler)) {
            if (mrealtyType == 0) {
                tvTitle.setText("发布新房");
            } else if (mrealtyType == 1) {
                tvTitle.setText("发布二手房");
            } else if (mrealtyType == 2) {
                tvTitle.setText("发布租房");
            } else if (mrealtyType == 3) {
                tvTitle.setText("发布商铺出售");
            } else if (mrealtyType == 4) {
                tvTitle.setText("发布商铺出租");
            }
        } else {
            tvTitle.setText("发布" + titler);
        }

        initViewdata();

    }

    /**
     * initCustomTimePicker builds the date picker once, so tv_date only has to show it. The spec
     * configuration and the city list load in parallel. The city list must arrive before tv_area
     * is tapped, otherwise mCityBeans is still empty when showPickerView builds the picker.
     */
    @Override
    protected void initData() {
        //时间点击选择器
        initCustomTimePicker();
        //获取房源参数配置
        getQueryRealtyConf();
        //获取地区数据
        getDataList();

        //编辑
        if (!TextUtils.isEmpty(mId)) {
            // Edit mode fills the form from the server once the spec rows it fills are in
            // (getQueryRealtyConf). A new listing is prefilled with the phone, code and edWx value
            // from the logged-in profile.
        } else {
            // New-listing prefill: each contact field is set only when the profile value is
            // non-empty. tobackCheck compares these fields against the same profile values, so a
            // prefilled but untouched form does not trigger the leave confirmation.
            UserModel user = UserManager.getInstance().getUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.getPhoneNo())) {
                    edPhone.setText(user.getPhoneNo());
                }

                if (!TextUtils.isEmpty(user.getCountryCode())) {
                    // tvCode always holds "+" followed by the code, and the hint is cleared so it
                    // does not show behind the text. toSubmit and tobackCheck strip the first
                    // character with substring(1), so this format has to be kept wherever tvCode
                    // is set.
                    tvCode.setText("+" + user.getCountryCode());
                    tvCode.setHint("");
                }
                if (!TextUtils.isEmpty(user.getWxNo())) {
                    edWx.setText(user.getWxNo());
                }


            }

        }


    }





    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Each of these adapters exists only for the types that build it in initViewdata:
     * paimaiAdapter for type 1, danjianAdapter for type 2, and hxAdapter and typeAdapter for types
     * 1 and 2. They stay null otherwise, so toShowDetail and toNoEdit touch them only under the
     * same type checks.
     */
    private RvStrSelectorAdapter danjianAdapter;
    private RvStrSelectorAdapter hxAdapter;
    private RvStrSelectorAdapter typeAdapter;
    private RvStrSelectorAdapter paimaiAdapter;

    /**
     * Listing type taken from the intent. It is also sent to the spec configuration request and
     * stored in PostHouseBean.realtyType on submit.
     */
    private int mrealtyType;

    /**
     * Configures the form for mrealtyType. Types 1 and 2 get the hx and type selectors plus either
     * the paimai selector (type 1) or the danjian selector (type 2). Types 3 and 4 hide llHouse
     * and show their own price and area rows. Type 0 keeps the layout defaults, including tvHouse
     * for adding house types. Every type then gets the spec lists, the photo grid and the input
     * listeners.
     */
    private void initViewdata() {
        handler = new MyHandler(this);
        // The four price-like fields share the MyEditNmberZeao2Listener class, and each listener
        // instance is bound to its own EditText.
        edPrice.addTextChangedListener(new MyEditNmberZeao2Listener(edPrice));
        edDjPrice.addTextChangedListener(new MyEditNmberZeao2Listener(edDjPrice));
        edZrfPrice.addTextChangedListener(new MyEditNmberZeao2Listener(edZrfPrice));
        edWuye.addTextChangedListener(new MyEditNmberZeao2Listener(edWuye));

        if (mrealtyType == 1 || mrealtyType == 2) {
            int dp12 = PixUtils.dp2px(12);

            if (mrealtyType == 1) {
                tvPriceTitle.setText("房源总价");
                edPrice.setHint("请输入房源总价");
                tvPriceUnit.setText("欧");
                llDjPrice.setVisibility(View.VISIBLE);
                llWuye.setVisibility(View.VISIBLE);
                //拍卖方式
                paimaiAdapter = new RvStrSelectorAdapter(Arrays.asList(paimaiArry), 1);
                rvPaimai.addItemDecoration(new GridSpaceItemDecoration(3, 0, dp12, dp12, dp12));
                rvPaimai.setLayoutManager(new GridLayoutManager(this, 3));
                rvPaimai.setAdapter(paimaiAdapter);

                // The paimai selector stores its index in mpaimaiPos, and toSubmit maps that index
                // to isAuction: index 0 sends "1" and index 1 sends "0". getColorState turns false
                // after toNoEdit calls setUpColor(false), so taps on a locked selector change
                // nothing.
                paimaiAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        if (paimaiAdapter.getColorState()) {
                            paimaiAdapter.UpdataPos(position);
                            mpaimaiPos = position;
                        }


                    }
                });
            } else {
                tvPriceTitle.setText("房源租金");
                edPrice.setHint("请输入房源租金");
                tvPriceUnit.setText("欧/月");
                tvTypeTitle.setText("租赁类型");
                llMj.setVisibility(View.GONE);
                llPaimai.setVisibility(View.GONE);
                llMjBottom.setVisibility(View.VISIBLE);

                llDanjian.setVisibility(View.VISIBLE);
                llDate.setVisibility(View.GONE);
                vFwLine.setVisibility(View.GONE);

                // The second constructor argument matches the starting value of each selector's
                // position field. It is 0 here with mdanjianPos 0, 1 for paimai with mpaimaiPos 1,
                // and -1 for hx and type with mhouseType and mtypePos -1. The danjian index is
                // sent unchanged as isSingleRoom.
                danjianAdapter = new RvStrSelectorAdapter(Arrays.asList(danjianArry), 0);
                rvDanjian.addItemDecoration(new GridSpaceItemDecoration(3, 0, dp12, dp12, dp12));
                rvDanjian.setLayoutManager(new GridLayoutManager(this, 3));
                rvDanjian.setAdapter(danjianAdapter);
                danjianAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        if (danjianAdapter.getColorState()) {
                            danjianAdapter.UpdataPos(position);
                            mdanjianPos = position;
                        }

                    }
                });


            }

            tvHxTitle.setText("户型");
            tvHouse.setVisibility(View.GONE);
            llZf.setVisibility(View.VISIBLE);

            //户型选择
            hxAdapter = new RvStrSelectorAdapter(Arrays.asList(houseArry), -1);
            rvHouse.addItemDecoration(new GridSpaceItemDecoration(3, 0, dp12, dp12, dp12));
            rvHouse.setLayoutManager(new GridLayoutManager(this, 3));
            rvHouse.setAdapter(hxAdapter);
            hxAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                    if (hxAdapter.getColorState()) {
                        hxAdapter.UpdataPos(position);
                        // The hx index becomes roomNum as index + 1 in toSubmit, and toShowDetail
                        // reverses it with roomNum - 1. For example, the third entry, index 2, is
                        // sent as roomNum "3". Reordering houseArry would therefore change what
                        // the server receives.
                        mhouseType = position;
                    }


                }
            });


            //租赁类型
            if (mrealtyType == 2) {
                // For type 2 the first entry of typeArry is replaced before Arrays.asList wraps
                // the array, so the adapter shows the new label. Only the label changes; toSubmit
                // still sends the chosen index as leaseType.
                typeArry[0] = "房东直租";
            }
            typeAdapter = new RvStrSelectorAdapter(Arrays.asList(typeArry), -1);
            rvType.addItemDecoration(new GridSpaceItemDecoration(3, 0, dp12, dp12, dp12));
            rvType.setLayoutManager(new GridLayoutManager(this, 3));
            rvType.setAdapter(typeAdapter);
            typeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                    if (typeAdapter.getColorState()) {
                        typeAdapter.UpdataPos(position);
                        mtypePos = position;
                    }
                }
            });


        } else if (mrealtyType == 3 || mrealtyType == 4) {
            // Shop types. Type 3 reuses the total-price layout and adds the unit-price and bottom
            // area rows. Type 4 switches to a monthly rent, shows the second price row, the hetong
            // row and the bottom area row, and hides the date and address rows.
            llHouse.setVisibility(View.GONE);
            tvHouse.setVisibility(View.GONE);
            if (mrealtyType == 3) {
                tvPriceTitle.setText("房源总价");
                edPrice.setHint("请输入房源总价");
                tvPriceUnit.setText("欧");
                llDjPrice.setVisibility(View.VISIBLE);
                llMjBottom.setVisibility(View.VISIBLE);

            } else {
                tvPriceTitle.setText("月租金");
                edPrice.setHint("请输入月租金");
                tvPriceUnit.setText("欧/月");
                llDate.setVisibility(View.GONE);
                llZrfPrice.setVisibility(View.VISIBLE);
                llHetongBottom.setVisibility(View.VISIBLE);
                llMjBottom.setVisibility(View.VISIBLE);
                llAddress.setVisibility(View.GONE);
            }

        }

        // Clears any house-type JSON left in SpUtils by an earlier form, because toSubmit and the
        // request 888 result both read "house_data". In edit mode toShowDetail writes it again
        // from the server data.
        SpUtils.ClearData(this, "house_data");

        // ADJUST_PAN moves the window so the focused field stays visible, instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        oneAdapter = new RvRealtyAdapter(oneList);
        rvListXing.setLayoutManager(new GridLayoutManager(this, 1));
        rvListXing.setAdapter(oneAdapter);
        // A required row opens its option dialog in three cases. First, it is the type 0 row with
        // dictCode "0_realty_status" and the 房源状态 label, which stays selectable even when locked.
        // Second, the adapter is still editable. Third, toNoEdit locked the list but the row was
        // empty at that time; toNoEdit marks such rows with isNew 1 so they can still be filled.
        oneAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                RealtyBean bean = oneList.get(position);
                //新房状态 发布项目时 0
                if (bean.getDictCode().equals("0_realty_status") && bean.getRealtyParam().equals("房源状态") && bean.getRealtyType() == 0) {
                    onItemListClick(bean, position);
                } else {

                    if (oneAdapter.getColorState()) {
                        onItemListClick(bean, position);

                    } else {
                        if (bean.getIsNew() == 1) {
                            onItemListClick(bean, position);
                        }
                    }
                }
            }
        });

        twoAdapter = new RvRealtyAdapter(twoList);
        rvList.setLayoutManager(new GridLayoutManager(this, 1));
        rvList.setAdapter(twoAdapter);
        // Optional rows open only while twoAdapter is editable. toNoEdit locks every optional row,
        // whether or not it has a value.
        twoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (twoAdapter.getColorState()) {
                    RealtyBean bean = twoList.get(position);
                    onItemListClick(bean, position);
                }

            }
        });

        //===============图片相册=================偏移量参数
        ImageUrlBean bean = new ImageUrlBean();
        // The grid starts with a single empty-url item that serves as the add cell. Later code
        // finds the add cell by an empty url in the last slot, so real photos must never carry an
        // empty url.
        bean.url = "";
        dataImg.add(bean);
        imageAdapter = new RvImageAdapter(dataImg);
        int dp4 = PixUtils.dp2px(4);
        rvImg.addItemDecoration(new GridSpaceItemDecoration(3, 0, 0, 0, dp4));
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvImg.setAdapter(imageAdapter);

        imageAdapter.addChildClickViewIds(R.id.iv_x);
        // Removes the tapped photo, then appends a new add cell if the new last item still has a
        // url, which happens when the grid was full and had none. Example: 27 photos and no add
        // cell; deleting one leaves 26 with a photo last, so an empty item is appended.
        // notifyItemRangeChanged rebinds the shifted rows so their positions match dataImg.
        imageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_x) {
                    if (dataImg.size() > 0) {
                        dataImg.remove(position);
                        imageAdapter.notifyItemRemoved(position);

                        if (!TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                            dataImg.add(new ImageUrlBean());
                            imageAdapter.notifyItemInserted(dataImg.size() - 1);
                        }

                        imageAdapter.notifyItemRangeChanged(position, dataImg.size());
                    }
                }
            }

        });
        // Only the last cell with an empty url opens the picker, and it does so in photo mode.
        // Tapping a photo whose upload failed (type 1, local path) retries that one file in place
        // through upLoadOneImage. Taps on uploaded photos do nothing.
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (TextUtils.isEmpty(dataImg.get(position).url) && position == dataImg.size() - 1) {
                    mReCode = 0;
                    requestPermission();
                } else {
                    //重新上传
                    if (dataImg.get(position).type == 1) {
                        upLoadOneImage(dataImg.get(position), position);
                    }

                }
            }
        });


        // Both area fields use MyEditNmberLengListener, and toSubmit trims a trailing "." from
        // them before sending. MyEdittextScrollListener handles touch scrolling inside the
        // multi-line edIntroduce.
        edMj.addTextChangedListener(new MyEditNmberLengListener(edMj));
        edMjBottom.addTextChangedListener(new MyEditNmberLengListener(edMjBottom));

        edIntroduce.setOnTouchListener(new MyEdittextScrollListener(edIntroduce));

    }

    /**
     * Labels for the type selector. toSubmit sends the selected index as leaseType, not the label.
     */
    private String[] typeArry = {"房东直售", "中介房源"};
    private int mtypePos = -1;

    /**
     * Defaults to index 1 (否), so a type 1 listing is sent with isAuction "0" unless the user
     * picks the other entry.
     */
    private int mpaimaiPos = 1;//是否拍卖
    private String[] paimaiArry = {"是", "否"};

    /**
     * Index 0 is the default, so tobackCheck treats only mdanjianPos > 0 as a change.
     */
    private int mdanjianPos = 0;//单间
    private String[] danjianArry = {"否", "单间", "双人间"};
    private int mhouseType = -1;
    private String[] houseArry = {"单身公寓", "两房", "三房", "四房", "五房及以上"};

    private String mId;//编辑的id
    /**
     * Spec values chosen by the user or loaded by toShowDetail. MyOneBottomClickListener keeps one
     * entry per dictCode by removing the old entry before adding the new one. toSubmit sends the
     * list as specs and requires an entry for every oneList row.
     */
    private List<SpecsBean> mSpecsBean = new ArrayList<>();

    /**
     * Loads the listing being edited. It is called only from getQueryRealtyConf's callbacks, after
     * oneList and twoList are filled, so toShowDetail can match the saved specs to rows. A body
     * code of 0 with data fills the form; any other code shows the server message.
     */
    private void getDetail() {
        String token = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<HouseDetailBean>>get("https://api.example/app/ojk/realty/v2/getRealtyForEdit")
                .tag(this)
                .params("realtyId", mId)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<HouseDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HouseDetailBean>> response) {
                        hideDialog();
                        if (response.body().code == 0) {

                            if (response.body().data != null) {
                                toShowDetail(response.body().data);
                            }


                        } else {
                            MyUtils.showCenterToast(PostHouseActivity.this, response.body().message);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<HouseDetailBean>> response) {
                        super.onError(response);
                        hideDialog();
                    }
                });
    }

    //获取
    private void getQueryRealtyConf() {
        // Fetches the spec rows for mrealtyType and sorts them by isMust: 0 goes to twoList, any
        // other value goes to oneList. Each list's view is shown only when the list has rows. In
        // edit mode getDetail is started from both the success and the error callback, so the
        // detail load happens whether or not the configuration arrived.
        String token = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<List<RealtyBean>>>get("https://api.example/app/ojk/common/v2/queryRealtyConf")
                .tag(this)
                .params("realtyType", mrealtyType)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<List<RealtyBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<RealtyBean>>> response) {
                        if (response.body().code == 0) {
                            if (response.body().data.size() > 0) {

                                for (int i = 0; i < response.body().data.size(); i++) {
                                    RealtyBean bean = response.body().data.get(i);
                                    if (bean.getIsMust() == 0) {
                                        twoList.add(bean);
                                    } else {
                                        oneList.add(bean);
                                    }
                                }

                                if (oneList.size() > 0) {
                                    rvListXing.setVisibility(View.VISIBLE);
                                    oneAdapter.notifyDataSetChanged();
                                } else {
                                    rvListXing.setVisibility(View.GONE);
                                }


                                if (twoList.size() > 0) {
                                    twoAdapter.notifyDataSetChanged();
                                    rvList.setVisibility(View.VISIBLE);
                                } else {
                                    rvList.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            MyUtils.showCenterToast(PostHouseActivity.this, response.body().message);
                        }
                        if (!TextUtils.isEmpty(mId)) getDetail();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<RealtyBean>>> response) {
                        super.onError(response);
                        hideDialog();
                        if (!TextUtils.isEmpty(mId)) getDetail();
                    }
                });
    }

    //获取
    private void getDataList() {
        // Builds the picker data only from groups whose cityType is 1; other groups are skipped.
        // Each city becomes a GnWbean.CityBean carrying its areas, and the same area list is
        // appended to mAreas. Example: one matching group with city X (3 areas) and city Y (none)
        // gives mCityBeans [X, Y] and mAreas [[3 areas], []].
        String token = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<List<AreaListBean>>>get("https://api.example/app/ojk/common/v2/queryCityMap")
                .tag(this)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<List<AreaListBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<AreaListBean>>> response) {
                        if (response.body().code == 0) {

                            if (response.body().data.size() > 0) {

                                for (int i = 0; i < response.body().data.size(); i++) {
                                    if (response.body().data.get(i).getCityType() == 1) {
                                        if (response.body().data.get(i).getCities().size() > 0) {
                                            for (int i1 = 0; i1 < response.body().data.get(i).getCities().size(); i1++) {
                                                GnWbean.CityBean bean = new GnWbean.CityBean();
                                                bean.setCityName(response.body().data.get(i).getCities().get(i1).getCityName());
                                                bean.setId(response.body().data.get(i).getCities().get(i1).getId());
                                                List<GnWbean.CityBean.Area> list = new ArrayList<>();
                                                if (response.body().data.get(i).getCities().get(i1).getAreaNameList().size() > 0) {
                                                    for (int i2 = 0; i2 < response.body().data.get(i).getCities().get(i1).getAreaNameList().size(); i2++) {
                                                        GnWbean.CityBean.Area area = new GnWbean.CityBean.Area();
                                                        area.area = response.body().data.get(i).getCities().get(i1).getAreaNameList().get(i2);
                                                        list.add(area);
                                                    }
                                                }
                                                bean.setArea(list);
                                                mCityBeans.add(bean);
                                                mAreas.add(list);

                                            }
                                        }


                                    }
                                }


                            }
                        } else {
                            MyUtils.showCenterToast(PostHouseActivity.this, response.body().message);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<List<AreaListBean>>> response) {
                        super.onError(response);
                        hideDialog();
                    }
                });
    }

    //发布前校验是否可以发布
    private void toCheckPost() {
        // Used only for new listings. The raw body is parsed with fastjson. A true "success" hands
        // over to toSubmit, which runs its own validation and shows its own progress dialog; false
        // shows the server message.
        showDialog("正在提交..");
        String token = UserManager.getInstance().getToken();
        OkGo.<String>get("https://api.example/app/ojk/realty/v2/verifyPublish")
                .tag(this)
                .params("token", token)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideDialog();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        boolean mGoodSuccess = jsonObject.getBooleanValue("success");
                        String mMsg = jsonObject.getString("message");
                        if (mGoodSuccess) {
                            toSubmit();
                        } else {
                            hideDialog();
                            MyUtils.showCenterToast(PostHouseActivity.this, mMsg);
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideDialog();
                    }
                });
    }


    @Override
    @OnClick({R.id.iv_back, R.id.iv_video, R.id.tv_date, R.id.tv_submit,
            R.id.ll_bt_vis, R.id.tv_area, R.id.iv_x_video, R.id.tv_mianyi, R.id.tv_zrf_mianyi,
            R.id.tv_near, R.id.tv_code, R.id.tv_house})
    public void onClick(View view) {
        switch (view.getId()) {
            // Edit mode always asks before leaving. A new form asks only when tobackCheck finds
            // something entered; otherwise it closes at once. onKeyDown repeats the same rule for
            // the hardware back key.
            case R.id.iv_back:
                //返回

                if (!TextUtils.isEmpty(mId)) {
                    DialogUtils.showCommDialog(PostHouseActivity.this, "离开本页将放弃编辑成果，确认离开？", new MyBackListener());
                } else {
                    if (tobackCheck()) {
                        DialogUtils.showCommDialog(PostHouseActivity.this, "离开本页将放弃编辑成果，确认离开？", new MyBackListener());
                    } else {
                        finish();
                    }
                }


                break;
            // ivVideoGray is made visible by toNoEdit, so the video cell ignores taps on a locked
            // listing. With no video yet, the permission chain starts in video mode (mReCode 1);
            // with a video, VideoActivity plays mvideourl.
            case R.id.iv_video:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                //视频
                if (ivVideoGray.getVisibility() == View.GONE) {

                    if (TextUtils.isEmpty(mvideourl)) {
                        mReCode = 1;
                        requestPermission();
                    } else {
                        Intent intent = new Intent(this, VideoActivity.class);
                        intent.putExtra("path", mvideourl);
                        startActivity(intent);
                    }

                }
                break;
            // Clearing resets only local state: the cell returns to the add icon and the next
            // submit sends an empty video.
            case R.id.iv_x_video:
                mvideourl = "";
                ivVideo.setImageResource(R.mipmap.icon_add_video);
                ivXVideo.setVisibility(View.GONE);
                ivVideoImg.setVisibility(View.GONE);

                break;
            // When house types already exist, the list screen opens and receives mIsEdit, which
            // toShowDetail sets to true when the listing lacks edit rights; otherwise the add
            // screen opens. Both screens return through request code 888, and the result is read
            // from "house_data" rather than from the Intent.
            case R.id.tv_house:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                //添加房型
                Intent intent = new Intent();
                if (houseList.size() > 0) {
                    intent.putExtra("isEdit", mIsEdit);
                    intent.setClass(this, HouseListActivity.class);
                } else {
                    intent.setClass(this, AddHouseActivity.class);
                }
                startActivityForResult(intent, 888);
                break;
            case R.id.tv_date:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                //选择日期
                if (pvCustomTime != null) {
                    pvCustomTime.show();
                }
                break;
            case R.id.ll_bt_vis:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                if (llVis.getVisibility() == View.GONE) {
                    tvMore.setSelected(true);
                    llVis.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setSelected(false);
                    llVis.setVisibility(View.GONE);
                }

                break;

            case R.id.tv_area:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                //选择地区
                showPickerView();
                break;
            // Toggles the tv_mianyi state. Selecting it empties and disables edPrice and greys its
            // hint and unit; toSubmit then skips the price check and sends isMeet or isAvgMeet "1"
            // with an empty price. Deselecting restores the normal colours and input.
            case R.id.tv_mianyi:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                if (tvMianyi.isSelected()) {
                    edPrice.setEnabled(true);
                    tvMianyi.setSelected(false);
                    edPrice.setHintTextColor(Color.parseColor("#999999"));
                    tvPriceUnit.setTextColor(Color.parseColor("#333333"));
                } else {
                    edPrice.setText("");
                    edPrice.setEnabled(false);
                    tvMianyi.setSelected(true);
                    edPrice.setHintTextColor(Color.parseColor("#d2d2d2"));
                    tvPriceUnit.setTextColor(Color.parseColor("#d2d2d2"));
                }


                break;
            // Same toggle for the second price row. toSubmit reads tvZrfMianyi only for type 4,
            // where it sets isMeet and avgTotalPrice.
            case R.id.tv_zrf_mianyi:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                if (tvZrfMianyi.isSelected()) {
                    edZrfPrice.setEnabled(true);
                    tvZrfMianyi.setSelected(false);
                    edZrfPrice.setHintTextColor(Color.parseColor("#999999"));
                    tvOu.setTextColor(Color.parseColor("#333333"));
                } else {
                    edZrfPrice.setText("");
                    edZrfPrice.setEnabled(false);
                    tvZrfMianyi.setSelected(true);
                    edZrfPrice.setHintTextColor(Color.parseColor("#d2d2d2"));
                    tvOu.setTextColor(Color.parseColor("#d2d2d2"));
                }
                break;
            // The current nearby strings are passed so the next screen can start from them. The
            // reply is accepted only when both the request code and the result code equal
            // TONEAR_ACTIVITY.
            case R.id.tv_near:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                //附近
                Intent intentn = new Intent(this, NearbyRequestActivity.class);
                intentn.putExtra("jiaotong", mJiaotong);
                intentn.putExtra("school", mSchool);
                intentn.putExtra("hospital", mHospital);
                intentn.putExtra("shopping", mShopping);
                startActivityForResult(intentn, TONEAR_ACTIVITY);
                break;
            case R.id.tv_code:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                //区号
                Intent intent2 = new Intent(this, CountryAndAreaActivity.class);
                startActivityForResult(intent2, PostHouseActivity.SELECT_AREA_CODE);
                break;
            // New listings ask the server first through toCheckPost; edits go straight to
            // toSubmit.
            case R.id.tv_submit:

                if (TextUtils.isEmpty(mId)) {
                    toCheckPost();
                } else {
                    toSubmit();
                }


                break;

        }
    }


    //提交
    private void toSubmit() {
        //地区
        if (!TextUtils.isEmpty(mCityName)) {

        } else {
            // mCityName is set only by the area picker or by toShowDetail, so an untouched area
            // row stops the submit here. This is the first of the checks that each show a toast
            // and return before anything is sent. The order is area, title, price (unless
            // tv_mianyi is selected), phone, edWx, the type-specific checks, the area fields, the
            // intro, at least one uploaded photo and every required spec.
            MyUtils.showCenterToast(PostHouseActivity.this, "请选择城市区域");
            return;
        }
        //标题
        if (TextUtils.isEmpty(edTitle.getText().toString())) {
            MyUtils.showCenterToast(PostHouseActivity.this, "请输入房源标题");
            return;
        }
        //售价
        if (TextUtils.isEmpty(edPrice.getText().toString()) && !tvMianyi.isSelected()) {
            MyUtils.showCenterToast(PostHouseActivity.this, "请填写" + tvPriceTitle.getText().toString());
            return;
        }

        //电话号码
        String phone = null;
        // Joins the code and the number with a dash after dropping the "+". For example, tvCode
        // "+39" and phone "3331234" give "39-3331234"; an empty tvCode sends the number alone.
        if (!TextUtils.isEmpty(edPhone.getText().toString())) {
            if (TextUtils.isEmpty(tvCode.getText().toString())) {
                phone = edPhone.getText().toString();
            } else {
                phone = tvCode.getText().toString().substring(1) + "-" + edPhone.getText().toString();
            }


        } else {
            MyUtils.showCenterToast(PostHouseActivity.this, "请填写手机号");
            return;
        }

        //微信号
        if (TextUtils.isEmpty(edWx.getText().toString())) {
            MyUtils.showCenterToast(PostHouseActivity.this, "请微信号");
            return;
        }

        List<PostHouseBean.HouseData> list = new ArrayList<>();
        // House types for type 0 come only from the "house_data" JSON written by the house-type
        // screens or by toShowDetail; an empty value blocks the submit. Each HouseAddBean is
        // copied field by field into PostHouseBean.HouseData.
        if (mrealtyType == 0) {//新房 户型必填写
            String house_data = SpUtils.getString(this, "house_data");
            if (TextUtils.isEmpty(house_data)) {
                MyUtils.showCenterToast(PostHouseActivity.this, "请添加新房户型");
                return;
            } else {
                Type type = new TypeToken<List<HouseAddBean>>() {
                }.getType();
                List<HouseAddBean> houseList = new Gson().fromJson(house_data, type);
                for (int i = 0; i < houseList.size(); i++) {
                    PostHouseBean.HouseData bean = new PostHouseBean.HouseData();
                    bean.cookNum = houseList.get(i).getCookNum();
                    bean.houseImage = houseList.get(i).getHouseImage();
                    bean.housePrice = houseList.get(i).getHousePrice();
                    bean.livingNum = houseList.get(i).getLivingNum();
                    bean.proportion = houseList.get(i).getProportion();
                    bean.remark = houseList.get(i).getRemark();
                    bean.roomNum = houseList.get(i).getRoomNum();
                    bean.toiletNum = houseList.get(i).getToiletNum();

                    if (!TextUtils.isEmpty(houseList.get(i).getHouseTypeId())) {
                        // An id starting with "yy_" is left out of houseTypeId, so that entry is
                        // sent without an id. Any other non-empty id is sent as is.
                        if (houseList.get(i).getHouseTypeId().startsWith("yy_")) {
                            list.add(bean);
                        } else {
                            bean.houseTypeId = houseList.get(i).getHouseTypeId();
                            list.add(bean);
                        }

                    } else {
                        list.add(bean);
                    }
                }
            }

        } else if (mrealtyType == 1 || mrealtyType == 2) {
            // Types 1 and 2 need both an hx and a type selection. The -1 starting values of
            // mhouseType and mtypePos are what these checks catch.
            if (mhouseType < 0) {
                MyUtils.showCenterToast(PostHouseActivity.this, "请选择户型");
                return;
            }

            if (mtypePos < 0) {
                MyUtils.showCenterToast(PostHouseActivity.this, "请选择" + tvTypeTitle.getText().toString());
                return;
            }

        }

        //过滤小数点.号
        if (!TextUtils.isEmpty(edMjBottom.getText().toString())) {
            // Trims a trailing dot and writes the result back into the field, so the later read
            // for avgFloorSpace gets it. For example, "85." becomes "85".
            if (edMjBottom.getText().toString().endsWith(".")) {
                String substring = edMjBottom.getText().toString().substring(0, edMjBottom.getText().toString().length() - 1);
                edMjBottom.setText(substring);
            }
        }

        // Only type 1 uses edMj, and only type 1 requires it; other non-zero types send
        // edMjBottom, which may be empty.
        if (mrealtyType == 1) {
            if (TextUtils.isEmpty(edMj.getText().toString())) {
                MyUtils.showCenterToast(PostHouseActivity.this, "请输入房源面积");
                return;
            }
            if (edMj.getText().toString().endsWith(".")) {
                String substring = edMj.getText().toString().substring(0, edMj.getText().toString().length() - 1);
                edMj.setText(substring);
            }
        }

        //简介
        if (TextUtils.isEmpty(edIntroduce.getText().toString())) {
            MyUtils.showCenterToast(PostHouseActivity.this, "请输入房源介绍");
            return;
        }

        //图片
        StringBuilder builder = new StringBuilder();
        // Builds a ";"-joined list of server urls from dataImg, skipping the add cell and failed
        // uploads.
        for (int i = 0; i < dataImg.size(); i++) {
            // Pictures whose upload failed (type 1) still hold their local path and are left out.
            if (!TextUtils.isEmpty(dataImg.get(i).url) && dataImg.get(i).type != 1) {
                builder.append(dataImg.get(i).url);
                builder.append(";");
            }

        }




        String images = null;
        if (TextUtils.isEmpty(builder.toString())) {
            MyUtils.showCenterToast(PostHouseActivity.this, "请添加房源相册");
            return;
        } else {
            // Drops the separator after the last url, so "a.jpg;b.jpg;" becomes "a.jpg;b.jpg". The
            // empty add cell and failed uploads were skipped above, so no empty segment appears.
            images = builder.substring(0, builder.toString().length() - 1);
        }

        // Every oneList row needs an mSpecsBean entry with the same dictCode. Example: oneList
        // rows A and B with only A chosen show "请选择" followed by B's label. With nothing chosen,
        // the first row's label is shown.
        if (oneList.size() > 0) {
            if (mSpecsBean.size() <= 0) {
                MyUtils.showCenterToast(PostHouseActivity.this, "请选择" + oneList.get(0).getRealtyParam());
                return;
            } else {
                for (int i = 0; i < oneList.size(); i++) {
                    String code = "";
                    for (int i1 = 0; i1 < mSpecsBean.size(); i1++) {
                        if (mSpecsBean.get(i1).getDictCode().equals(oneList.get(i).getDictCode())) {
                            code = oneList.get(i).getDictCode();
                        }
                    }

                    if (TextUtils.isEmpty(code)) {
                        MyUtils.showCenterToast(PostHouseActivity.this, "请选择" + oneList.get(i).getRealtyParam());
                        return;
                    }
                }
            }
        }


        // From here the form is only read, never validated again, so the progress dialog stays up
        // until the post callback hides it.
        showDialog("正在提交");
        //附近
        PostHouseBean.NearData data = new PostHouseBean.NearData();
        // The NearData object is always built, but it is attached only when tvNear shows a
        // summary.
        data.hospitalInfo = mHospital;
        data.marketInfo = mShopping;
        data.schoolInfo = mSchool;
        data.trafficInfo = mJiaotong;

        String token = UserManager.getInstance().getToken();
        PostHouseBean bean = new PostHouseBean();
        bean.addr = edAddress.getText().toString();
        bean.adminPhoneNo = phone;
        bean.adminWxNo = edWx.getText().toString();
        bean.areaName = mAreaName;
        // mcityId comes from the picker's CityBean id or from the detail; the city check above
        // ensures a city was chosen first.
        bean.cityId = String.valueOf(mcityId);
        bean.cityName = mCityName;
        if (mrealtyType == 0) {
            bean.houseTypeRequests = list;
        }
        bean.images = images;

        // Price mapping by type. For types 1 and 3, edPrice is the total (avgTotalPrice with
        // isMeet) and edDjPrice is the unit price (avgPrice). For the other types, edPrice is
        // avgPrice with isAvgMeet, and type 4 also sends edZrfPrice as avgTotalPrice with isMeet
        // taken from tvZrfMianyi. toShowDetail reads the values back the same way.
        if (mrealtyType == 1 || mrealtyType == 3) {
            bean.avgPrice = edDjPrice.getText().toString();
            if (tvMianyi.isSelected()) {
                bean.isMeet = "1";
                bean.avgTotalPrice = "";
            } else {
                bean.isMeet = "0";
                bean.avgTotalPrice = edPrice.getText().toString();
            }
        } else {
            if (tvMianyi.isSelected()) {
                bean.isAvgMeet = "1";
                bean.avgPrice = "";
            } else {
                bean.isAvgMeet = "0";
                bean.avgPrice = edPrice.getText().toString();
            }

            if (mrealtyType == 4) {
                if (tvZrfMianyi.isSelected()) {
                    bean.isMeet = "1";
                    bean.avgTotalPrice = "";
                } else {
                    bean.isMeet = "0";
                    bean.avgTotalPrice = edZrfPrice.getText().toString();
                }
            }


        }

        if (!TextUtils.isEmpty(mId)) {
            bean.id = mId;
        }

        //新房不需要输入
        if (mrealtyType != 0) {
            // Type 1 takes its area from edMj and the other non-zero types from edMjBottom. Type 0
            // sends no area.
            if (mrealtyType == 1) {
                bean.avgFloorSpace = edMj.getText().toString();
            } else {
                bean.avgFloorSpace = edMjBottom.getText().toString();
            }
        }

        if (mrealtyType == 4) {
            bean.ageLimit = edHetongBottom.getText().toString();
        }

        // mpaimaiPos 0 sends "1" and 1 sends "0"; any other value leaves isAuction unset.
        if (mrealtyType == 1) {
            if (mpaimaiPos == 0) {
                bean.isAuction = "1";
            } else if (mpaimaiPos == 1) {
                bean.isAuction = "0";
            }
        }

        // Selector indexes are sent as strings: leaseType is the raw type index, roomNum is the hx
        // index plus one, and isSingleRoom (type 2 only) is the raw danjian index.
        if (mrealtyType == 1 || mrealtyType == 2) {
            if (mtypePos >= 0) {
                bean.leaseType = String.valueOf(mtypePos);
            }

            if (mhouseType >= 0) {
                bean.roomNum = String.valueOf(mhouseType + 1);
            }
            if (mrealtyType == 2) {
                if (mdanjianPos >= 0) {
                    bean.isSingleRoom = String.valueOf(mdanjianPos);
                }

            }
        }

        if (TextUtils.isEmpty(tvNear.getText().toString())) {
            bean.nearbyRequest = null;
        } else {
            bean.nearbyRequest = data;
        }

        bean.realtyDesc = edIntroduce.getText().toString();
        bean.realtyTitle = edTitle.getText().toString();
        bean.realtyType = mrealtyType;
        // tvDate holds the yyyy-MM-dd text from getTime, or the server's saleTime in edit mode,
        // and is sent unchanged; it is empty when no date was chosen.
        bean.saleTime = tvDate.getText().toString();
        bean.token = token;
        bean.video = mvideourl;
        bean.specs = mSpecsBean;
        if (mrealtyType == 1) {
            bean.manageFee = edWuye.getText().toString();
        }


        // Gson leaves out null fields by default, so an unset id, nearbyRequest,
        // houseTypeRequests, isAuction or other type-specific field is absent from the JSON rather
        // than sent as null.
        String json = new Gson().toJson(bean);

        OkGo.<String>post("https://api.example/app/ojk/realty/v2/addRealtyInfo")
                .tag(this)
                .upJson(json)
                .execute(new JsonCallback<String>() {
                    // A true "success" carries the new or edited listing id in "data", which is
                    // passed to UserAgreementActivity with unit "1". A new listing opens that
                    // screen and finishes. An edit opens it for result 333 and waits;
                    // onActivityResult then passes 333 to the caller.
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideDialog();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        boolean mGoodSuccess = jsonObject.getBooleanValue("success");
                        String mMsg = jsonObject.getString("message");
                        if (mGoodSuccess) {
                            String data = jsonObject.getString("data");
                            Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                            intent.putExtra("id", data);
                            intent.putExtra("unit", "1");

                            if (TextUtils.isEmpty(mId)) {
                                MyUtils.showCenterToast(PostHouseActivity.this, "发布成功！");
                                startActivity(intent);
                                PostHouseActivity.this.finish();
                            } else {
                                MyUtils.showCenterToast(PostHouseActivity.this, "编辑成功！");
                                intent.putExtra("resultCode", 333);
                                startActivityForResult(intent, 333);
                            }
                        } else {
                            MyUtils.showCenterToast(PostHouseActivity.this, mMsg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideDialog();
                        // A transport failure keeps the form as it is, so the user can tap submit
                        // again.
                        MyUtils.showCenterToast(PostHouseActivity.this, "网络异常");
                    }
                });


    }

    /**
     * Turns a spec row into dialog options by splitting paramValues on ";". Each option carries
     * the row's pos and isMust so MyOneBottomClickListener can write the answer back to the right
     * list. An option is pre-marked when the row's current value contains its text. Example:
     * paramValues "A;B;C" with value "A;C" marks A and C. A row with empty paramValues only shows
     * a toast.
     */
    private void onItemListClick(RealtyBean bean, int pos) {
        List<ParmBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getParamValues())) {
            if (bean.getParamValues().contains(";")) {
                String[] split = bean.getParamValues().split(";");

                for (int i = 0; i < split.length; i++) {
                    ParmBean myBean = new ParmBean();
                    myBean.title = split[i];
                    myBean.realtyParam = bean.getRealtyParam();
                    myBean.dictCode = bean.getDictCode();
                    myBean.oneMoreType = bean.getOneMoreType();
                    myBean.isMust = bean.getIsMust();
                    myBean.pos = pos;


                    if (!TextUtils.isEmpty(bean.getValue()) && bean.getValue().contains(split[i])) {
                        myBean.isClick = 1;
                    }
                    list.add(myBean);

                }

            } else {
                ParmBean myBean = new ParmBean();
                myBean.title = bean.getParamValues();
                myBean.realtyParam = bean.getRealtyParam();
                myBean.dictCode = bean.getDictCode();
                myBean.oneMoreType = bean.getOneMoreType();
                myBean.isMust = bean.getIsMust();
                myBean.pos = pos;
                // With a single option, any non-empty current value marks it as chosen.
                if (!TextUtils.isEmpty(bean.getValue())) {
                    myBean.isClick = 1;
                }

                list.add(myBean);
            }


            BottomParmDialog dialog = BottomParmDialog.newInstance(bean.getRealtyParam(), list);
            dialog.setonPopClickListener(new MyOneBottomClickListener());
            dialog.show(getSupportFragmentManager(), null);

        } else {
            MyUtils.showCenterToast(PostHouseActivity.this, "无可选参数项");
        }
    }

    /**
     * Picker state for the area row. mCityName, mAreaName and mcityId are written only by
     * onOptionsSelect and toShowDetail, and toSubmit sends all three.
     */
    private OptionsPickerView pickerView;
    private String mCityName;
    private String mAreaName;
    private int mcityId;

    /**
     * Builds a new picker on every tap from the current mCityBeans and mAreas. options1 indexes
     * the city and options2 the area within it.
     */
    private void showPickerView() {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mcityId = mCityBeans.get(options1).getId();
                mCityName = mCityBeans.get(options1).getCityName();
                // A city with no areas gives an empty area name, so tvArea shows the city followed
                // by " - ".
                mAreaName = mAreas.size() > 0 && mAreas.get(options1).size() > 0 ? mAreas.get(options1).get(options2).area : "";

                tvArea.setText(mCityName + " - " + mAreaName);
            }
        })
                .setLayoutRes(R.layout.dialog_picker_view, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        final TextView tvSure = v.findViewById(R.id.tv_sure);
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData fires onOptionsSelect with the wheel positions;
                                // cancel only dismisses, so the previous choice stays.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2.5f)
                .build();

        // The two lists form a two-level picker: cities first, then the chosen city's areas from
        // mAreas.
        pickerView.setPicker(mCityBeans, mAreas);
        pickerView.show();
    }

    private TimePickerView pvCustomTime;

    /**
     * Builds pvCustomTime once from initData, with the current time as the initial selection. Only
     * the year, month and day wheels are enabled by setType, and the picker is attached to the
     * window's content view. The custom layout's sure button calls returnData, which fires
     * onTimeSelect; the cancel button only dismisses.
     */
    private void initCustomTimePicker() {
        //Calendar的月份从0开始
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1080, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(3030, 12, 20);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is stored only as text in tvDate; toSubmit sends that text as
                // saleTime.
                tvDate.setText(getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_time_dialog, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_sure);
                        TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(40, 0, -40, 40, 0, -40)
                .isCenterLabel(false)
                .setItemVisibleCount(7)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();

    }

    /**
     * Formats with a zero-padded "yyyy-MM-dd" pattern in the default time zone, the same text form
     * that toShowDetail puts back from saleTime. The log line records the raw millis of the picked
     * date.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * 实体返回键判断
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling uses the same rule as iv_back. For this key it returns without calling
        // super, so the default back handling does not finish the activity; it closes only through
        // finish here or through MyBackListener. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(mId)) {
                DialogUtils.showCommDialog(PostHouseActivity.this, "离开本页将放弃编辑成果，确认离开？", new MyBackListener());
            } else {
                if (tobackCheck()) {
                    DialogUtils.showCommDialog(PostHouseActivity.this, "离开本页将放弃编辑成果，确认离开？", new MyBackListener());
                } else {
                    finish();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //true 表示弹出提示框
    public boolean tobackCheck() {
        // Checks in order and stops at the first sign of input. Contact fields count only when
        // they differ from the profile values they were prefilled with, and mdanjianPos counts
        // only above its default 0. Photos count only when the first grid item has a url, because
        // an empty first item means the grid holds just the add cell.
        if (!TextUtils.isEmpty(mCityName)) {
            return true;
        }

        if (!TextUtils.isEmpty(edTitle.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(edPrice.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(tvNear.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(edIntroduce.getText().toString())) {
            return true;
        }

        UserModel user = UserManager.getInstance().getUser();
        if (user != null) {

            if (!TextUtils.isEmpty(user.getPhoneNo())) {
                if (!edPhone.getText().toString().equals(user.getPhoneNo())) {
                    return true;
                }

            }

            if (!TextUtils.isEmpty(user.getCountryCode())) {
                // substring(1) drops the "+" that initData and the area-code result put in front
                // of the code.
                if (!tvCode.getText().toString().substring(1).equals(user.getCountryCode())) {
                    return true;
                }

            }
            if (!TextUtils.isEmpty(user.getWxNo())) {
                if (!edWx.getText().toString().equals(user.getWxNo())) {
                    return true;
                }
            }

        }


        if (!TextUtils.isEmpty(tvDate.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(edAddress.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(edMjBottom.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(edZrfPrice.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(edHetongBottom.getText().toString())) {
            return true;
        }

        if (mdanjianPos > 0) {
            return true;
        }

        if (tvMianyi.isSelected()) {
            return true;
        }

        // The add cell is always last, so a url in slot 0 means at least one real photo, uploaded
        // or failed.
        if (dataImg.size() > 0 && !TextUtils.isEmpty(dataImg.get(0).url)) {
            return true;
        }

        if (mrealtyType == 0) {
            if (houseList.size() > 0) {
                return true;
            }
        }


        if (mSpecsBean.size() > 0) {
            return true;
        }

        if (!TextUtils.isEmpty(mvideourl)) {
            return true;
        }


        return false;
    }

    /**
     * Confirming finishes the activity without saving anything; cancelling leaves the form as it
     * is.
     */
    private class MyBackListener implements OnDialogClickListener {

        @Override
        public void onSureClick() {
            finish();
        }

        @Override
        public void onCancelClick() {

        }
    }


    //先申请相机权限，再申请存储权限
    private void requestPermission() {
        // Request code 2 is used for the camera and 5 for the two storage permissions, and both
        // are handled in onRequestPermissionsResult. Example: with nothing granted, the first call
        // asks for the camera. On grant the handler calls this method again, which now asks for
        // storage, and on that grant the source dialog opens.
        if (PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA")) {
            if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showSelectPhotoDialog();
            } else {
                PermissionChecker.requestPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 5);
            }
        } else {
            PermissionChecker.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, 2);
        }
    }


    /**
     * A camera grant re-enters requestPermission to reach the storage step, and a storage grant
     * opens the source dialog directly. A denial shows a string-resource toast, and the flow stops
     * until the user taps again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    toast(getString(R.string.picture_camera));

                }
                break;
            case 5:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else {
                    toast(getString(R.string.picture_jurisdiction));
                }
                break;
            default:
                break;
        }

    }


    /**
     * Position 0 of this dialog is capture and position 1 is the album. MyImageDialogClickListener
     * reads mReCode to choose photo or video for either position.
     */
    private void showSelectPhotoDialog() {
        PhotoItemSelectedDialog dialog = PhotoItemSelectedDialog.newInstance("拍摄");
        dialog.setOnItemClickListener(new MyImageDialogClickListener());
        dialog.show(getSupportFragmentManager(), "PhotoItemSelectedDialog");
    }

    /**
     * In video mode (mReCode 1), capture goes through ImageUtils.shootVideo, whose result arrives
     * in onActivityResult, and the album allows only videos, of which the first is taken. In photo
     * mode, capture gives one file from CameraActivity, and the album allows several. Both photo
     * paths fill toUpString and start the upload queue.
     */
    private class MyImageDialogClickListener implements PhotoItemSelectedDialog.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (position == 0) {
                //相机拍摄
                if (mReCode == 1) {
                    fileName = ImageUtils.shootVideo(PostHouseActivity.this);
                } else {
                    CameraActivity.start(PostHouseActivity.this, new CameraActivity.OnCameraListener() {
                        @Override
                        public void onSelected(File file) {
                            // A captured photo becomes a one-item batch. imageIndexOne is back at
                            // 0 after every finished batch, so the queue starts from this item.
                            toUpString.clear();
                            ImageUrlBean bean = new ImageUrlBean();
                            bean.url = file.getPath();
                            toUpString.add(bean);
                            showDialog("正在上传...");
                            toUpLoadImageSize(bean);
                        }
                    });
                }

            } else if (position == 1) {
                //选择图库
                if (mReCode == 1) {
                    EasyPhotos.createAlbum(getActivity(), false, true, GlideEngine.getInstance())
                            .onlyVideo()
                            .start(new SelectCallback() {  //选择结果回调方法
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                    // Only the first selected video is used, and toVideoSize
                                    // decides whether it is compressed before upload.
                                    String path = photos.get(0).path;
                                    toVideoSize(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {


                    // Caps the pick count at 9 and at 28 minus the grid size. Example: 21 photos
                    // plus the add cell is size 22, so 28 - 22 = 6 may be picked, giving 27
                    // photos; uploadImage then adds no add cell, because the size is no longer
                    // below 27. With 4 items, 28 - 4 = 24, so the cap is 9.
                    int dataSize = 0;
                    if (28 - dataImg.size() < 9) {
                        dataSize = 28 - dataImg.size();
                    } else {
                        dataSize = 9;
                    }
                    EasyPhotos.createAlbum(getActivity(), false, true, GlideEngine.getInstance())
                            .setCount(dataSize)
                            .start(new SelectCallback() {  //选择结果回调方法
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                    // Only the first file is started here; uploadImage starts each
                                    // following one when the previous one finishes, so the files
                                    // upload one at a time in pick order.
                                    toUpString.clear();
                                    for (int i = 0; i < photos.size(); i++) {
                                        ImageUrlBean bean = new ImageUrlBean();
                                        bean.url = photos.get(i).path;
                                        toUpString.add(bean);
                                    }
                                    showDialog("正在上传...");
                                    toUpLoadImageSize(toUpString.get(0));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }


            }
        }
    }

    /**
     * The dialog is expected to return at least one row, all for one spec, since list.get(0)
     * supplies dictCode, pos and isMust for the whole answer. Any earlier choice for that dictCode
     * is dropped first. A first row with a title then adds a new SpecsBean and shows its value;
     * otherwise the row's shown value is cleared.
     */
    private class MyOneBottomClickListener implements BottomParmDialog.onPopClickListener {
        @Override
        public void onClick(List<ParmBean> list) {
            //移除该参数已选的值
            for (int i = 0; i < mSpecsBean.size(); i++) {
                if (mSpecsBean.get(i).getDictCode().equals(list.get(0).dictCode)) {
                    mSpecsBean.remove(mSpecsBean.get(i));
                }
            }

            if (list.size() > 0 && !TextUtils.isEmpty(list.get(0).title)) {
                SpecsBean bean = new SpecsBean();
                bean.setRealtyParam(list.get(0).realtyParam);
                bean.setDictCode(list.get(0).dictCode);
                bean.setOneMoreType(list.get(0).oneMoreType);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    builder.append(list.get(i).title);
                    builder.append(";");
                }
                // The values are joined as "A;" then "C;", and the last separator is cut, so ["A",
                // "C"] is stored as "A;C". This is the same form that onItemListClick splits
                // again.
                if (builder.toString().contains(";")) {
                    bean.setParamValue(builder.toString().substring(0, builder.toString().length() - 1));
                } else {
                    bean.setParamValue(builder.toString());
                }

                if (list.get(0).isMust == 0) {
                    twoList.get(list.get(0).pos).setValue(bean.getParamValue());
                    twoAdapter.notifyDataSetChanged();
                } else {
                    oneList.get(list.get(0).pos).setValue(bean.getParamValue());
                    oneAdapter.notifyDataSetChanged();
                }
                mSpecsBean.add(bean);
            } else {
                //未选择时清空显示
                if (list.get(0).isMust == 0) {
                    twoList.get(list.get(0).pos).setValue("");
                    twoAdapter.notifyDataSetChanged();
                } else {
                    oneList.get(list.get(0).pos).setValue("");
                    oneAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Files at or above 3145728 bytes are compressed first. Example: a 5,242,880-byte photo goes
     * through toImageSize, while a 2,097,152-byte photo is uploaded as is.
     */
    private void toUpLoadImageSize(ImageUrlBean bean) {
        //大于3MB 1024*1024 * 3=3145728
        if (Utils.getFileSize(bean.url) >= 3145728) {
            toImageSize(bean);
        } else {
            uploadImage(bean);
        }
    }

    /**
     * Compressor runs on the io scheduler and delivers on the main thread. On success bean.url is
     * replaced by the compressed copy in the app's external files directory before upload. On
     * error the original file is uploaded, so a failed compression never stops the queue.
     */
    private void toImageSize(ImageUrlBean bean) {
        File lastFile = new File(bean.url);
        final String size = Utils.getReadableFileSize(lastFile.length());
        String fileURLPath = getExternalFilesDir("").getAbsolutePath();
        new Compressor(PostHouseActivity.this)
                .setDestinationDirectoryPath(fileURLPath)
                .compressToFileAsFlowable(lastFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        bean.url = file.getPath();
                        uploadImage(bean);
                        Log.i("imagesize", size);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        uploadImage(bean);
                    }
                });
    }


    /**
     * Retries one failed photo in place. On success the server url replaces the local path and
     * type returns to 0, so toSubmit now includes it. On failure the item keeps type 1 and stays
     * retryable.
     */
    private void upLoadOneImage(ImageUrlBean url, int pos) {
        showDialog("正在上传..");
        OkGo.<String>post("https://api.example/app/ojk/common/v1/uploadFile")
                .tag(this)
                .params("token", UserManager.getInstance().getToken())
                .params("files", new File(url.url))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        hideDialog();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            JSONObject dataso = jsonObject.getJSONObject("data");
                            String fileUrl = dataso.getString("fileUrl");
                            url.url = fileUrl;
                            url.type = 0;
                            dataImg.set(pos, url);
                            imageAdapter.notifyItemChanged(pos);

                        } else {
                            String message = jsonObject.getString("message");
                            MyUtils.showCenterToast(PostHouseActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideDialog();
                        MyUtils.showCenterToast(PostHouseActivity.this, "网络异常，请稍后再试试..");
                    }
                });
    }


    /**
     * Upload queue state: toUpString is the current batch, imageIndexOne is the index of the file
     * being uploaded, and upImge gathers the results in batch order until the batch ends.
     */
    private List<ImageUrlBean> toUpString = new ArrayList<>();
    private int imageIndexOne = 0;
    private List<ImageUrlBean> upImge = new ArrayList<>();

    /**
     * Each of the three outcomes (success, server refusal, transport error) records one result in
     * upImge, advances imageIndexOne and either starts the next file or closes the batch. Closing
     * removes a trailing add cell, appends all results, re-adds the add cell while the size is
     * below 27 and resets the index. Example: [p1, add] plus two successes gives [p1, u1, u2,
     * add].
     */
    private void uploadImage(ImageUrlBean bean) {
        OkGo.<String>post("https://api.example/app/ojk/common/v1/uploadFile")
                .tag(this)
                .params("token", UserManager.getInstance().getToken())
                .params("files", new File(bean.url))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            JSONObject dataso = jsonObject.getJSONObject("data");
                            String fileUrl = dataso.getString("fileUrl");
                            imageIndexOne++;
                            ImageUrlBean bean = new ImageUrlBean();
                            bean.url = fileUrl;
                            upImge.add(bean);
                            // The chain continues through toUpLoadImageSize, so every file in the
                            // batch gets the same size check before its upload.
                            if (imageIndexOne < toUpString.size()) {
                                toUpLoadImageSize(toUpString.get(imageIndexOne));
                            } else {
                                imageIndexOne = 0;
                                hideDialog();
                                if (TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                                    dataImg.remove(dataImg.size() - 1);
                                }

                                dataImg.addAll(upImge);

                                if (dataImg.size() < 27) {
                                    dataImg.add(new ImageUrlBean());
                                }
                                imageAdapter.notifyDataSetChanged();
                                upImge.clear();


                            }
                        } else {
                            //上传失败的图片保留本地路径，可点击重新上传
                            bean.type = 1;
                            // A refused file keeps its local path with type 1 and still takes its
                            // place in the batch order. Example: three picks with the second
                            // refused give [url1, local2 (type 1), url3].
                            upImge.add(bean);
                            imageIndexOne++;
                            if (imageIndexOne < toUpString.size()) {
                                toUpLoadImageSize(toUpString.get(imageIndexOne));
                            } else {
                                imageIndexOne = 0;
                                hideDialog();
                                if (TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                                    dataImg.remove(dataImg.size() - 1);
                                }
                                dataImg.addAll(upImge);

                                if (dataImg.size() < 27) {
                                    dataImg.add(new ImageUrlBean());
                                }
                                imageAdapter.notifyDataSetChanged();
                                upImge.clear();
                            }

                            String message = jsonObject.getString("message");
                            toast(message);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport error is treated like a refusal: the file stays as a
                        // retryable type 1 item, and the batch still finishes.
                        bean.type = 1;
                        upImge.add(bean);
                        imageIndexOne++;
                        if (imageIndexOne < toUpString.size()) {
                            toUpLoadImageSize(toUpString.get(imageIndexOne));
                        } else {
                            imageIndexOne = 0;
                            hideDialog();
                            if (TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                                dataImg.remove(dataImg.size() - 1);
                            }
                            dataImg.addAll(upImge);
                            upImge.clear();
                            if (dataImg.size() < 27) {
                                dataImg.add(new ImageUrlBean());
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }


    /**
     * Files larger than 8388608 bytes are compressed before upload, and smaller ones are uploaded
     * directly. Example: a 20 MiB video is compressed, and the copy is uploaded if it is at most
     * 36700160 bytes; a 5 MiB video is sent as is. The progress dialog shown here is hidden by
     * UpVideo or by the size rejection.
     */
    private void toVideoSize(String vidioPath) {
        long fileSize = Utils.getFileSize(vidioPath);
        Log.i("video_size", "---->" + fileSize);
        Log.i("video_size", "---->" + fileSize / 1024f / 1024f + "MB");
        showDialog("正在上传...");
        //大于8MB 1024*1024*8=8388608 时先压缩

        if (Utils.getFileSize(vidioPath) > 8388608) {
            // Each compression writes to a new file named from the current millis, so a new copy
            // never overwrites an earlier one; UpVideo deletes it after the upload when passed
            // true.
            String destPath = FileUtil.getDownloadPath(PostHouseActivity.this) + "VID_" + System.currentTimeMillis() + ".mp4";
            VideoCompress.compressVideoLow(vidioPath, destPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    Log.i("video_size", "path_>>>" + destPath);

                    // An empty compressed file, or a compression failure, falls back to uploading
                    // the original with false, so the user's own file is never deleted.
                    if (Utils.getFileSize(destPath) > 0) {
                        Log.i("video_size", "ture_>>>" + Utils.getFileSize(destPath));
                        Log.i("video_size", "destPath_size>>>" + Utils.getFileSize(destPath) / 1024f / 1024f + "MB");
                        //大于35MB 1024*1024*35=36700160
                        if (Utils.getFileSize(destPath) > 36700160) {
                            hideDialog();
                            MyUtils.showCenterToast(PostHouseActivity.this, "视频太大，请选择小视频");
                            FileUtil.delete2(destPath, null);
                        } else {
                            UpVideo(destPath, true);
                        }

                    } else {
                        Log.i("video_size", "false_>>>" + Utils.getFileSize(destPath));
                        UpVideo(vidioPath, false);
                    }
                }

                @Override
                public void onFail() {
                    UpVideo(vidioPath, false);
                }

                @Override
                public void onProgress(float percent) {
                }
            });
        } else {
            UpVideo(vidioPath, false);
        }
    }

    //type 为 true 时上传的是压缩后的临时文件，结束后删除
    private void UpVideo(String url, boolean type) {

        // HttpUtil.postFile is started from a new thread. Its callbacks use handler to put toasts
        // and the thumbnail update on the main thread. On success mvideourl is set to the server
        // url, which toSubmit sends as video.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlString = "https://api.example/app/ojk/common/v2/uploadVideo";
                HttpUtil.postFile(urlString, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                MyUtils.showCenterToast(PostHouseActivity.this, "上传失败，请选择小视频");
                            }
                        });
                        if (type) {
                            FileUtil.delete2(url, null);
                        }

                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // The temporary compressed file is deleted as soon as a response arrives,
                        // whether or not the server accepted it; onFailure deletes it too.
                        hideDialog();
                        if (type) {
                            FileUtil.delete2(url, null);
                        }

                        if (response.body() != null) {
                            String result = response.body().string();
                            Log.d("TAG_video", "onResponse: " + result);
                            JSONObject jsonObject = JSON.parseObject(result);
                            boolean success = jsonObject.getBooleanValue("success");
                            if (success) {
                                JSONObject dataso = jsonObject.getJSONObject("data");
                                String fileUrl = dataso.getString("fileUrl");
                                mvideourl = fileUrl;
                                handler.sendEmptyMessage(TO_UPVIDEO);
                            } else {
                                String message = jsonObject.getString("message");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast(message);
                                    }
                                });
                            }
                        }
                    }
                }, new File(url));
            }
        }).start();

    }

    /**
     * Routes the results of the screens this activity starts: nearby info (555), video capture,
     * area code (1999), house types (888) and the agreement screen after an edit (333).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TONEAR_ACTIVITY && resultCode == TONEAR_ACTIVITY) {
            if (data != null) {
                mJiaotong = data.getStringExtra("jiaotong");
                mSchool = data.getStringExtra("school");
                mHospital = data.getStringExtra("hospital");
                mShopping = data.getStringExtra("shopping");

                if (TextUtils.isEmpty(mJiaotong) && TextUtils.isEmpty(mSchool) && TextUtils.isEmpty(mHospital) && TextUtils.isEmpty(mShopping)) {
                    tvNear.setText("");
                } else {
                    // Builds tvNear from the non-empty texts in a fixed order and drops the final
                    // separator. Example: only school and hospital filled give "学校;医院". All empty
                    // clears tvNear, and toSubmit then sends no nearbyRequest.
                    StringBuffer builder = new StringBuffer();
                    if (!TextUtils.isEmpty(mJiaotong)) {
                        builder.append("公共交通;");
                    }
                    if (!TextUtils.isEmpty(mSchool)) {
                        builder.append("学校;");
                    }
                    if (!TextUtils.isEmpty(mHospital)) {
                        builder.append("医院;");
                    }
                    if (!TextUtils.isEmpty(mShopping)) {
                        builder.append("商城;");
                    }

                    if (builder.toString().endsWith(";")) {
                        tvNear.setText(builder.toString().substring(0, builder.toString().length() - 1));
                    }

                }
            }

        } else if (resultCode == RESULT_OK && requestCode == ImageUtils.REQUEST_VIDEO) {
            //相机拍摄
            String fileURLPath = FileUtil.getDir11(PostHouseActivity.this) + fileName;
            // The captured video is found from fileName and goes through the same size check and
            // upload as an album video.
            toVideoSize(fileURLPath);

        } else if (SELECT_AREA_CODE == requestCode) {
            //区号返回
            if (data != null) {
                String code = data.getStringExtra("area_code");
                if (!TextUtils.isEmpty(code)) {
                    tvCode.setText("+" + code);
                    tvCode.setHint("");
                }
            }


        } else if (requestCode == 888) {//添加户型
            // Runs for any result code, because the house-type screens report through
            // "house_data". houseList is replaced, and tvHouse lists one label per entry. Example:
            // two entries show "户型1;户型2;". An empty value clears the label.
            String house_data = SpUtils.getString(this, "house_data");
            if (!TextUtils.isEmpty(house_data)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<HouseAddBean>>() {
                }.getType();
                houseList.clear();

                houseList = gson.fromJson(house_data, type);

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < houseList.size(); i++) {
                    builder.append("户型");
                    builder.append(i + 1);
                    builder.append(";");
                }
                tvHouse.setText(builder.toString());

            } else {
                tvHouse.setText("");
            }

        } else if (requestCode == 333 && resultCode == 333) {
            // The agreement screen's 333 is passed on to this screen's caller, and the form
            // closes.
            setResult(333);
            finish();
        }
    }

    /**
     * houseList decides whether tv_house opens the list or the add screen, and tobackCheck counts
     * it for type 0. mIsEdit becomes true only when the listing lacks edit rights.
     */
    private List<HouseAddBean> houseList = new ArrayList<>();
    private boolean mIsEdit = false;

    /**
     * Static and holding the activity only through a WeakReference, so queued messages do not keep
     * a finished activity reachable.
     */
    private static class MyHandler extends Handler {

        private WeakReference<PostHouseActivity> refer;

        public MyHandler(PostHouseActivity instance) {
            this.refer = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive without an activity, or after it was destroyed, are ignored.
            PostHouseActivity instance = refer.get();
            if (instance == null || instance.isDestroyed()) return;
            // TO_UPVIDEO loads the uploaded mvideourl with Glide, using corners rounded by
            // GlideRoundTransform, and shows the clear and overlay icons, which matches what
            // toShowDetail does for a saved video.
            if (msg.what == TO_UPVIDEO) {
                Glide.with(instance)
                        .load(instance.mvideourl)

                        .apply(new RequestOptionsStrategy().transform(new GlideRoundTransform(instance, 6)))
                        .placeholder(R.drawable.imgs_error)
                        .error(R.drawable.imgs_error)
                        .into(instance.ivVideo);
                instance.ivXVideo.setVisibility(View.VISIBLE);
                instance.ivVideoImg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Fills the form from the saved listing, following the same per-type field mapping that
     * toSubmit uses in reverse. It runs after getQueryRealtyConf has filled oneList and twoList,
     * so the specs at the end can be written into their rows. It ends by locking fields when the
     * listing lacks edit rights.
     */
    private void toShowDetail(HouseDetailBean data) {
        //城市
        tvArea.setText(data.getCityName() + " - " + data.getAreaName());
        mCityName = data.getCityName();
        mAreaName = data.getAreaName();
        mcityId = data.getCityId();

        //标题
        edTitle.setText(data.getRealtyTitle());
        //二手房、商铺出售
        if (data.getRealtyType() == 1 || data.getRealtyType() == 3) {
            if (!TextUtils.isEmpty(data.getAvgTotalPrice())) {
                // Numeric strings are normalised with stripTrailingZeros().toPlainString().
                // Example: "120.500" becomes "120.5" and "1000.00" becomes "1000". A zero value
                // becomes "0" and is skipped, so the field keeps its hint.
                BigDecimal bd = new BigDecimal(data.getAvgTotalPrice());
                String text = bd.stripTrailingZeros().toPlainString();
                if (!text.equals("0")) {
                    edPrice.setText(text);
                }
            }

            // isMeet 1 repeats the tv_mianyi selected state: edPrice disabled with greyed hint and
            // unit. The price may already have been set just above, but it stays disabled.
            if (data.getIsMeet() == 1) {
                tvMianyi.setSelected(true);
                edPrice.setEnabled(false);
                edPrice.setHintTextColor(Color.parseColor("#d2d2d2"));
                tvPriceUnit.setTextColor(Color.parseColor("#d2d2d2"));
            } else {
                tvMianyi.setSelected(false);
                edPrice.setEnabled(true);
                edPrice.setHintTextColor(Color.parseColor("#999999"));
                tvPriceUnit.setTextColor(Color.parseColor("#333333"));
            }

            if (!TextUtils.isEmpty(data.getAvgPrice())) {
                BigDecimal bd = new BigDecimal(data.getAvgPrice());
                String text = bd.stripTrailingZeros().toPlainString();
                if (!text.equals("0")) {
                    edDjPrice.setText(text);
                }
            }
        } else {
            //房源售价
            if (!TextUtils.isEmpty(data.getAvgPrice())) {
                // For types other than 1 and 3, edPrice holds avgPrice and its state comes from
                // isAvgMeet, matching the branch in toSubmit.
                BigDecimal bd = new BigDecimal(data.getAvgPrice());
                String text = bd.stripTrailingZeros().toPlainString();
                if (!text.equals("0")) {
                    edPrice.setText(text);
                }

            }
            if (data.getIsAvgMeet() == 1) {
                tvMianyi.setSelected(true);
                edPrice.setEnabled(false);
                edPrice.setHintTextColor(Color.parseColor("#d2d2d2"));
                tvPriceUnit.setTextColor(Color.parseColor("#d2d2d2"));
            } else {
                tvMianyi.setSelected(false);
                edPrice.setEnabled(true);
                edPrice.setHintTextColor(Color.parseColor("#999999"));
                tvPriceUnit.setTextColor(Color.parseColor("#333333"));
            }
            if (data.getRealtyType() == 4) {
                if (!TextUtils.isEmpty(data.getAvgTotalPrice())) {
                    BigDecimal bd = new BigDecimal(data.getAvgTotalPrice());
                    String text = bd.stripTrailingZeros().toPlainString();
                    if (!text.equals("0")) {
                        edZrfPrice.setText(text);
                    }
                }
                if (data.getIsMeet() == 1) {
                    tvZrfMianyi.setSelected(true);
                    edZrfPrice.setEnabled(false);
                    edZrfPrice.setHintTextColor(Color.parseColor("#d2d2d2"));
                    tvOu.setTextColor(Color.parseColor("#d2d2d2"));
                } else {
                    tvZrfMianyi.setSelected(false);
                    edZrfPrice.setEnabled(true);
                    edZrfPrice.setHintTextColor(Color.parseColor("#999999"));
                    tvOu.setTextColor(Color.parseColor("#333333"));
                }
            }
        }


        if (data.getRealtyType() == 0) {//新房
            //户型
            if (data.getHouseTypeRequests() != null && data.getHouseTypeRequests().size() > 0) {
                // Saved house types are converted to HouseAddBean and written to "house_data",
                // which toSubmit and the house-type screens read. They are also kept in houseList
                // for tv_house routing and tobackCheck.
                List<HouseAddBean> list = new ArrayList<>();

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < data.getHouseTypeRequests().size(); i++) {
                    HouseDetailBean.HouseTypeRequestsBean bean = data.getHouseTypeRequests().get(i);
                    HouseAddBean libean = new HouseAddBean();
                    libean.setHouseImage(bean.getHouseImage());
                    libean.setCookNum(bean.getCookNum());
                    libean.setHousePrice(bean.getHousePrice());
                    libean.setLivingNum(bean.getLivingNum());
                    // Proportion is normalised like the prices, so "85.50" is stored as "85.5".
                    libean.setProportion(new BigDecimal(bean.getProportion()).stripTrailingZeros().toPlainString());
                    libean.setRemark(bean.getRemark());
                    libean.setRoomNum(bean.getRoomNum());
                    libean.setToiletNum(bean.getToiletNum());
                    libean.setHouseTypeId(bean.getHouseTypeId());
                    list.add(libean);
                    builder.append("户型");
                    builder.append(i + 1);
                    builder.append(";");
                    houseList.add(libean);
                }
                tvHouse.setText(builder.toString());
                SpUtils.putString(this, "house_data", new Gson().toJson(list));
            }
        } else {
            //建筑面积
            if (data.getRealtyType() == 1) {
                if (!TextUtils.isEmpty(data.getAvgFloorSpace())) {
                    BigDecimal bd = new BigDecimal(data.getAvgFloorSpace());
                    String text = bd.stripTrailingZeros().toPlainString();
                    edMj.setText(text);
                }
            } else {
                if (!TextUtils.isEmpty(data.getAvgFloorSpace())) {
                    BigDecimal bd = new BigDecimal(data.getAvgFloorSpace());
                    String text = bd.stripTrailingZeros().toPlainString();
                    edMjBottom.setText(text);
                }
            }


            //户型
            if (data.getRealtyType() == 1 || data.getRealtyType() == 2) {
                // roomNum 3 selects hx index 2. leaseType is used directly as the type index.
                // isAuction 0 selects index 1 (否), and any other value selects index 0.
                mhouseType = data.getRoomNum() - 1;
                hxAdapter.UpdataPos(mhouseType);

                mtypePos = data.getLeaseType();
                typeAdapter.UpdataPos(mtypePos);

                if (data.getRealtyType() == 1) {
                    if (data.getIsAuction() == 0) {//不拍卖
                        mpaimaiPos = 1;//否
                    } else {
                        mpaimaiPos = 0;//是
                    }
                    paimaiAdapter.UpdataPos(mpaimaiPos);
                }

                if (data.getRealtyType() == 2) {
                    //单间
                    if (!TextUtils.isEmpty(data.getIsSingleRoom())) {
                        // isSingleRoom holds the danjian index that toSubmit sent, for example "2"
                        // for the third entry, so it is parsed straight back into a position.
                        mdanjianPos = Integer.parseInt(data.getIsSingleRoom());
                        danjianAdapter.UpdataPos(mdanjianPos);
                        danjianAdapter.notifyDataSetChanged();
                    }

                }

            }

        }


        //简介
        edIntroduce.setText(data.getRealtyDesc());

        //电话号码
        if (!TextUtils.isEmpty(data.getPhoneCode())) {
            // The code is stored with the same "+" prefix that toSubmit and tobackCheck strip.
            tvCode.setHint("");
            tvCode.setText("+" + data.getPhoneCode());
        }
        if (!TextUtils.isEmpty(data.getAdminPhoneNo())) {
            edPhone.setText(data.getAdminPhoneNo());
        }

        //微信号
        if (!TextUtils.isEmpty(data.getAdminWxNo())) {
            edWx.setText(data.getAdminWxNo());
        }

        //视频
        if (!TextUtils.isEmpty(data.getVideo())) {
            // mvideourl is set so that submitting keeps the saved video unless the user clears it.
            mvideourl = data.getVideo();
            ivXVideo.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(data.getVideo())

                    .apply(new RequestOptionsStrategy().transform(new GlideRoundTransform(this, 6)))
                    .placeholder(R.drawable.imgs_error)
                    .error(R.drawable.imgs_error)
                    .into(ivVideo);
            ivVideoImg.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(data.getImages())) {
            // The saved ";"-joined urls replace the initial add cell and become uploaded items.
            // The add cell is appended again below while there are fewer than 27. Example:
            // "a.jpg;b.jpg" gives [a.jpg, b.jpg, add].
            dataImg.clear();
            if (data.getImages().contains(";")) {

                String[] split = data.getImages().split(";");
                for (int i = 0; i < split.length; i++) {
                    ImageUrlBean libean = new ImageUrlBean();
                    libean.url = split[i];
                    dataImg.add(libean);
                }

            } else {
                ImageUrlBean libean = new ImageUrlBean();
                libean.url = data.getImages();
                dataImg.add(libean);
            }

            if (dataImg.size() < 27) {
                dataImg.add(new ImageUrlBean());
            }

            imageAdapter.notifyDataSetChanged();
        }


        //销售时间/开盘时间
        if (data.getRealtyType() == 0 || data.getRealtyType() == 1 || data.getRealtyType() == 3) {
            // Only types 0, 1 and 3 show the date row, so only they load saleTime.
            if (!TextUtils.isEmpty(data.getSaleTime())) {
                tvDate.setText(data.getSaleTime());
            }
        }


        if (data.getNearbyRequest() != null) {

            // The nearby texts are restored here so tv_near and submit see them, and tvNear is
            // rebuilt with the same label rules as onActivityResult.
            mJiaotong = data.getNearbyRequest().getTrafficInfo();
            mSchool = data.getNearbyRequest().getSchoolInfo();
            mShopping = data.getNearbyRequest().getMarketInfo();
            mHospital = data.getNearbyRequest().getHospitalInfo();

            if (TextUtils.isEmpty(mJiaotong) && TextUtils.isEmpty(mSchool) && TextUtils.isEmpty(mHospital) && TextUtils.isEmpty(mShopping)) {
                tvNear.setText("");
            } else {
                StringBuffer builder = new StringBuffer();
                if (!TextUtils.isEmpty(mJiaotong)) {
                    builder.append("公共交通;");
                }
                if (!TextUtils.isEmpty(mSchool)) {
                    builder.append("学校;");
                }
                if (!TextUtils.isEmpty(mHospital)) {
                    builder.append("医院;");
                }
                if (!TextUtils.isEmpty(mShopping)) {
                    builder.append("商城;");
                }

                if (builder.toString().endsWith(";")) {
                    tvNear.setText(builder.toString().substring(0, builder.toString().length() - 1));
                }

            }

        }


        // Type 4 hides the address row and uses edHetongBottom for ageLimit instead, the same
        // split that toSubmit makes.
        if (data.getRealtyType() == 4) {
            if (!TextUtils.isEmpty(data.getAgeLimit())) {
                edHetongBottom.setText(data.getAgeLimit());
            }
        } else {
            if (!TextUtils.isEmpty(data.getAddr())) {
                edAddress.setText(data.getAddr());
            }
        }

        if (data.getSpecs() != null && data.getSpecs().size() > 0) {
            for (int i = 0; i < data.getSpecs().size(); i++) {
                // Each saved spec is copied into mSpecsBean, which toSubmit checks and sends, and
                // its value is written into every oneList or twoList row with the same dictCode.
                SpecsBean specsBean = new SpecsBean();
                specsBean.setRealtyParam(data.getSpecs().get(i).getRealtyParam());
                specsBean.setDictCode(data.getSpecs().get(i).getDictCode());
                specsBean.setOneMoreType(data.getSpecs().get(i).getOneMoreType());
                specsBean.setParamValue(data.getSpecs().get(i).getParamValue());
                mSpecsBean.add(specsBean);

                if (oneList.size() > 0) {
                    for (int i1 = 0; i1 < oneList.size(); i1++) {
                        if (data.getSpecs().get(i).getDictCode().equals(oneList.get(i1).getDictCode())) {
                            oneList.get(i1).setValue(data.getSpecs().get(i).getParamValue());
                        }
                    }
                    oneAdapter.notifyDataSetChanged();
                }


                if (twoList.size() > 0) {
                    for (int i1 = 0; i1 < twoList.size(); i1++) {
                        if (data.getSpecs().get(i).getDictCode().equals(twoList.get(i1).getDictCode())) {
                            twoList.get(i1).setValue(data.getSpecs().get(i).getParamValue());
                        }
                    }
                    twoAdapter.notifyDataSetChanged();
                }

            }

        }

        if (data.getRealtyType() == 1) {
            if (!TextUtils.isEmpty(data.getManageFee())) {
                BigDecimal bd = new BigDecimal(data.getManageFee());
                String text = bd.stripTrailingZeros().toPlainString();
                if (!text.equals("0")) {
                    edWuye.setText(text);
                }
            }
        }

        // Runs last so that toNoEdit sees the loaded spec values when it decides which required
        // rows stay fillable.
        if (!data.isEditAuth()) {
            toNoEdit();
            mIsEdit = true;
        }


    }

    //无编辑权限
    private void toNoEdit() {
        //所在城市
        tvCityTitle.setSelected(true);
        // Greys and disables the area, title, selectors, area fields, wuye, specs, video, date,
        // address and nearby rows. Contact fields, prices, intro and photos are not touched here
        // and remain editable. Selector adapters are locked through setUpColor(false), which their
        // click handlers check via getColorState.
        ivCityXing.setSelected(true);
        tvArea.setEnabled(false);
        tvArea.setTextColor(Color.parseColor("#d2d2d2"));
        tvArea.setCompoundDrawables(null, null, null, null);

        //房源标题
        tvTopTitle.setSelected(true);

        edTitle.setEnabled(false);
        edTitle.setTextColor(Color.parseColor("#d2d2d2"));

        //***类型
        tvTypeTitle.setSelected(true);

        if (mrealtyType == 0) {
            tvHxTitle.setSelected(false);
        } else if (mrealtyType == 1 || mrealtyType == 2) {
            tvHxTitle.setSelected(true);
            // Locking only changes getColorState; the loaded positions in mhouseType, mtypePos,
            // mpaimaiPos and mdanjianPos are still sent by toSubmit.
            hxAdapter.setUpColor(false);
            typeAdapter.setUpColor(false);
            if (mrealtyType == 1) {
                tvPaimaiTitle.setSelected(true);
                paimaiAdapter.setUpColor(false);

            } else {
                tvDanjianTitle.setSelected(true);
                danjianAdapter.setUpColor(false);
            }


            tvMjUnit.setSelected(true);
            tvMj.setSelected(true);
            edMj.setEnabled(false);
            edMj.setTextColor(Color.parseColor("#d2d2d2"));

            //物业费
            if (mrealtyType == 1) {
                tvWuye.setTextColor(Color.parseColor("#d2d2d2"));
                edWuye.setEnabled(false);
                edWuye.setTextColor(Color.parseColor("#d2d2d2"));
                edWuye.setHintTextColor(Color.parseColor("#d2d2d2"));
                tvWuyeou.setTextColor(Color.parseColor("#d2d2d2"));
            }


        }


        //一级
        if (oneList.size() > 0) {
            // Required rows still empty after the detail load get isNew 1, which lets the
            // oneAdapter click handler open them even though the list is locked.
            for (int i = 0; i < oneList.size(); i++) {
                if (TextUtils.isEmpty(oneList.get(i).getValue())) {
                    oneList.get(i).setIsNew(1);
                }
            }
            oneAdapter.setUpColor(false);

        }

        //二级
        if (twoList.size() > 0) {
            twoAdapter.setUpColor(false);
        }

        //视频
        tvVideoTitle.setSelected(true);
        // ivVideoGray being visible is what makes iv_video ignore taps, and hiding ivXVideo
        // removes the clear action, so the saved video cannot be changed.
        ivVideoGray.setVisibility(View.VISIBLE);
        ivXVideo.setVisibility(View.GONE);

        //开盘时间 销售时间
        tvDateTitle.setSelected(true);
        tvDate.setEnabled(false);
        tvDate.setTextColor(Color.parseColor("#d2d2d2"));
        tvDate.setCompoundDrawables(null, null, null, null);
        tvDate.setHintTextColor(Color.parseColor("#d2d2d2"));

        //详细地址
        tvAddressTitle.setSelected(true);
        edAddress.setEnabled(false);
        edAddress.setTextColor(Color.parseColor("#d2d2d2"));
        edAddress.setHintTextColor(Color.parseColor("#d2d2d2"));

        //建筑面积 二手房没有。
        tvBottomMjTitle.setSelected(true);
        edMjBottom.setEnabled(false);
        edMjBottom.setTextColor(Color.parseColor("#d2d2d2"));
        edMjBottom.setHintTextColor(Color.parseColor("#d2d2d2"));

        //附近教育、交通、商城
        tvNearTitle.setSelected(true);
        tvNear.setEnabled(false);
        tvNear.setTextColor(Color.parseColor("#d2d2d2"));
        tvNear.setCompoundDrawables(null, null, null, null);
        tvNear.setHintTextColor(Color.parseColor("#d2d2d2"));


    }


}
