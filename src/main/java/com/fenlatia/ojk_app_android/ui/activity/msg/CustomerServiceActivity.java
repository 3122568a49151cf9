/*
 * Contact screen that fetches a config on start and shows a QR image and an account number from
 * it. The copy button puts that number on the clipboard. The save button runs a storage-permission
 * check and then a confirm dialog, and only then downloads the image through FileUtil. The image
 * URL and the number are shared state: the network callback sets them and the click paths read
 * them. Saving flows as onClick, then checkPermissions, then either showSaveDialog at once or a
 * permission request answered in onRequestPermissionsResult, then onToUpdate, then toSave.
 */
package com.fenlatia.ojk_app_android.ui.activity.msg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.SystemInfoModel;
import com.fenlatia.lib_base.ui.dialog.SaveImageDialog;
import com.fenlatia.lib_base.util.clipboard.ClipboardUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.imp.onUpSuccessClick;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.utils.FileUtil;
import com.fenlatia.ojk_app_android.utils.MyPermissionCheck;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class CustomerServiceActivity extends BaseUIActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_photo)
    AppCompatImageView mIvPhoto;

    @BindView(R.id.tv_wechat)
    AppCompatTextView mTvWeChat;

    private static final int MY_PERMISSIONS_REQUEST_CALL_WRITE_STORAGE = 0x05;
    /**
     * Set only by a config response that carries data, and read by toSave. It stays null until
     * then.
     */
    private String mImgUrl;
    /**
     * Holds the bare number from the config, so the copy button does not include the label prefix
     * shown in mTvWeChat.
     */
    private String mWxNo = "";

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();
        mTvTitle.setText("联系客服反馈");
        setOnClickListener(R.id.iv_back,R.id.tv_copy,R.id.tv_save);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // Tagged with the activity so OkGo requests can be cancelled by that tag.
        OkGo.<BaseResponse<SystemInfoModel>>get("https://app.example/app/ojk/common/v1/getConfig")
                .tag(this)
                .execute(new JsonCallback<BaseResponse<SystemInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SystemInfoModel>> response) {
                        SystemInfoModel systemInfoModel = response.body().data;
                        // A response without data changes nothing, so the URL, number and views
                        // keep their earlier values.
                        if (systemInfoModel != null){
                            mImgUrl = systemInfoModel.getServerWxQr();
                            // The same URL is both stored for saving and loaded into mIvPhoto by
                            // Glide, so the saved file matches the image shown.
                            Glide.with(CustomerServiceActivity.this).load(systemInfoModel.getServerWxQr()).into(mIvPhoto);
                            mWxNo = systemInfoModel.getServerWxNo();
                            mTvWeChat.setText("微信号："+systemInfoModel.getServerWxNo());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<SystemInfoModel>> response) {
                        super.onError(response);
                    }
                });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy:
                // 只复制微信号本身，不带"微信号："
                ClipboardUtils.setClipboard(mWxNo);
                MyUtils.showCenterToast(CustomerServiceActivity.this, "已复制到剪切板");
                break;
            case R.id.tv_save:
                // Both read and write storage are requested together. onRequestPermissionsResult
                // asks again for this same pair when any of them is denied.
                checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * 权限申请
     */
    private void checkPermissions(String... permissions) {
        // Below API 23 permissions are granted at install time, so the save dialog opens with no
        // runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //小于安卓6.0就不要权限申请了
            showSaveDialog();
        } else {
            // A true result from checkPermission leads to a request, and the dialog then waits for
            // onRequestPermissionsResult. A false result opens the dialog right away.
            if (MyPermissionCheck.checkPermission(this, permissions)) {
                //权限申请
                MyPermissionCheck.toRequestPermis(this, null, permissions);
            } else {
                showSaveDialog();
            }
        }
    }

    /**
     * 保存
     */
    private void toSave() {
        // Downloads from mImgUrl; MySaveImageListener turns the reported outcome into a toast.
        FileUtil.getBitmap(this, mImgUrl, new MySaveImageListener());
    }

    /**
     * 保存图片
     */
    private class MySaveImageListener implements onUpSuccessClick {

        @Override
        public void onSuccess(boolean isSuccess, String path) {
            // Called on the download's worker thread; toast posts to the main thread.
            if (isSuccess) {
                toast("保存成功");
            } else {
                toast("保存失败");
            }
        }
    }

    /**
     * 弹窗
     */
    private void showSaveDialog() {
        new SaveImageDialog.Builder(this)
                .setListener(new SaveImageDialog.OnListener() {
                    @Override
                    public void onToUpdate(BaseDialog dialog) {
                        // Confirming the dialog is the only path that starts the download. onThink
                        // does nothing.
                        toSave();
                    }

                    @Override
                    public void onThink(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * 权限判断
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are passed to super and otherwise ignored.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            boolean isPermissionRequest = false;
            // One denied entry is enough to show the explanation dialog. An empty result array has
            // no denial, so it counts as granted and opens the save dialog.
            for (int a = 0; a < grantResults.length; a++) {
                if (grantResults[a] == PackageManager.PERMISSION_DENIED) {
                    isPermissionRequest = true;
                    break;
                }
            }
            if (isPermissionRequest) {
                //权限被拒绝
                MyPermissionCheck.showShouldRequestDialog(this, null,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                showSaveDialog();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service_layout;
    }
}
