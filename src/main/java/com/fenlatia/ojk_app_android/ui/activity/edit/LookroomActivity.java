/*
 * Collects a custom house-hunting request and posts it as JSON. In the form, the user picks a
 * group, city and area in a three-column picker, chooses one option each for house type, floor
 * space and building age from grids, and types a budget, name, WeChat ID and phone. initView
 * prefills the contact fields from the stored user. initData builds the three selector grids and
 * calls getDataList, which fills three index-aligned lists that showPickerView hands to the picker
 * on each open. Every choice is held in a field until toSubmit validates them in form order and
 * sends them, closing the screen when the server reports success.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.UtilDialog;
import com.fenlatia.ojk_app_android.imp.MyEdittextScrollListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvStrSelectorAdapter;
import com.fenlatia.ojk_app_android.ui.model.AreaListBean;
import com.fenlatia.ojk_app_android.ui.model.GnWbean;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.SoftHideKeyBoardUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 注释描述： 定制 找房
 */
public class LookroomActivity extends BaseUIActivity {
    /**
     * Request code for the country-code screen; onActivityResult acts only on results carrying
     * this code.
     */
    public static final int SELECT_AREA_CODE = 1999;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_wx)
    EditText edWx;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_util)
    TextView tvUtil;
    @BindView(R.id.ed_yaoqiu)
    EditText edYaoqiu;
    @BindView(R.id.rv_hx)
    RecyclerView rvHx;
    @BindView(R.id.rv_mj)
    RecyclerView rvMj;
    @BindView(R.id.rv_year)
    RecyclerView rvYear;

    private OptionsPickerView pickerView;
    private RvStrSelectorAdapter hxAdapter;
    private RvStrSelectorAdapter mjAdapter;
    private RvStrSelectorAdapter yearAdapter;

    /**
     * Three parallel lists filled only by getDataList: mGwBeans.get(i) is a group,
     * mCityBeans.get(i) its cities, and mAreas.get(i).get(j) the areas of city j, so a picker
     * index triple (options1, options2, options3) addresses the same entry in all three. They are
     * appended to and never cleared, so calling getDataList twice would list every group twice.
     */
    private List<GnWbean> mGwBeans = new ArrayList<>();
    private List<List<GnWbean.CityBean>> mCityBeans = new ArrayList<>();
    private List<List<List<GnWbean.CityBean.Area>>> mAreas = new ArrayList<>();


    /**
     * The label text itself is stored and submitted, so editing a label here changes the value
     * sent to the server.
     */
    private String[] hxGnStr = new String[]{"一居室", "二居室", "三居室", "四居室", "五居室及以上"};
    private String[] mjStr = new String[]{"<50m²", "50-70m²", "70-90m²", "90-110m²", "110-130m²", "130-150m²", "150-200m²", ">200m²"};
    private String[] yearStr = new String[]{"5年以内", "10年以内", "15年以内", "20年以内", "不限"};
    //单位
    private String mUnit;
    /**
     * The raw cityType of the chosen group, copied from the picker and sent as countryType.
     */
    private int mGwnId;
    private String mCityName;
    private int mcityId;
    private String mAreaName;
    //户型
    private String mhouseType;
    //面积
    private String mfloorSpace;
    //年限
    private String mAgeLimit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_room;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f).init();
        SoftHideKeyBoardUtil.assistActivity(this);

        tvTitle.setText("定制找房");
        //自动获取 用户的相关信息
        UserModel userModel = UserManager.getInstance().getUser();
        // With no stored user the contact fields stay empty for the user to fill in.
        if (userModel != null) {
            //手机号
            if (!TextUtils.isEmpty(userModel.getPhoneNo())) {
                edPhone.setText(userModel.getPhoneNo());
            }
            //区号
            if (!TextUtils.isEmpty(userModel.getCountryCode())) {
                // The code is stored with a leading "+", which toSubmit drops with substring(1).
                // Clearing the hint keeps it from showing once real text is set.
                tvCode.setText("+" + userModel.getCountryCode());
                tvCode.setHint("");
            }
            //姓名
            if (!TextUtils.isEmpty(userModel.getRealName())) {
                edName.setText(userModel.getRealName());
            }
            //微信
            if (!TextUtils.isEmpty(userModel.getWxNo())) {
                edWx.setText(userModel.getWxNo());
            }
        }
        edYaoqiu.setOnTouchListener(new MyEdittextScrollListener(edYaoqiu));
    }

    @Override
    protected void initData() {
        // A 12dp gap is shared by all three four-column grids.
        int spMargin = PixUtils.dp2px(12);
        mUnit = "欧";
        //户型
        hxAdapter = new RvStrSelectorAdapter(Arrays.asList(hxGnStr), -1);
        rvHx.addItemDecoration(new GridSpaceItemDecoration(4, 0, spMargin, spMargin, spMargin));
        rvHx.setLayoutManager(new GridLayoutManager(this, 4));
        rvHx.setAdapter(hxAdapter);
        hxAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes hxGnStr directly because the adapter was built from the
                // same array in the same order.
                hxAdapter.UpdataPos(position);
                mhouseType = hxGnStr[position];
            }
        });

        //面积要求
        mjAdapter = new RvStrSelectorAdapter(Arrays.asList(mjStr), -1);
        rvMj.addItemDecoration(new GridSpaceItemDecoration(4, 0, spMargin, spMargin, spMargin));
        rvMj.setLayoutManager(new GridLayoutManager(this, 4));
        rvMj.setAdapter(mjAdapter);
        mjAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The adapter's highlight and the stored label are updated together so the grid
                // and mfloorSpace agree.
                mjAdapter.UpdataPos(position);
                mfloorSpace = mjStr[position];
            }
        });
        //建筑年限要求
        yearAdapter = new RvStrSelectorAdapter(Arrays.asList(yearStr), -1);
        rvYear.addItemDecoration(new GridSpaceItemDecoration(4, 0, spMargin, spMargin, spMargin));
        rvYear.setLayoutManager(new GridLayoutManager(this, 4));
        rvYear.setAdapter(yearAdapter);
        yearAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Same pattern for building age: the highlight moves and mAgeLimit takes the
                // tapped label.
                yearAdapter.UpdataPos(position);
                mAgeLimit = yearStr[position];
            }
        });
        // Loads the picker data in the background. Opening the picker before it returns shows
        // empty columns.
        getDataList();
    }

    /**
     * 获取城市及区域数据
     */
    private void getDataList() {
        String token = UserManager.getInstance().getToken();

        // The request is tagged with this activity and carries the session token as a query
        // parameter.
        OkGo.<BaseResponse<List<AreaListBean>>>get("https://api.example/app/ojk/common/v2/queryCityMap")
                .tag(this)
                .params("token", token).execute(new JsonCallback<BaseResponse<List<AreaListBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<AreaListBean>>> response) {
                // Code 0 means success. Any other code shows the server's message and leaves the
                // lists empty.
                if (response.body().code == 0) {
                    if (response.body().data.size() > 0) {
                        for (int i = 0; i < response.body().data.size(); i++) {
                            GnWbean bean = new GnWbean();
                            // cityType 0 is labelled 国内 and any other value 国外. The raw value is
                            // kept in citytype for the request.
                            int citytype = response.body().data.get(i).getCityType();
                            if (citytype == 0) {
                                bean.name = "国内";
                            } else {
                                bean.name = "国外";
                            }
                            bean.citytype = response.body().data.get(i).getCityType();
                            // Groups with no cities, or none with areas, are skipped entirely, so
                            // a group never shows up in the picker with an empty second column.
                            if (response.body().data.get(i).getCities().size() > 0) {
                                List<GnWbean.CityBean> cityBeans = new ArrayList<>();
                                List<List<GnWbean.CityBean.Area>> areaList = new ArrayList<>();
                                for (int j = 0; j < response.body().data.get(i).getCities().size(); j++) {
                                    GnWbean.CityBean cityBean = new GnWbean.CityBean();
                                    cityBean.setCityName(response.body().data.get(i).getCities().get(j).getCityName());
                                    cityBean.setId(response.body().data.get(i).getCities().get(j).getId());
                                    // A city whose area list is empty is dropped, so each city in
                                    // cityBeans has a non-empty area list at the same index in
                                    // areaList.
                                    if (response.body().data.get(i).getCities().get(j).getAreaNameList().size() > 0) {
                                        List<GnWbean.CityBean.Area> mArea = new ArrayList<>();
                                        for (int k = 0; k < response.body().data.get(i).getCities().get(j).getAreaNameList().size(); k++) {
                                            GnWbean.CityBean.Area area = new GnWbean.CityBean.Area();
                                            area.area = response.body().data.get(i).getCities().get(j).getAreaNameList().get(k);
                                            mArea.add(area);
                                        }
                                        cityBean.setArea(mArea);
                                        cityBeans.add(cityBean);
                                        areaList.add(mArea);
                                    }
                                }
                                bean.city = cityBeans;
                                // The three adds happen together, which keeps the group, city and
                                // area lists aligned by index.
                                if (cityBeans.size() > 0) {
                                    mAreas.add(areaList);
                                    mGwBeans.add(bean);
                                    mCityBeans.add(cityBeans);
                                }
                            }
                        }

                    }
                } else {
                    MyUtils.showCenterToast(LookroomActivity.this, response.body().message);
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<AreaListBean>>> response) {
                super.onError(response);
                // Hides the loading dialog if one is showing; the lists stay as they were.
                hideDialog();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all five clickable views bound through ButterKnife.
     */
    @OnClick({R.id.iv_back, R.id.ll_area, R.id.tv_sure, R.id.tv_util, R.id.tv_code})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                //提交
                toSubmit();
                break;
            case R.id.tv_code:
                //区号
                startActivityForResult(new Intent(this, CountryAndAreaActivity.class), SELECT_AREA_CODE);
                break;
            case R.id.tv_util:
                //单位
                showUitlDialog();
                break;
            case R.id.ll_area:
                //区域
                showPickerView();
                break;
        }
    }

    /**
     * 提交
     */
    private void toSubmit() {
        //区域
        if (TextUtils.isEmpty(tvArea.getText().toString())) {
            // Checks stop at the first gap with a toast. The area is tested through tvArea's text,
            // which only the picker's confirm sets.
            MyUtils.showCenterToast(this, "请选择区域");
            return;
        }
        //户型
        if (TextUtils.isEmpty(mhouseType)) {
            MyUtils.showCenterToast(this, "请选择户型");
            return;
        }
        //面积
        if (TextUtils.isEmpty(mfloorSpace)) {
            MyUtils.showCenterToast(this, "请选择面积");
            return;
        }
        //建筑年限
        if (TextUtils.isEmpty(mAgeLimit)) {
            MyUtils.showCenterToast(this, "请选择建筑年限要求");
            return;
        }
        //预算
        if (TextUtils.isEmpty(edMoney.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写预算");
            return;
        }

        //称呼
        if (TextUtils.isEmpty(edName.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写您的称呼");
            return;
        }
        //微信号
        if (TextUtils.isEmpty(edWx.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写您的微信号");
            return;
        }
        //电话号码
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写手机号码");
            return;
        }
        //区号
        String qhStr = "";
        // Builds the phone as country code plus number without the "+". For example, "+44" and
        // "12345" give "4412345". An empty code sends the number alone.
        if (TextUtils.isEmpty(tvCode.getText().toString())) {
            qhStr = edPhone.getText().toString();
        } else {
            qhStr = tvCode.getText().toString().substring(1) + edPhone.getText().toString();
        }
        // The loading dialog appears only after validation passes, and both callbacks below hide
        // it.
        showDialog();
        String token = UserManager.getInstance().getToken();
        String budget = "";
        // Yuan is appended as is, while the other unit gets 元 added after it. For example, "500"
        // with unit 元 gives "500元", and with 欧 it gives "500欧元".
        if (mUnit.equals("元")) {
            budget = edMoney.getText().toString() + mUnit;
        } else {
            budget = edMoney.getText().toString() + mUnit + "元";
        }

        // The area, city and group values come from the last picker confirm, and the three grid
        // values come from the last taps.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ageLimit", mAgeLimit);
        jsonObject.put("applyPhoneNo", qhStr);
        jsonObject.put("applyUserName", edName.getText().toString());
        jsonObject.put("applyWxNo", edWx.getText().toString());
        jsonObject.put("areaName", mAreaName);
        jsonObject.put("budget", budget);
        jsonObject.put("cityId", mcityId);
        jsonObject.put("cityName", mCityName);
        jsonObject.put("countryType", mGwnId);
        jsonObject.put("floorSpace", mfloorSpace);
        jsonObject.put("houseType", mhouseType);
        jsonObject.put("otherRequire", edYaoqiu.getText().toString());

        jsonObject.put("token", token);
        // The JSON is sent as the request body, with the token inside it rather than as a
        // parameter.
        OkGo.<String>post("https://api.example/app/ojk/apply/v2/applyRealty").tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideDialog();
                        // The body is read as raw text and parsed here. getBooleanValue yields
                        // false when "success" is absent, which leads to the message branch.
                        JSONObject object = JSON.parseObject(response.body());
                        boolean success = object.getBooleanValue("success");
                        if (success) {
                            // Shows a confirmation toast layout and closes the form.
                            MyUtils.showToastComm(LookroomActivity.this, R.layout.dialog_toast_black_comm);
                            finish();
                        } else {
                            String message = object.getString("message");
                            toast(message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request hides the dialog and keeps the screen open so the user
                        // can submit again.
                        hideDialog();
                    }


                });
    }

    /**
     * 更换单位的 dialog
     */
    private void showUitlDialog() {
        // The first option sets euro and the second yuan, each updating the label and mUnit
        // together so the displayed and submitted units match. The third option changes nothing.
        new UtilDialog.Builder(this)
                .setListener(new UtilDialog.OnListener() {
                    @Override
                    public void onOne(BaseDialog dialog) {
                        //欧元
                        tvUtil.setText("欧");
                        mUnit = "欧";
                    }

                    @Override
                    public void onTwo(BaseDialog dialog) {
                        tvUtil.setText("元");
                        mUnit = "元";
                    }

                    @Override
                    public void onThink(BaseDialog dialog) {

                    }
                }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results for other request codes. An empty code keeps the
        // current one.
        if (resultCode == RESULT_OK && SELECT_AREA_CODE == requestCode) {
            if (data == null) return;
            String code = data.getStringExtra("area_code");
            if (!TextUtils.isEmpty(code)) {
                tvCode.setText("+" + code);
                tvCode.setHint("");
            }

        }
    }


    /**
     * 城市 ，省份的联动效果
     */
    private void showPickerView() {
        // A new picker is built on every open, so it always shows the lists as they stand at that
        // moment.
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // Before the cities have loaded (or when their request failed) there is nothing
                // to pick, and the area stays empty.
                if (mGwBeans.isEmpty()) return;
                //国内国外
                mGwnId = mGwBeans.get(options1).citytype;
                //城市
                mCityName = mCityBeans.size() > 0 && mCityBeans.get(options1).size() > 0 ? mCityBeans.get(options1).get(options2).cityName : "";
                // options1 selects the group, options2 the city inside it and options3 the area,
                // all by index into the lists built in getDataList.
                mcityId = mCityBeans.get(options1).get(options2).id;
                //地名
                mAreaName = mAreas.size() > 0 && mAreas.get(options1).size() > 0 && mAreas.get(options1).get(options2).size() > 0 ? mAreas.get(options1).get(options2).get(options3).area : "";
                // For example, city "A" and area "B" display as "A - B". This non-empty text is
                // what lets toSubmit's area check pass.
                tvArea.setText(mCityName + " - " + mAreaName);
            }
        }).setLayoutRes(R.layout.dialog_picker_view, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvSure = (TextView) v.findViewById(R.id.tv_sure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData fires the select listener above with the current wheel
                        // positions, then the picker closes. Cancel closes it without touching any
                        // stored choice.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2.5f).build();
        // The three aligned lists are passed together, so moving the first wheel shows that
        // group's cities and moving the second shows that city's areas.
        pickerView.setPicker(mGwBeans, mCityBeans, mAreas);
        pickerView.show();
    }

}
