/*
 * Lets the user edit four free-text notes on nearby facilities: transport, schools, hospitals and
 * shopping. The fields are prefilled from the launching intent's extras and returned under the
 * same keys. Submit puts the four texts into a result intent under result code
 * PostHouseActivity.TONEAR_ACTIVITY and finishes, while back finishes without setting a result.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.ojk_app_android.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 注释描述：周边配套 配置情况
 */
public class NearbyRequestActivity extends BaseUIActivity {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.ed_jiaotong)
    EditText edJiaotong;
    @BindView(R.id.ed_school)
    EditText edSchool;
    @BindView(R.id.ed_hospital)
    EditText edHospital;
    @BindView(R.id.ed_shopping)
    EditText edShopping;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_near_reques;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f).init();
        tvTitle.setText("周边配套");
        // A missing extra yields null, and setText(null) shows an empty field.
        Intent intent = getIntent();
        String jiaotong = intent.getStringExtra("jiaotong");
        String school = intent.getStringExtra("school");
        String hospital = intent.getStringExtra("hospital");
        String shopping = intent.getStringExtra("shopping");
        edJiaotong.setText(jiaotong);
        edSchool.setText(school);
        edHospital.setText(hospital);
        edShopping.setText(shopping);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // No result is set here, so the caller receives the default cancelled result.
                finish();
                break;
            case R.id.tv_submit:
                Intent intent = new Intent();
                intent.putExtra("jiaotong", edJiaotong.getText().toString());
                intent.putExtra("school", edSchool.getText().toString());
                intent.putExtra("hospital", edHospital.getText().toString());
                intent.putExtra("shopping", edShopping.getText().toString());
                // The result code is PostHouseActivity's constant rather than RESULT_OK, so the
                // caller must compare against that value. The keys match those read in initView.
                setResult(PostHouseActivity.TONEAR_ACTIVITY, intent);
                finish();
                break;
        }
    }
}
