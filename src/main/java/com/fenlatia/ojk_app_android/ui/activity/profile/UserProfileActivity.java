/*
 * Shows and edits the signed-in user's account: on start it fetches the account with the stored
 * token, caches it through UserManager and fills the form from the cached copy. The user can pick
 * a new avatar by camera or gallery, after a two-step permission check, and a country code through
 * a picker screen. Submitting runs a chain that shares the fields mFilePath, fileUrl and areaCode:
 * validate the nickname, show a progress dialog, then upload any picked image (compressing it
 * first when it is 2 MB or larger). Only after that upload does it post the edited account, or it
 * posts at once when no image was picked.
 */
package com.fenlatia.ojk_app_android.ui.activity.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.ui.view.ClearEditText;
import com.fenlatia.lib_base.util.permission.PermissionChecker;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.imp.MyEdittextScrollListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.GlideApp;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.CameraActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.PhotoActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.dialog.PhotoItemSelectedDialog;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Registers itself as the photo dialog's listener, so the camera/gallery choice comes back through
 * onItemClick.
 */
public class UserProfileActivity extends BaseUIActivity implements PhotoItemSelectedDialog.OnItemClickListener {

    /**
     * Log tag used only to record the readable size of an image before it is compressed.
     */
    private static final String TAG = "imagesize";

