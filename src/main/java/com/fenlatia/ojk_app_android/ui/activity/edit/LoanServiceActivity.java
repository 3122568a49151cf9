/*
 * Collects a loan application, validates it and posts it as JSON together with the stored user's
 * token. initView prefills the phone, country code and name from the logged-in user. initData
 * builds three single-choice grids whose click handlers store the chosen strings in houseStr,
 * rateStr and qiyeStr. onClick routes taps to the country picker, the unit dialog or toSubmit. The
 * units picked through showUitlDialog, and the area code returned in onActivityResult, are read
 * back only when toSubmit assembles the request.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.UtilDialog;
import com.fenlatia.ojk_app_android.imp.MyEditNmberZeaoListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvStrSelectorAdapter;
import com.fenlatia.ojk_app_android.utils.GlobalVarible;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.SoftHideKeyBoardUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Arrays;

public class LoanServiceActivity extends BaseUIActivity {

    /**
     * Request code for the country picker; onActivityResult only updates tvCode when the result
     * carries this code.
     */
    public static final int SELECT_AREA_CODE = 1999;

    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_house_price)
    EditText edHousePrice;

    @BindView(R.id.tv_house_util)
    TextView tvHouseUtil;
    @BindView(R.id.ed_dk_price)
    EditText edDkPrice;
    @BindView(R.id.tv_dk_util)
    TextView tvDkUtil;
    @BindView(R.id.ed_dk_year)
    EditText edDkYear;
    @BindView(R.id.ed_age)
    EditText edAge;
    @BindView(R.id.ed_ht)
    EditText edHt;
    @BindView(R.id.ed_income)
    EditText edIncome;
    @BindView(R.id.tv_in_util)
    TextView tvInUtil;
    @BindView(R.id.rv_house)
    RecyclerView rvHouse;
    @BindView(R.id.rv_rate)
    RecyclerView rvRate;
    @BindView(R.id.rv_work)
    RecyclerView rvWork;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;

    /**
     * Null until the user taps an item in the matching grid, and toSubmit refuses to send while
     * any of the three is empty, so each grid must be tapped at least once.
     */
    private String houseStr;
    private String qiyeStr;
    private String rateStr;

    //选择的单位
    private String mdkUnit, mhouseUnit, minUnit;


    //房产套数
    private RvStrSelectorAdapter houseAdapter;
    //利率
    private RvStrSelectorAdapter rateAdapter;
    //是否拥有企业
    private RvStrSelectorAdapter qiyeAdapter;

    @Override
    protected void initView() {
        // Makes the status bar immersive, using the view bound as `view` as its placeholder, with
        // dark status bar text.
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        SoftHideKeyBoardUtil.assistActivity(this);

        tvTitle.setText("贷款服务");

        // With no stored user every field stays empty and tvCode keeps its layout hint, so
        // toSubmit later sends the bare phone number.
        UserModel user = UserManager.getInstance().getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getPhoneNo())) {
                edPhone.setText(user.getPhoneNo());
            }

            if(!TextUtils.isEmpty(user.getCountryCode())){
                // The code is shown with a one-character "+" prefix because toSubmit drops exactly
                // the first character with substring(1) to rebuild the number.
                tvCode.setText("+"+user.getCountryCode());
                tvCode.setHint("");
            }

            if (!TextUtils.isEmpty(user.getRealName())) {
                edName.setText(user.getRealName());
            }
        }

        // Only these five numeric fields get the listener; name, phone and edHt are left as typed.
        edHousePrice.addTextChangedListener(new MyEditNmberZeaoListener(edHousePrice));
        edDkPrice.addTextChangedListener(new MyEditNmberZeaoListener(edDkPrice));
        edDkYear.addTextChangedListener(new MyEditNmberZeaoListener(edDkYear));
        edAge.addTextChangedListener(new MyEditNmberZeaoListener(edAge));
        edIncome.addTextChangedListener(new MyEditNmberZeaoListener(edIncome));


    }

    @Override
    protected void initData() {
        // 12dp is converted to pixels once and reused as the spacing for all three four-column
        // grids.
        int dp2px = PixUtils.dp2px(12);

    //房产套数
        houseAdapter = new RvStrSelectorAdapter(Arrays.asList(GlobalVarible.houseCountArray), -1);
        rvHouse.addItemDecoration(new GridSpaceItemDecoration(4, 0, dp2px, dp2px, dp2px));
        rvHouse.setLayoutManager(new GridLayoutManager(this, 4));
        rvHouse.setAdapter(houseAdapter);


        houseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The click position indexes straight into the array the adapter was built from,
                // so the list and the array must stay in the same order.
                houseAdapter.UpdataPos(position);
                houseStr = GlobalVarible.houseCountArray[position];
            }
        });

        //利率
        rateAdapter = new RvStrSelectorAdapter(Arrays.asList(GlobalVarible.rateArray), -1);
        rvRate.addItemDecoration(new GridSpaceItemDecoration(4, 0, dp2px, dp2px, dp2px));
        rvRate.setLayoutManager(new GridLayoutManager(this, 4));
        rvRate.setAdapter(rateAdapter);


        rateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Same pattern as the property-count grid, reading from rateArray.
                rateAdapter.UpdataPos(position);
                rateStr = GlobalVarible.rateArray[position];
            }
        });


        //企业
        qiyeAdapter = new RvStrSelectorAdapter(Arrays.asList(GlobalVarible.whetherArray), -1);
        rvWork.addItemDecoration(new GridSpaceItemDecoration(4, 0, dp2px, dp2px, dp2px));
        rvWork.setLayoutManager(new GridLayoutManager(this, 4));
        rvWork.setAdapter(qiyeAdapter);


        qiyeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Same pattern again, reading from whetherArray.
                qiyeAdapter.UpdataPos(position);
                qiyeStr = GlobalVarible.whetherArray[position];
            }
        });

        // Defaults match the first unit-dialog option, so if the dialog is never opened every
        // amount is sent with this suffix, e.g. 300000 typed as house price is sent as "300000欧".
        mhouseUnit = "欧";
        minUnit = "欧";
        mdkUnit = "欧";

    }

    /**
     * One handler serves all six bound views; each id maps to exactly one branch, so the default
     * branch is never reached through this binding.
     */
    @OnClick({R.id.tv_house_util, R.id.iv_back, R.id.tv_sure, R.id.tv_in_util, R.id.tv_dk_util, R.id.tv_code})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                startActivityForResult(new Intent(this, CountryAndAreaActivity.class), SELECT_AREA_CODE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                toSubmit();
                break;
            case R.id.tv_dk_util:
                // The index chooses which field's unit the dialog changes: 0 is house price, 1 is
                // loan amount, and 2 (or any other value) is income.
                showUitlDialog(1);
                break;
            case R.id.tv_house_util:
                showUitlDialog(0);
                break;
            case R.id.tv_in_util:
                showUitlDialog(2);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first empty input, showing one prompt at a time;
     * the name field is never checked, so it may be sent empty.
     */
    private void toSubmit() {
        if (TextUtils.isEmpty(edHousePrice.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写房产价格");
            return;
        }

        if (TextUtils.isEmpty(edDkPrice.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写贷款金额");
            return;
        }

        if (TextUtils.isEmpty(edDkYear.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写贷款年限");
            return;
        }

        if (TextUtils.isEmpty(edAge.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写您的年龄");
            return;
        }
        if (TextUtils.isEmpty(edHt.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写工作合同状态");
            return;
        }
        if (TextUtils.isEmpty(edIncome.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写您每月税后收入");
            return;
        }
        // The grid selections are checked only after every text field has passed.
        if (TextUtils.isEmpty(houseStr)) {
            MyUtils.showCenterToast(this, "请选择拥有房产套数");
            return;
        }
        if (TextUtils.isEmpty(qiyeStr)) {
            MyUtils.showCenterToast(this, "请选择是否拥有自己的企业");
            return;
        }
        if (TextUtils.isEmpty(rateStr)) {
            MyUtils.showCenterToast(this, "请选择利率");
            return;
        }
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写手机号码");
            return;
        }



        String phoneNo;

        // An empty tvCode means no code was prefilled or picked; otherwise the "+" is stripped and
        // the code is prepended, e.g. "+49" and "1512345" give "491512345".
        if(TextUtils.isEmpty(tvCode.getText().toString())){
            phoneNo = edPhone.getText().toString();
        }
        else{
            phoneNo = tvCode.getText().toString().substring(1)+edPhone.getText().toString();
        }

        // The progress dialog opens only after validation passes, and both the success and error
        // callbacks close it.
        showDialog();


        // The token travels in the JSON body rather than in a header.
        String mtoken = UserManager.getInstance().getToken();

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("age", edAge.getText().toString());
        jsonObject.put("isBoss", qiyeStr);
        jsonObject.put("jobType", edHt.getText().toString());
        // Amounts are sent as strings with the unit suffix appended, so the server receives text
        // such as "200000元" rather than a number.
        jsonObject.put("loansMoney", edDkPrice.getText().toString() + mdkUnit);
        jsonObject.put("loansYear", edDkYear.getText().toString());
        jsonObject.put("monthlyProfit", edIncome.getText().toString() + minUnit);
        jsonObject.put("phoneNo", phoneNo);
        jsonObject.put("price", edHousePrice.getText().toString() + mhouseUnit);
        jsonObject.put("realName", edName.getText().toString());
        jsonObject.put("realty", houseStr);
        jsonObject.put("rent", rateStr);
        jsonObject.put("token", mtoken);

        // Tagging the request with the activity lets OkGo cancel requests by this tag.
        OkGo.<String>post("https://appservice.example/app/ojk/apply/v1.3/applyLoans")
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideDialog();
                        // A missing "success" key makes getBooleanValue return false, so the
                        // server's message is shown instead of closing the screen.
                        JSONObject j = JSON.parseObject(response.body());
                        if (j.getBooleanValue("success")) {
                            // On success a confirmation toast is shown and the activity closes,
                            // dropping the form.
                            MyUtils.showToastComm(LoanServiceActivity.this, R.layout.dialog_toast_black_comm);
                            finish();
                        } else {
                            LoanServiceActivity.this.toast(j.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base callback handles the error first; the dialog is then hidden so
                        // the form stays usable for another try.
                        super.onError(response);
                        hideDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are required, so a cancelled picker leaves tvCode and the phone prefix
        // unchanged.
        if (RESULT_OK == resultCode && SELECT_AREA_CODE == requestCode) {
            if (data != null) {
                String area_code = data.getStringExtra("area_code");

                // An empty or missing area code is ignored, keeping any code shown earlier.
                if (!TextUtils.isEmpty(area_code)) {
                    tvCode.setText("+" + area_code);
                    tvCode.setHint("");
                }
            }
        }
    }

    /**
     * onOne and onTwo update the visible label and the stored unit together, so the label always
     * matches the suffix toSubmit sends; onThink changes nothing, so the field keeps its previous
     * unit.
     */
    private void showUitlDialog(final int index) {
        new UtilDialog.Builder(this).setListener(new UtilDialog.OnListener() {
            @Override
            public void onOne(BaseDialog dialog) {
                if (index == 0) {
                    tvHouseUtil.setText("欧");
                    mhouseUnit = "欧";
                } else if (index == 1) {
                    tvDkUtil.setText("欧");
                    mdkUnit = "欧";
                } else {
                    tvInUtil.setText("欧");
                    minUnit = "欧";
                }
            }

            @Override
            public void onTwo(BaseDialog dialog) {
                if (index == 0) {
                    tvHouseUtil.setText("元");
                    mhouseUnit = "元";
                } else if (index == 1) {
                    tvDkUtil.setText("元");
                    mdkUnit = "元";
                } else {
                    tvInUtil.setText("元");
                    minUnit = "元";
                }

            }

            @Override
            public void onThink(BaseDialog dialog) {

            }
        }).show();
    }


    @Override
    protected int getLayoutId() {
        // Layout whose view ids the @BindView fields and the @OnClick handler rely on.
        return R.layout.activity_loan_service;
    }
}
