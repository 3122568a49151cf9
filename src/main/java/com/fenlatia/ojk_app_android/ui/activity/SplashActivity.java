/*
 * Shows the launch screen, asks the user to accept a privacy dialog until it has been accepted
 * once, asks for location permission, and then opens MainActivity and finishes. Once accepted,
 * onCreate goes straight to checkPermissions, and the dialog's sure button takes the same path.
 * Each branch of checkPermissions that does not request permission schedules a TO_MAIN message
 * 3000 ms later on MyHandler, and onRequestPermissionsResult schedules it once a request is
 * answered. Tapping tv_next skips the wait, initData loads an opening-page image into the
 * background, and onDestroy drops pending messages and the tagged request.
 */
package com.fenlatia.ojk_app_android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.application.BaseApplication;
import com.fenlatia.ojk_app_android.dialog.DialogUtils;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.GlideApp;
import com.fenlatia.ojk_app_android.utils.MyPermissionCheck;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;

/**
 * 启动图
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Posts the delayed TO_MAIN message; it is created in onCreate before checkPermissions, which
     * needs it.
     */
    private MyHandler handler;


    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private static final int TO_MAIN = 12;       //跳转主页
    private static final int MY_PERMISSIONS_REQUEST_CALL_LOCATION = 3;    //权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .init();
        handler = new MyHandler(this);
        //显示隐私协议
        if (SpUtils.getInt(this, "splash_dialog_yinsi") > 0) {
            // A stored value above zero, such as the 1 written by onSureClick, skips the dialog
            // and goes straight to the permission check.
            checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            BaseApplication.getInstance().init();
        } else {
            // Until sure is tapped no TO_MAIN is queued, so the splash waits on the dialog; cancel
            // finishes without opening MainActivity.
            DialogUtils.showXieyi(this, new MyDialogClickListener());
        }

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Drops the delayed TO_MAIN so that skipping does not start MainActivity a
                    // second time 3 seconds later.
                    handler.removeCallbacksAndMessages(null);
                }
                toMain();
            }
        });

        // Overwrites the saved city each time this screen is created, including any choice
        // SelectCityActivity stored under the same keys.
        SpUtils.putString(this, "city_name", "米兰");
        SpUtils.putString(this, "city_id", "5");
        SpUtils.putInt(this, "city_type", 1);

        initData();
    }

    private void initData() {
        // The request is tagged with this activity so that onDestroy can cancel it.
        OkGo.<String>get("https://api.example/app/ojk/common/queryOpeningPage")
                .tag(this)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSON.parseObject(response.body());
                        int code = obj.getIntValue("code");
                        // Only code 0 replaces the background; any other code leaves the layout's
                        // image in place.
                        if (code == 0) {
                            JSONObject data = obj.getJSONObject("data");
                            String img = data.getString("fileUrl");
                            GlideApp.with(SplashActivity.this)
                                    .load(img)
                                    .into(ivBg);
                        }
                    }
                });
    }

    private void toMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back from MainActivity does not return to
        // the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks stops a queued TO_MAIN from calling toMain after the activity is
        // gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * Routes TO_MAIN messages to toMain and ignores all other message codes.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashActivity> refer;
        private SplashActivity instance;

        public MyHandler(SplashActivity activity) {
            refer = new WeakReference<SplashActivity>(activity);
            instance = refer.get();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (instance == null)
                return;
            if (msg.what == TO_MAIN) {//跳转主页
                instance.toMain();
            }
        }
    }

    /**
     * 权限判断
     */
    private void checkPermissions(String... permission) {
        // Before Android M, permissions are granted at install time, so the splash only waits 3
        // seconds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handler.sendEmptyMessageDelayed(TO_MAIN, 3000);
        } else {
            // When checkPermission returns true, a request is made unless a denial was recorded
            // and MyUtils.toCheckTwoTime on its stored time gives less than 48. In that case, and
            // when checkPermission returns false, only the 3-second wait is scheduled.
            if (MyPermissionCheck.checkPermission(this, permission)) {
                boolean postition_is_no = SpUtils.getBool(this, "postition_is_no");
                if (postition_is_no) {
                    String postition_long = SpUtils.getString(this, "postition_permiss");
                    // A denial flag with no stored time asks again instead of waiting.
                    if (TextUtils.isEmpty(postition_long)) {
                        MyPermissionCheck.toRequestPermis(this, null, permission);
                    } else {
                        long longTime = MyUtils.toCheckTwoTime(postition_long);
                        if (longTime >= 48) {
                            MyPermissionCheck.toRequestPermis(this, null, permission);
                        } else {
                            handler.sendEmptyMessageDelayed(TO_MAIN, 3000);
                        }
                    }
                } else {
                    MyPermissionCheck.toRequestPermis(this, null, permission);
                }
            } else {
                handler.sendEmptyMessageDelayed(TO_MAIN, 3000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry marks the whole request as denied; an empty grantResults counts as
        // granted and clears the record.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            boolean is_no = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//=-1
                    is_no = true;
                    break;
                }
            }

            if (is_no) {
                // Storing the denial time lets checkPermissions hold off asking again until
                // toCheckTwoTime reaches 48.
                SpUtils.putBool(this, "postition_is_no", true);
                SpUtils.putString(this, "postition_permiss",
                        MyUtils.getCurrentTime());
            } else {
                SpUtils.putBool(this, "postition_is_no", false);
                SpUtils.putString(this, "postition_permiss", "");
            }
            // Scheduled whatever the answer, so a denial still leads on to MainActivity.
            handler.sendEmptyMessageDelayed(TO_MAIN, 3000);
        }
    }

    private class MyDialogClickListener implements OnDialogClickListener {

        @Override
        public void onSureClick() {
            // Writing 1 makes later launches skip the dialog in onCreate.
            SpUtils.putInt(SplashActivity.this, "splash_dialog_yinsi", 1);
            checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            BaseApplication.getInstance().init();
        }

        @Override
        public void onCancelClick() {
            finish();
        }
    }
}
