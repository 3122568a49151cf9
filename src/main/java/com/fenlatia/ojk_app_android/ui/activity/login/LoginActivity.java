/*
 * Signs the user in either with a phone number and SMS code or through WeChat. On the phone path,
 * getCode requests a code and phoneLogin exchanges the phone and code for a token. On the WeChat
 * path, regToWx sends an authorization request; onResume later picks up a code saved in the
 * userInfo preferences and passes it to thirdLogin. thirdLogin either goes straight to
 * getUserProfile or, when the account has no bound phone, opens BindPhoneActivity and waits for
 * its result code. The successful paths store the token, save the user through UserManager and
 * finish this activity.
 */
package com.fenlatia.ojk_app_android.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.TokenModel;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.ui.view.ClearEditText;
import com.fenlatia.lib_base.ui.view.CountdownView;
import com.fenlatia.lib_base.util.input.InputTextHelper;
import com.fenlatia.lib_base.util.keyboard.SoftKeyboardUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginActivity extends BaseUIActivity {
  @BindView(R.id.tv_area_code) AppCompatTextView mTvAreaCode;
  @BindView(R.id.et_phone) ClearEditText mEtPhone;
  @BindView(R.id.et_code) ClearEditText mEtCode;
  @BindView(R.id.tv_get_code) CountdownView mCountdownView;
  @BindView(R.id.tv_login) AppCompatTextView mTvLogin;
  @BindView(R.id.login) AppCompatTextView mLoginCheck;
  @BindView(R.id.tv_title) TextView mTvTitle;
  /**
   * Request code for the country picker, whose reply carries the chosen area code.
   */
  public static final int SELECT_AREA_CODE = 1999;
  /**
   * Static handle to the WeChat API, replaced each time the WeChat button is tapped; getCode sends
   * the authorization request through it.
   */
  public static IWXAPI api;




  @Override protected void initView() {
    ImmersionBar.with(this)
        .statusBarView(R.id.view)
        .statusBarDarkFont(true, 0.2f)
        .init();//沉浸式
    mTvTitle.setText("手机快捷登录");
    // The login button is given to the helper as its main view, together with this condition,
    // which holds only when both the phone and code fields contain text.
    InputTextHelper.with(this)
        .addView(mEtPhone)
        .addView(mEtCode)
        .setMain(mTvLogin)
        .setListener(new InputTextHelper.OnInputTextListener() {
          @Override public boolean onInputChange(InputTextHelper helper) {
            return mEtPhone.getText().toString().length() > 0 && mEtCode.getText().toString().length() > 0;
          }
        })
        .build();
    setOnClickListener(R.id.iv_back, R.id.tv_user_agreement, R.id.tv_privacy, R.id.tv_login,R.id.tv_get_code,R.id.iv_wechat,R.id.tv_area_code,R.id.login);
  }

  @Override protected void initData() {


  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
          finish();
        break;
      case R.id.iv_wechat:
        regToWx();
        break;
        // Flips the selected state that tv_login reads as acceptance of the privacy policy and
        // user agreement.
        case R.id.login:
          if (mLoginCheck.isSelected()) {
            mLoginCheck.setSelected(false);
          } else {
            mLoginCheck.setSelected(true);
          }
          break;
      case R.id.tv_area_code:
        Intent intent = new Intent(this,CountryAndAreaActivity.class);
        startActivityForResult(intent,SELECT_AREA_CODE);
        break;
      case R.id.tv_get_code:
        String phone = mEtPhone.getText().toString();
        // Drops the first character of the label, the plus sign that onActivityResult puts there,
        // so a +86 label is sent as 86.
        String areaCode = mTvAreaCode.getText().toString().substring(1);
        if (TextUtils.isEmpty(phone)) {
          toast("手机号不能为空");
          return;
        }
        getCode(phone,areaCode);
        break;
      case R.id.tv_login:
        SoftKeyboardUtils.hideSoftKeyboard(this);
        // Only the agreement toggle is checked here; unlike the get-code branch, there is no
        // empty-field check in this handler.
        if (mLoginCheck.isSelected()) {
          phoneLogin(mEtPhone.getText().toString(),mEtCode.getText().toString());
        } else {
          MyUtils.showCenterToast(this, "请勾选同意隐私政策和用户协议");
        }
        break;
      case R.id.tv_privacy:
        startActivity(PrivacyActivity.class);
        break;
      case R.id.tv_user_agreement:
        Intent intent1 = new Intent(this,UserAgreementActivity.class);
        intent1.putExtra("title","用户协议");
        startActivity(intent1);
        break;
    }
  }

  /**
   * Posts the phone and code as JSON. A success response holds a data object that is read as a
   * TokenModel, and its token is stored before the profile is fetched.
   */
  private void phoneLogin(String phone,String code) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("phoneNo",phone);
    jsonObject.put("code",code);
    showDialog();
    OkGo.<String>post("https://api.example/app/ojk/gate/v1/codeLogin").tag(this).upJson(jsonObject.toString()).execute(new JsonCallback<String>() {
      @Override public void onSuccess(Response<String> response) {
        hideDialog();
        JSONObject jsonObject = JSON.parseObject(response.body());
        if (jsonObject.getBooleanValue("success")) {
          TokenModel t = com.alibaba.fastjson.JSONObject.toJavaObject(jsonObject.getJSONObject("data"),TokenModel.class);
          String token = t.getToken();
          SpUtils.addCustomAppProfile("token", token);
          getUserProfile(token);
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
   * Fetches the account for the token, attaches the token to the user and saves it. The activity
   * finishes whether or not the response carried user data.
   */
  private void getUserProfile(String token) {
    String url = "https://api.example/app/ojk/account/v1/getAccount";
    OkGo.<BaseResponse<UserModel>>get(url).tag(this).params("token",token).execute(new JsonCallback<BaseResponse<UserModel>>() {
      @Override public void onSuccess(Response<BaseResponse<UserModel>> response) {

        UserModel user = response.body().data;
        if (user != null) {
          user.setToken(token);
          UserManager.getInstance().saveUser(user);
        }
        finish();
      }
    });
  }

  private void getCode(String phone, String areaCode) {
    showDialog();
    // The area code comes from the caller (the label text minus its plus sign), so a +86 label and
    // number 123 end the path with getCode/86/123.
    OkGo.<String>get("https://api.example/app/ojk/gate/v1/getCode/"+areaCode+"/"+phone).tag(this).execute(new JsonCallback<String>() {
      @Override
      public void onSuccess(Response<String> response) {
        JSONObject jsonObject = JSON.parseObject(response.body());
        if (jsonObject.getBooleanValue("success")) {
          toast("验证码发送成功");
          mCountdownView.start();
        } else {
          String errorInfo = jsonObject.getString("message");
          toast(errorInfo);
        }
        hideDialog();
      }

      @Override
      public void onError(Response<String> response) {
        super.onError(response);
        hideDialog();
      }
    });
  }


  @Override protected int getLayoutId() {
    return R.layout.activity_login_layout;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Here RESULT_OK replies are handled only for the country picker; a result of 333 for request
    // 333 is the bind screen's success signal.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case SELECT_AREA_CODE:
          if (data != null) {
            String code = data.getStringExtra("area_code");
            if (!TextUtils.isEmpty(code)) {
              mTvAreaCode.setText("+" + code);
            }
          }
          break;
      }
    }
    else if (resultCode == 333 && requestCode == 333) {
      // The bind screen has already saved the token and the user, so the login screen closes as
      // well.
      finish();
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // A non-empty responseInfo entry is treated as an authorization code waiting to be exchanged;
    // because this runs on every resume, the check repeats each time the user returns to this
    // screen.
    SharedPreferences userSettings = getSharedPreferences("userInfo", MODE_PRIVATE);
    String res = userSettings.getString("responseInfo", "");

    if (res != null && (!res.isEmpty())) {
      thirdLogin(res);
      SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
      // Clears the whole userInfo file right after starting the exchange, so the same code is not
      // sent again on the next resume.
      editor.clear();
      editor.commit();
    }
  }

  private void thirdLogin(String code) {


    OkGo.<String>get("https://api.example/app/ojk/gate/v1/code2Session/"+code).tag(this).execute(new JsonCallback<String>() {
      @Override
      public void onSuccess(Response<String> response) {

        JSONObject jsonObject = JSON.parseObject(response.body());
        if (jsonObject.getBooleanValue("success")) {
          TokenModel t = com.alibaba.fastjson.JSONObject.toJavaObject(jsonObject.getJSONObject("data"),TokenModel.class);
          String token = t.getToken();
          // When isBindPhone is "0", the open id and token go to BindPhoneActivity under request
          // code 333 and the token is not stored here; any other value stores the token and loads
          // the profile.
          if ((t.getIsBindPhone()).equals("0")) {
            //出现绑定窗口
            Intent intent = new Intent(LoginActivity.this,BindPhoneActivity.class);
            intent.putExtra("openid",t.getAppOpenId());
            intent.putExtra("token",token);
            startActivityForResult(intent,333);
          } else {
            SpUtils.addCustomAppProfile("token", token);
            getUserProfile(token);
          }
        } else {
          String errorInfo = jsonObject.getString("message");
          toast(errorInfo);
        }
      }

      @Override
      public void onError(Response<String> response) {
        super.onError(response);
        hideDialog();
      }
    });
  }

  /**
   * Creates the API and registers the app id with it, then sends the authorization request only if
   * WeChat is installed, otherwise shows a toast.
   */
  private void regToWx() {
    //通过WXAPIFactory工厂获取IWXApI的示例
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    //将应用的appId注册到微信
    api.registerApp("YOUR_WECHAT_APP_ID");

    if (api != null) {
      if (Utils.isWeixinAvilible(this)) {
        getCode();
      } else {
        toast("用户未安装微信");
      }
    }
  }

  private void getCode() {
    final SendAuth.Req req = new SendAuth.Req();
    // snsapi_userinfo requests user-profile scope, and WeChat returns the state value with its
    // reply so the response can be matched to this request.
    req.scope = "snsapi_userinfo";
    req.state = "wmxt_wx_login";
    api.sendReq(req);
  }
}
