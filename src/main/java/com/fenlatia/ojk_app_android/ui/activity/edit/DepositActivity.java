/*
 * Collects a property-listing request (city, area, address, expected price, contact name, phone
 * with country code, and the applyWxNo value) and posts it as JSON to the apply-lease endpoint.
 * initData seeds the city from shared preferences and the contact fields from the logged-in user.
 * Clicks open the city, area and country-code pickers, whose results come back through
 * onActivityResult and update the shared fields cityname, cityid, citytype and mUnit. toSubmit
 * reads those fields together with the inputs. A city pick clears the area, so the area must be
 * picked after the city for submission to pass validation.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.UtilDialog;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.city.SelectAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.city.SelectCityActivity;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class DepositActivity extends BaseUIActivity {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_util)
    TextView tvUtil;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_wx)
    EditText edWx;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;

    /**
     * Request codes for the city and area pickers are reused from those picker activities, and
     * onActivityResult expects each picker to return the same value as its result code.
     */
    public static final int SELECT_CITY_DEP = SelectCityActivity.SELECT_CITY_DEP;
    public static final int SELECT_CITY_DEP_AREA = SelectAreaActivity.SELECT_CITY_DEP_AREA;
    public static final int SELECT_AREA_CODE = 1999;

    private String cityname;    //记录当前的城市
    /**
     * cityid and cityname go both to the area picker and into the submitted JSON, so they must
     * describe the same city.
     */
    private String cityid;
    /**
     * citytype chooses the default price unit and is sent unchanged as countryType.
     */
    private int citytype;
    /**
     * mUnit is the unit text appended to the price on submit; both the unit dialog and a new city
     * pick overwrite it.
     */
    private String mUnit;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();

        tvTitle.setText("房源托管");
        setOnClickListener(R.id.iv_back, R.id.ll_city, R.id.ll_area, R.id.tv_util, R.id.tv_code, R.id.tv_sure);
    }

    @Override
    protected void initData() {
        // The city comes from the preference keys city_name, city_id and city_type, as last
        // stored.
        cityname = SpUtils.getString(DepositActivity.this, "city_name");
        cityid = SpUtils.getString(DepositActivity.this, "city_id");
        citytype = SpUtils.getInt(DepositActivity.this, "city_type");
        tvCity.setText(cityname);
        // Type 0 gets 元; any other value gets 欧.
        if (citytype == 0) {
            mUnit = "元";
        } else {
            mUnit = "欧";
        }
        tvUtil.setText(mUnit);

        // Only non-empty user fields are prefilled, so empty ones keep their hints.
        UserModel user = UserManager.getInstance().getUser();
        if (user!=null){
            if (!TextUtils.isEmpty(user.getPhoneNo())){
                edPhone.setText(user.getPhoneNo());
            }
            if (!TextUtils.isEmpty(user.getCountryCode())){
                // The code is shown with a leading plus and the hint is cleared; toSubmit later
                // strips that first character.
                tvCode.setText("+"+user.getCountryCode());
                tvCode.setHint("");
            }
            if (!TextUtils.isEmpty(user.getRealName())){
                edName.setText(user.getRealName());
            }

            if (!TextUtils.isEmpty(user.getWxNo())){
                edWx.setText(user.getWxNo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_city:
                Intent intent = new Intent(DepositActivity.this, SelectCityActivity.class);
                // The city picker receives the city name currently displayed.
                intent.putExtra("city", tvCity.getText().toString());
                startActivityForResult(intent, SELECT_CITY_DEP);
                break;
            case R.id.ll_area:
                Intent intent1 = new Intent(DepositActivity.this, SelectAreaActivity.class);
                // The area picker is scoped to the current city by name and id, so these must
                // reflect the latest city result.
                intent1.putExtra("city", cityname);
                intent1.putExtra("cityid", cityid);
                startActivityForResult(intent1, SELECT_CITY_DEP_AREA);
                break;
            case R.id.tv_util:
                showUitlDialog();
                break;
            case R.id.tv_code:
                startActivityForResult(new Intent(DepositActivity.this, CountryAndAreaActivity.class), SELECT_AREA_CODE);
                break;
            case R.id.tv_sure:
                toSubmit();
                break;
        }
    }

    private void toSubmit() {
        // Checks run in screen order and stop at the first empty field with a toast; the country
        // code is not required.
        if (TextUtils.isEmpty(tvArea.getText().toString())) {
            MyUtils.showCenterToast(DepositActivity.this, "请选择区域");
            return;
        }
        if (TextUtils.isEmpty(edAddress.getText().toString())) {
            MyUtils.showCenterToast(DepositActivity.this, "请输入房源地址");
            return;
        }
        if (TextUtils.isEmpty(edMoney.getText().toString())) {
            MyUtils.showCenterToast(DepositActivity.this, "请输入期望价格");
            return;
        }
        if (TextUtils.isEmpty(edName.getText().toString())) {
            MyUtils.showCenterToast(DepositActivity.this, "请输入您的称呼");
            return;
        }
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            MyUtils.showCenterToast(DepositActivity.this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(edWx.getText().toString())) {
            MyUtils.showCenterToast(DepositActivity.this, "请输入微信号");
            return;
        }

        showDialog("正在提交..");
        String token = UserManager.getInstance().getToken();
        String phoneNo;
        // With no code the phone is sent as typed; otherwise the first character (the displayed
        // plus) is dropped and the code prefixes the number, e.g. +86 and 13800000000 give
        // 8613800000000.
        if (TextUtils.isEmpty(tvCode.getText().toString())){
            phoneNo = edPhone.getText().toString();
        }else {
            String substring = tvCode.getText().toString().substring(1);
            phoneNo = substring + edPhone.getText().toString();
        }
        // Price is the typed amount followed by the unit text, e.g. 3000 with 元 gives 3000元, so
        // monthRent is sent as a string.
        String price = edMoney.getText().toString() + mUnit;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("applyPhoneNo", phoneNo);
        jsonObject.put("applyUserName", edName.getText().toString());
        jsonObject.put("applyWxNo", edWx.getText().toString());
        jsonObject.put("areaName", tvArea.getText().toString());
        jsonObject.put("cityId", cityid);
        jsonObject.put("cityName", cityname);
        jsonObject.put("clusterName", edAddress.getText().toString());
        jsonObject.put("countryType", citytype);
        jsonObject.put("monthRent", price);
        jsonObject.put("token", token);

        // The request is tagged with this activity so OkGo can cancel it by tag; the body is the
        // JSON built above.
        OkGo.<String>post("https://api.app-server.example/app/ojk/apply/v1.2/applyLease")
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The progress dialog is dismissed before the body is parsed.
                        hideDialog();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        // getBooleanValue treats a missing success key as false, so such replies
                        // fall through to the message toast.
                        if (jsonObject.getBooleanValue("success")) {
                            MyUtils.showToastComm(DepositActivity.this, R.layout.dialog_toast_black_comm_noinfo);
                            finish();
                        } else {
                            String message = jsonObject.getString("message");
                            toast(message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors show a generic network toast and leave the form open so it can be
                        // submitted again.
                        toast("网络异常，请稍后再试试");
                        hideDialog();
                    }
                });
    }

    /**
     * Only the displayed and submitted unit changes here; citytype is untouched, so countryType
     * can disagree with the chosen unit.
     */
    private void showUitlDialog() {
        new UtilDialog.Builder(this)
                .setListener(new UtilDialog.OnListener() {
                    @Override
                    public void onOne(BaseDialog dialog) {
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


                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pickers signal success by returning their request code as the result code; any other
        // result, including cancel, is ignored.
        if (requestCode == SELECT_CITY_DEP && resultCode == SELECT_CITY_DEP) {
            cityname = data.getStringExtra("city");
            cityid = data.getStringExtra("cityid");
            citytype = data.getIntExtra("citytype", 0);

            tvCity.setText(cityname);
            // Clearing the area forces a new area pick for the new city, because toSubmit rejects
            // an empty area.
            tvArea.setText("");
            // Here type 1 gets 欧 and every other value gets 元.
            if (citytype == 1) {
                tvUtil.setText("欧");
                mUnit = "欧";
            } else {
                tvUtil.setText("元");
                mUnit = "元";
            }
        }
        if (requestCode == SELECT_CITY_DEP_AREA && resultCode == SELECT_CITY_DEP_AREA) {
            String area = data.getStringExtra("area");
            tvArea.setText(area);
        }

        // The country-code picker uses RESULT_OK instead, and an empty returned code keeps the
        // previous one.
        if (resultCode == RESULT_OK && SELECT_AREA_CODE == requestCode){
            if (data != null) {
                String area_code = data.getStringExtra("area_code");
                if (!TextUtils.isEmpty(area_code)){
                    tvCode.setText("+"+area_code);
                    tvCode.setHint("");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }
}
