/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass each incoming intent to the IWXAPI,
 * which calls onReq or onResp, and every path ends with finish. Only a successful auth response
 * writes its code to private preferences, for the calling screen to pick up.
 */
package com.fenlatia.ojk_app_android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页。授权登录成功时把 code 存到 SharedPreferences "userInfo" 的 "responseInfo"，
 * 回到 LoginActivity / SettingActivity 后在 onResume 里读取并换取登录或绑定。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses this api, so it relies on onCreate having set it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An intent the SDK does not handle closes the screen at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // commit writes synchronously, so the code is stored before the earlier screen resumes
            // and reads it. Failed, cancelled or non-auth responses leave any stored value
            // untouched.
            getSharedPreferences("userInfo", MODE_PRIVATE).edit()
                    .putString("responseInfo", ((SendAuth.Resp) resp).code)
                    .commit();
        }
        finish();
    }
}
