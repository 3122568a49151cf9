/*
 * Loads and shows the details of one customer house request, whose id arrives as the int extra
 * "id" from the request list. initView reads the id, initData opens the loading dialog and sends
 * one request, and a successful answer fills the text fields in showDetail.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.model.CustomerDetailBean;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class CustomerHouseDetailActivity extends BaseUIActivity {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_mj)
    TextView tvMj;
    @BindView(R.id.tv_yaoqiu)
    TextView tvYaoqiu;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_des)
    TextView tvDes;

    /**
     * Request id read from the launching intent; it is 0 when the extra is missing.
     */
    private int mid;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();
        tvTitle.setText("需求详情");
        mid = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initData() {
        showDialog();
        getDataList();
    }

    /**
     * Fetches the detail for mid with the current token. hideDialog runs in both callbacks, which
     * closes the dialog opened in initData.
     */
    private void getDataList() {
        String mToken = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<CustomerDetailBean>>get("https://backend.example/app/ojk/account/v1.3/getApplyRealtyDetail")
                .tag(this)
                .params("id", mid)
                .params("token", mToken)
                .execute(new JsonCallback<BaseResponse<CustomerDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CustomerDetailBean>> response) {
                        hideDialog();
                        if (response.body().code == 0) {
                            // A code 0 answer without data leaves the fields as laid out and shows
                            // no message.
                            if (response.body().data != null) {
                                showDetail(response.body().data);
                            }
                        } else {
                            toast(response.body().message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<CustomerDetailBean>> response) {
                        super.onError(response);
                        hideDialog();
                        // Any transport failure shows the same fixed network message rather than
                        // the response text.
                        toast("网络异常，请稍后再试试");
                    }
                });
    }

    private void showDetail(CustomerDetailBean data) {
        // City and area are joined with a double dash, so city "A" and area "B" show as "A——B".
        tvArea.setText(data.getCityName() + "——" + data.getAreaName());
        tvMoney.setText(data.getBudget());
        tvHouse.setText(data.getHouseType());
        tvMj.setText(data.getProportionLimit());
        tvYaoqiu.setText(data.getAgeLimit());

        // The lower group shows the applicant's contact details and the creation time exactly as
        // the server sent them.
        tvName.setText(data.getApplyUserName());
        tvPhone.setText(data.getApplyPhoneNo());
        tvWx.setText(data.getApplyWxNo());
        tvDate.setText(data.getCreateTime());
        tvDes.setText(data.getOtherRequire());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_house_detail;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
