/*
 * Completes a third-party sign-in by attaching a phone number to it. LoginActivity passes an open
 * id and token as intent extras. The user requests an SMS code, ticks the agreement toggle and
 * submits, and bindPhone posts all of these to the server. On success the token is saved, and
 * getUserProfile fetches the account, stores it through UserManager and closes the screen with
 * result code 333, which LoginActivity treats as a finished login.
 */
package com.fenlatia.ojk_app_android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.ui.dialog.MessageDialog;
import com.fenlatia.lib_base.ui.view.ClearEditText;
import com.fenlatia.lib_base.ui.view.CountdownView;
import com.fenlatia.lib_base.util.keyboard.SoftKeyboardUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class BindPhoneActivity extends BaseUIActivity {
  @BindView(R.id.iv_back) AppCompatImageView ivBack;
  @BindView(R.id.view) View view;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.card) CardView card;
  @BindView(R.id.tv_area_code) AppCompatTextView tvAreaCode;
  @BindView(R.id.et_phone) ClearEditText etPhone;
  @BindView(R.id.cl_phone) ConstraintLayout clPhone;
  @BindView(R.id.et_code) ClearEditText etCode;
  @BindView(R.id.tv_get_code) CountdownView tvGetCode;
  @BindView(R.id.cl_code) ConstraintLayout clCode;
  @BindView(R.id.ji) AppCompatTextView ji;
  @BindView(R.id.login) AppCompatTextView mLoginCheck;
  @BindView(R.id.tv_user_agreement) AppCompatTextView tvUserAgreement;
  @BindView(R.id.tv_privacy) AppCompatTextView tvPrivacy;
  @BindView(R.id.hint) AppCompatTextView hint;
  @BindView(R.id.tv_login) AppCompatTextView tvLogin;
  @BindView(R.id.re_layout) RelativeLayout reLayout;

  /**
   * Area code that getCode sends as a path segment; it starts as 0086 and is replaced by the
   * country picker's reply.
   */
  private String mAreaCode;
  /**
   * Open id and token handed over by LoginActivity.thirdLogin when its code exchange reported no
   * bound phone. Both go into the bind request, and the token becomes the stored session token
   * once binding succeeds.
   */
  private String mopenId;
  private String mtoken;

  @Override protected void initView() {
    ImmersionBar.with(this)
        .statusBarView(R.id.view)
        .statusBarDarkFont(true, 0.2f)
        .init();//沉浸式
    mTvTitle.setText("绑定手机号");
    mAreaCode = "0086";
    mopenId = getIntent().getStringExtra("openid");
    mtoken = getIntent().getStringExtra("token");
    setOnClickListener(R.id.iv_back, R.id.tv_user_agreement, R.id.tv_privacy, R.id.tv_login,
        R.id.tv_get_code, R.id.tv_area_code, R.id.login);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        // Back does not leave directly: the give-up button's handler finishes the activity, while
        // the confirm handler does nothing here, so confirming keeps the user on this screen.
        new MessageDialog.Builder(this).setMessage(
            getResources().getString(R.string.bind_phone_and_login))
            // 确定按钮文本
            .setConfirm(getResources().getString(R.string.go_on_bind))
            // 设置取消按钮文本
            .setCancel(getResources().getString(R.string.give_up))
            .setListener(new MessageDialog.OnListener() {

              @Override public void onCancel(BaseDialog dialog) {
                finish();
              }

              @Override public void onConfirm(BaseDialog dialog) {

              }
            }).show();
        break;
      case R.id.tv_area_code:
        Intent intent = new Intent(this, CountryAndAreaActivity.class);
        // Request code 123 is matched in onActivityResult to read the chosen area code.
        startActivityForResult(intent, 123);
        break;
      case R.id.tv_get_code:
        String phone = etPhone.getText().toString();
        String areaCode = tvAreaCode.getText().toString().substring(1);
        if (TextUtils.isEmpty(phone)) {
          toast("手机号不能为空");
          return;
        }
        getCode(phone);
        break;
      case R.id.tv_login:
        SoftKeyboardUtils.hideSoftKeyboard(this);
        // The agreement toggle's selected state gates submission. It is checked before the phone
        // and code fields, so an empty form still gets the agreement reminder first.
        if (mLoginCheck.isSelected()) {

          if (TextUtils.isEmpty(etPhone.getText().toString())) {
            toast("手机号不能为空");
            return;
          }
          if (TextUtils.isEmpty(etCode.getText().toString())) {
            toast("验证码不能为空");
            return;
          }
          bindPhone(etPhone.getText().toString(), etCode.getText().toString());
        } else {
          MyUtils.showCenterToast(this, "请勾选同意隐私政策和用户协议");
        }
        break;
      case R.id.tv_privacy:
        startActivity(PrivacyActivity.class);
        break;
      case R.id.tv_user_agreement:
        Intent intent1 = new Intent(this, UserAgreementActivity.class);
        intent1.putExtra("title", "用户协议");
        startActivity(intent1);
        break;
      case R.id.login:
        // Flips the selected state that tv_login reads as acceptance of the privacy policy and
        // user agreement.
        if (mLoginCheck.isSelected()) {
          mLoginCheck.setSelected(false);
        } else {
          mLoginCheck.setSelected(true);
        }
        break;
    }
  }

  /**
   * Sends the open id, token, phone, code and a bindType of 0 as a JSON body. The loading dialog
   * is hidden at the start of the success callback and in onError.
   */
  private void bindPhone(String phone, String code) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("appOpenId", mopenId);
    jsonObject.put("bindType", 0);
    jsonObject.put("code", code);
    jsonObject.put("phoneNo", phone);
    jsonObject.put("token", mtoken);
    showDialog();
    OkGo.<String>post("https://api.example/app/ojk/gate/v1/bindPhone")
        .tag(this)
        .upJson(jsonObject.toString()).execute(new JsonCallback<String>() {
      @Override public void onSuccess(Response<String> response) {
        hideDialog();
        JSONObject jsonObject = JSON.parseObject(response.body());
        // The server wraps the result in a success flag; when it is false, the server's message is
        // shown and the screen stays open.
        if (jsonObject.getBooleanValue("success")) {

          // The token received from LoginActivity becomes the stored session token as soon as the
          // bind is accepted, before the profile fetch.
          SpUtils.addCustomAppProfile("token", mtoken);
          getUserProfile(mtoken);
        } else {
          String errorInfo = jsonObject.getString("message");
          toast(errorInfo);
        }
      }

      @Override public void onError(Response<String> response) {
        super.onError(response);
        hideDialog();
      }
    });
  }

  /**
   * Loads the account for the token and saves it with the token attached. The screen then closes
   * with result 333 even when the response carried no user data.
   */
  private void getUserProfile(String token) {
    String url = "https://api.example/app/ojk/account/v1/getAccount";
    OkGo.<BaseResponse<UserModel>>get(url).tag(this).params("token", token)
        .execute(new JsonCallback<BaseResponse<UserModel>>() {
          @Override public void onSuccess(Response<BaseResponse<UserModel>> response) {

            UserModel user = response.body().data;
            if (user != null) {
              user.setToken(token);
              SpUtils.addCustomAppProfile("token", token);
              UserManager.getInstance().saveUser(user);
            }
            // 333 is not RESULT_OK (-1), so LoginActivity skips its RESULT_OK branch and reaches
            // the check for result 333 with request 333, which closes the login screen as well.
            BindPhoneActivity.this.setResult(333);
            finish();
          }

          @Override public void onError(Response<BaseResponse<UserModel>> response) {
            super.onError(response);
            hideDialog();
          }
        });
  }

  private void getCode(String phone) {
    showDialog();
    // The area code and number become path segments; for example, 0086 and 123 end the path with
    // getCode/0086/123.
    OkGo.<String>get("https://api.example/app/ojk/gate/v1/getCode/" + mAreaCode + "/" + phone).tag(this).execute(new JsonCallback<String>() {
      @Override public void onSuccess(Response<String> response) {
        JSONObject jsonObject = JSON.parseObject(response.body());
        if (jsonObject.getBooleanValue("success")) {
          toast("验证码发送成功");
          // The countdown on the get-code view starts only after the server confirms the code was
          // sent.
          tvGetCode.start();
        } else {
          String errorInfo = jsonObject.getString("message");
          toast(errorInfo);
        }
        // Hidden after either outcome of a parsed response; transport failures hide the dialog in
        // onError instead.
        hideDialog();
      }

      @Override public void onError(Response<String> response) {
        super.onError(response);
        hideDialog();
      }
    });
  }

  @Override protected void initData() {

  }

  /**
   * Only RESULT_OK replies to request 123 are handled. The returned area code is stored for
   * getCode and, when non-empty, shown with a plus sign, so 852 becomes +852.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 123:
          if (data != null) {
            mAreaCode = data.getStringExtra("area_code");
            if (!TextUtils.isEmpty(mAreaCode)) {
              tvAreaCode.setText("+" + mAreaCode);
            }
          }
          break;
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binds the @BindView fields after the base class's creation steps have run.
    ButterKnife.bind(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_bind_phone_layout;
  }
}