    //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    //头像
    @BindView(R.id.iv_photo)
    CircleImageView mIvPhoto;
    //昵称
    @BindView(R.id.et_username)
    ClearEditText mUserName;
    //真实姓名
    @BindView(R.id.et_real_name)
    ClearEditText mRealName;
    //手机号
    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    //wx号
    @BindView(R.id.et_wechat)
    ClearEditText mWeChat;
    // 整个页面
    @BindView(R.id.ll_profile)
    LinearLayoutCompat llProfile;
    /**
     * Shows the country code with a leading "+"; tapping it opens the country picker.
     */
    @BindView(R.id.tv_area_code)
    AppCompatTextView mTvAreaCode;
    @BindView(R.id.cl_commit)
    ConstraintLayout clCommit;
    /**
     * Free-text intro, sent as "intro" on submit; its touch listener is MyEdittextScrollListener.
     */
    @BindView(R.id.ed_des)
    EditText edDes;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile_layout;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Pans the window instead of resizing it, so the focused field stays visible above the
        // keyboard without re-laying out the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTvTitle.setText("个人信息");
        // Each id listed here is dispatched by onClick; both back views simply finish the screen.
        setOnClickListener(R.id.iv_back, R.id.cl_photo, R.id.tv_area_code,R.id.tv_commit,R.id.tv_back);
        edDes.setOnTouchListener(new MyEdittextScrollListener(edDes));
    }

    /**
     * Country code without the "+", sent as "countryCode"; set from the fetched profile (default
     * "0086") or from the picker result.
     */
    private String areaCode;

    @Override
    protected void initData() {
        getUserProfile();
    }

    /**
     * Requests are tagged with this activity so they can be cancelled by that tag; the token comes
     * from UserManager.
     */
    private void getUserProfile() {
        GetRequest<BaseResponse<UserModel>> request = OkGo.<BaseResponse<UserModel>>get("https://api.example/app/ojk/account/v1/getAccount")
                .tag(this)
                .params("token", UserManager.getInstance().getToken());
        request.execute(new JsonCallback<BaseResponse<UserModel>>() {
            @Override
            public void onSuccess(Response<BaseResponse<UserModel>> response) {
                // Code 105 is handled as an ended session: preferences and the cached user are
                // wiped and the login screen is opened, with nothing shown in the form.
                if (105 == response.body().code) {
                    toast(response.body().message);
                    SpUtils.clearAppPreferences();
                    UserManager.getInstance().clearUser();
                    startActivity(LoginActivity.class);
                } else {
                    UserModel user = response.body().data;
                    if (null != user) {
                        // The fetched model is given the current token before saving, so the
                        // stored user keeps its token; the form is then filled from the stored
                        // copy, not the raw response.
                        user.setToken(UserManager.getInstance().getToken());
                        UserManager.getInstance().saveUser(user);
                        user = UserManager.getInstance().getUser();
                        String url = user.getAvatarUrl();
                        if (TextUtils.isEmpty(url)) {
                            mIvPhoto.setImageResource(R.drawable.icon_user_default_photo);
                        } else {
                            GlideApp.with(UserProfileActivity.this).load(url).into(mIvPhoto);
                        }


                        mUserName.setText(user.getNickName());
                        mRealName.setText(user.getRealName());
                        String area_code = user.getCountryCode();
                        // An empty country code falls back to "0086" and the label "+0086"; a code
                        // such as "62" gives areaCode "62" and the label "+62".
                        if (TextUtils.isEmpty(area_code)) {
                            areaCode = "0086";
                        } else {
                            areaCode = area_code;
                        }

                        mTvAreaCode.setText(TextUtils.isEmpty(area_code) ? "+0086" : "+" + area_code);
                        mEtPhone.setText(user.getPhoneNo());
                        mWeChat.setText(user.getWxNo());
                        edDes.setText(user.getIntro());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.cl_photo:
                requestPermission();
                break;
            case R.id.tv_area_code:
                // Request code 1999 is matched in onActivityResult to read the chosen "area_code".
                startActivityForResult(new Intent(this, CountryAndAreaActivity.class), 1999);
                break;
            case R.id.tv_commit:
                commit();
                break;

        }
    }

    private void commit() {
        // Only the nickname is required; every other field may be sent empty.
        if(TextUtils.isEmpty(mUserName.getText().toString())){
            MyUtils.showCenterToast(this,"用户名不能为空！");
            return;
        }
        // The dialog stays up through the whole upload-then-save chain; toUpUserInfo and
        // uploadImage hide it on every success and error branch.
        showDialog("正在提交..");
        // mFilePath is set only when a photo was picked in onItemClick, so without a new photo the
        // upload step is skipped.
        if (!TextUtils.isEmpty(mFilePath)) {
            toUpLoadImageSize(mFilePath);
        }
        else {
            toUpUserInfo();
        }
    }

    /**
     * Builds the edit request from the current text of every field, plus areaCode and fileUrl, as
     * a JSON body.
     */
    private void toUpUserInfo() {

        String token = UserManager.getInstance().getToken();
        JSONObject jsonObject = new JSONObject();
        // fileUrl is assigned only by a successful upload in uploadImage; with no upload it has
        // not been assigned and is null.
        jsonObject.put("avatarUrl",fileUrl);
        jsonObject.put("countryCode" , areaCode);
        jsonObject.put("nickName" ,mUserName.getText().toString());
        jsonObject.put("phoneNo" ,mEtPhone.getText().toString ());
        jsonObject.put("realName" , mRealName.getText ().toString ());
        jsonObject.put("intro" ,edDes.getText ().toString ());
        jsonObject.put("token",token);
        jsonObject.put("wxNo" , mWeChat.getText ().toString ());
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/ojk/account/v1/editAccount")
                .tag(this).upJson(jsonObject.toString ());
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                hideDialog();
                // The body is read as raw JSON; its "success" flag decides the branch, and
                // "message" is shown on failure.
                JSONObject jsonObject = JSON.parseObject (response.body ());
                if (jsonObject.getBooleanValue("success")) {

                    // Only the phone and WeChat numbers are copied into the cached user; the other
                    // edited values are not written to the cache here.
                    UserModel userModel = UserManager.getInstance().getUser();
                   userModel.setPhoneNo (mEtPhone.getText ().toString ());
                    userModel.setWxNo (mWeChat.getText ().toString ());
                   UserManager.getInstance().saveUser(userModel);
                    // Result code 222 signals the calling screen that the profile was saved.
                    setResult(222);
                    finish();
                } else {
                    toast(jsonObject.getString("message"));
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideDialog();
                toast(response.message());

            }
        });

    }

    /**
     * Sends the image as multipart field "files" with the token; on success it goes on to
     * toUpUserInfo with the dialog still showing, so the image is stored before the account edit
     * refers to it.
     */
    private void uploadImage(String path) {
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/ojk/common/v1/uploadFile")
                .tag(this)
                .params("token", UserManager.getInstance().getToken())
                .params("files", new File(path));
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject = JSON.parseObject (response.body ());
                if (jsonObject.getBooleanValue("success")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The returned data.fileUrl becomes the avatarUrl of the following edit
                    // request.
                    fileUrl = data.getString("fileUrl");
                    toUpUserInfo();
                } else {
                    // An upload rejected by the server ends the chain here, so the account edit is
                    // not sent.
                    hideDialog();
                    String message  = jsonObject.getString("message");
                    toast (message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                hideDialog();
                toast(response.message());
            }
        });

    }

    private void toUpLoadImageSize(String path) {
        // Example: a 3 MB file is 3,145,728 bytes, at least the 2,097,152-byte limit, so it is
        // compressed; a 1.5 MB file is uploaded as it is.
        long imageSize = Utils.getFileSize(path);
        // images of 2 MB or more are compressed before upload
        if(imageSize >= 2 * 1024* 1024){

            toImageSize(path);

        }else{
            uploadImage(path);
        }

    }

    /**
     * Compresses on an IO thread into the app's external files directory and delivers the result
     * on the main thread, where the upload starts.
     */
    private void toImageSize(String url) {
        File actualImage = new File(url);
        // Size of the original file, worked out before compression and logged after it succeeds.
        String sizeData = Utils.getReadableFileSize(actualImage.length());
        String path = getExternalFilesDir("").getAbsolutePath();
        new Compressor(this)
                .setDestinationDirectoryPath(path)
                .compressToFileAsFlowable(actualImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        String compressedImagePath = file.getPath();
                        uploadImage(compressedImagePath);
                        Log.i(TAG, sizeData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // If compression fails, the original uncompressed file is uploaded
                        // instead, so submission still goes ahead.
                        throwable.printStackTrace();
                        uploadImage(url);
                    }
                });

    }

    /**
     * Checks the camera permission first (request 0x02), then both storage permissions (request
     * 0x05); onRequestPermissionsResult resumes this chain until the photo dialog can be shown.
     */
    private void requestPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showSelectPhotoDialog();
            } else {
                PermissionChecker.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x05);
            }
        } else {
            PermissionChecker.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0x02);
        }
    }

    private void showSelectPhotoDialog() {
        PhotoItemSelectedDialog dialog = PhotoItemSelectedDialog.newInstance("");
        dialog.setOnItemClickListener(this);
        dialog.show(getSupportFragmentManager(), "PhotoItemSelectedDialog");
    }

    private String fileUrl ;

    /**
     * Position 0 opens the camera and 1 the gallery; any other position does nothing. The chosen
     * file is only previewed and remembered here, and it is uploaded on submit.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 0:
                CameraActivity.start(this, new CameraActivity.OnCameraListener() {
                    @Override
                    public void onSelected(File file) {
                        mFilePath = file.getPath();
                        GlideApp.with(UserProfileActivity.this).load(mFilePath).into(mIvPhoto);
                    }
                });
                break;
            case 1:
                PhotoActivity.start(this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Only the first selected path is used as the avatar.
                        mFilePath = data.get(0);
                        GlideApp.with(UserProfileActivity.this).load(mFilePath).into(mIvPhoto);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    /**
     * Local path of the avatar picked in this screen; null until a photo is chosen.
     */
    private String mFilePath;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x02:
                // Once the camera permission is granted, requestPermission runs again so the
                // storage check happens next.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    // A refusal only shows a message; the dialog is not opened.
                    toast(getString(R.string.picture_camera));
                }
                break;
            case 0x05:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else {
                    toast(getString(R.string.picture_jurisdiction));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the picker being cancelled, leave the country code
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1999:
                    if (null != data) {
                        areaCode = data.getStringExtra("area_code");
                        if (!TextUtils.isEmpty(areaCode)) {
                            // The label is updated only for a non-empty code, shown with a "+"
                            // prefix like the fetched value.
                            mTvAreaCode.setText("+" + areaCode );
                        }
                    }
                    break;
            }
        }
    }
}
