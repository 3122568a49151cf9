/*
 * Shows the signed-in user's profile card and menu on the "me" tab. Each time the tab becomes
 * visible, setIsLogin reads the login state from UserManager. For a signed-in user it fills the
 * views from the cached user, then fires three token-based requests (getUserProfile, getReadApply
 * and, for certified users, getReadHouse) whose callbacks overwrite the views and toggle red
 * markers here and in MainActivity. Menu clicks go through onClick, which sends signed-out users
 * to login for the protected entries. Every request is tagged with this fragment and cancelled in
 * onDestroy.
 */
package com.fenlatia.ojk_app_android.ui.fragment.me;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlatia.lib_base.base.BaseLazyFragment;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.ShareDialog;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.follow.FollowActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.ApplyActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.CustomerHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.MyPostHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.msg.CustomerServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.UserProfileActivity;
import com.fenlatia.ojk_app_android.ui.activity.setting.SettingActivity;
import com.fenlatia.ojk_app_android.utils.ShareUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The generic parameter is MainActivity, so getActivity() is cast to it wherever the
 * activity-level red marker is set.
 */
public class MeFragment extends BaseLazyFragment<MainActivity> {

    @BindView(R.id.cl_house)
    ConstraintLayout clHouse;
    @BindView(R.id.iv_photo)
    CircleImageView mIvPhoto;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_cert)
    AppCompatTextView mTvCert;

    /**
     * Visible only when the apply red-point request returns isRed 1; setUnLogin hides it.
     */
    @BindView(R.id.iv_red_dot)
    ImageView mIvRedDot;
    /**
     * Driven by the unread count in getReadHouse.
     */
    @BindView(R.id.iv_red_dot_house)
    ImageView mIvRedDotHouse;

    /**
     * Shows the VIP expiry string from the account response, or is hidden when that string is
     * empty.
     */
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.v_line_house)
    View v_line_house;

    /**
     * Created in initView and used only by the share dialog callback, so initView must have run
     * before a share option is picked.
     */
    private IWXAPI api;

    @Override
    protected void initView() {
        // The same app id is passed to createWXAPI (with signature checking on) and to
        // registerApp, so later share calls go through this registered instance.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLazyData() {

    }

    @Override
    protected void initLazyView() {
        // A single click listener covers all eight entries; onClick tells them apart by view id.
        setOnClickListener(R.id.cl_follow, R.id.cl_message , R.id.cl_setting, R.id.cl_user_profile, R.id.cl_post, R.id.cl_apply, R.id.cl_share, R.id.cl_house);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setIsLogin(UserManager.getInstance().isLogin());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("tag_activtiy", "-->onResume");
        // Covers returning from another activity, such as the login screen, where onHiddenChanged
        // is not triggered.
        setIsLogin(UserManager.getInstance().isLogin());
    }

    /**
     * Cached values are shown at once and the network calls then refresh them, so the header is
     * never blank while requests are pending.
     */
    private void setIsLogin(boolean isLogin) {
        if (isLogin) {
            UserModel user = UserManager.getInstance().getUser();
            String userPhoto = user.getAvatarUrl();
            // A null or empty avatar URL sets the default drawable directly. Otherwise Glide loads
            // the URL and falls back to the same drawable as placeholder and on error.
            if (TextUtils.isEmpty(userPhoto)) {
                mIvPhoto.setImageResource(R.drawable.icon_user_default_photo);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.icon_user_default_photo)
                        .error(R.drawable.icon_user_default_photo);
                Glide.with(getContext())
                        .load(userPhoto).apply(options).into(mIvPhoto);
            }
            mTvName.setText(user.getNickName());
            // Only an isCertify value of 1 shows the badge; any other value hides it.
            mTvCert.setVisibility(1 == user.getIsCertify() ? View.VISIBLE : View.GONE);

            // Both requests run on every resume or unhide while signed in, and their results
            // arrive asynchronously after the cached values are drawn.
            getUserProfile();
            getReadApply();

        } else {
            setUnLogin();
        }
    }

    /**
     * Puts the fixed sign-in prompt in place of the name and hides the badge, VIP label, apply dot
     * and house entry, so nothing from a previous user stays on screen.
     */
    public void setUnLogin() {
        mTvName.setText("登录/注册");
        mTvCert.setVisibility(View.GONE);
        mIvPhoto.setImageResource(R.drawable.icon_user_default_photo);
        mTvVip.setVisibility(View.GONE);
        mIvRedDot.setVisibility(View.GONE);

        clHouse.setVisibility(View.GONE);
        v_line_house.setVisibility(View.GONE);

        // getActivity() is null once the fragment is detached. setRedVis(false) clears the
        // activity-level marker that getReadHouse may have turned on.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.setRedVis(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Signed-out users tapping follow are started straight on LoginActivity, while post,
        // profile and apply go through UserManager.login. Message, setting, house and share open
        // with no login check.
        switch (v.getId()) {
            case R.id.cl_follow:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(FollowActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.cl_message:
                startActivity(CustomerServiceActivity.class);
                break;
            case R.id.cl_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.cl_post:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(MyPostHouseActivity.class);
                } else {
                    UserManager.getInstance().login(getContext());
                }
                break;
            case R.id.cl_user_profile:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(UserProfileActivity.class);
                } else {
                    UserManager.getInstance().login(getContext());
                }
                break;
            case R.id.cl_apply:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(ApplyActivity.class);
                } else {
                    UserManager.getInstance().login(getContext());
                }
                break;
            case R.id.cl_house:
                // No login check here, because the house entry is only made visible for certified
                // users in getUserProfile.
                startActivity(new Intent(getActivity(), CustomerHouseActivity.class));
                break;
            case R.id.cl_share:
                shareDown();
                break;
        }
    }

    /**
     * The share content is handed to ShareUtils before the dialog opens, because the dialog
     * callback passes only the chosen index, the activity and the WeChat api to share2weixin.
     */
    private void shareDown() {
        String title = getResources().getString(R.string.share_title);
        String text = getResources().getString(R.string.share_desc);
        String targetUrl = "http://h5.service.example/#/promotion";
        String followUrl = "";
        ShareUtils.setData(title, text, targetUrl, followUrl, null);
        ShareDialog formatDialog = new ShareDialog();
        formatDialog.setonPopClickListener(new MyShareDialogClickLisntener());
        formatDialog.show(getChildFragmentManager(), null);
    }

    private class MyShareDialogClickLisntener implements ShareDialog.onPopClickListener {

        @Override
        public void onClick(int index) {
            // The index of the option picked in the dialog is forwarded unchanged together with
            // the api registered in initView.
            ShareUtils.share2weixin(getActivity(), index, api);
        }
    }

    /**
     * Fetches the full account for the current token. The returned model is given the current
     * token before saveUser, so the saved user keeps the token the other requests read.
     */
    private void getUserProfile() {
        String token = UserManager.getInstance()
                .getToken();
        OkGo.<BaseResponse<UserModel>>get("https://api.service.example/app/ojk/account/v1/getAccount")
                .tag(this)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<UserModel>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<UserModel>> response) {
                        if (response.body().code == 0) {
                            UserModel data = response.body().data;
                            if (data != null) {
                                data.setToken(UserManager.getInstance()
                                        .getToken());
                                UserManager.getInstance()
                                        .saveUser(data);

                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.drawable.icon_user_default_photo)
                                        .error(R.drawable.icon_user_default_photo);
                                // The avatar load is skipped if the fragment has been detached by
                                // the time the response arrives.
                                if (null != getActivity()) {
                                    Glide.with(getActivity())
                                            .load(data.getAvatarUrl())
                                            .apply(options)
                                            .into(mIvPhoto);
                                }
                                mTvName.setText(data.getNickName());
                                mTvCert.setVisibility(1 == data.getIsCertify() ? View.VISIBLE : View.GONE);

                                // Certified users get the customer-house entry and its unread indicator
                                if (data.getIsCertify() == 1) {
                                    clHouse.setVisibility(View.VISIBLE);
                                    v_line_house.setVisibility(View.VISIBLE);
                                    // The unread-house request only runs for certified users,
                                    // after the entry has been made visible.
                                    getReadHouse();

                                } else {
                                    clHouse.setVisibility(View.GONE);
                                    v_line_house.setVisibility(View.GONE);
                                    // Because getReadHouse is not called for uncertified users,
                                    // the activity marker is cleared here instead.
                                    MainActivity activity = (MainActivity) getActivity();
                                    if (activity != null) {
                                        activity.setRedVis(false);
                                    }
                                }


                                // A non-empty expiry string is shown as-is, and an empty one hides
                                // the label.
                                if (TextUtils.isEmpty(data.getVipExpireTime())) {
                                    mTvVip.setVisibility(View.GONE);
                                } else {
                                    mTvVip.setVisibility(View.VISIBLE);
                                    mTvVip.setText(data.getVipExpireTime());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Parses the raw body with fastjson. The dot changes only when code is 0 and data has a
     * non-empty isRed: for example, "1" shows the dot, "0" hides it, and a missing isRed leaves it
     * as it was.
     */
    private void getReadApply() {
        String token = UserManager.getInstance()
                .getToken();
        OkGo.<String>get("https://api.service.example/app/ojk/account/v1.2/getApplyAgentRedPoint")
                .tag(this)
                .params("token", token)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        JSONObject jsonObject = JSON.parseObject(response.body());
                        int code = jsonObject.getIntValue("code");
                        String message = jsonObject.getString("message");

                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (!TextUtils.isEmpty(data.getString("isRed"))) {
                                int isRed = data.getIntValue("isRed");
                                if (isRed == 1) {
                                    mIvRedDot.setVisibility(View.VISIBLE);
                                } else {
                                    mIvRedDot.setVisibility(View.GONE);
                                }
                            }
                        }


                    }

                    // Errors only reach the base callback, so the dot keeps its previous state.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * An unReadNum above 0 (say 3) shows the house dot and sets the activity marker. A value of 0
     * clears both. A missing or empty unReadNum, or a non-zero code, changes neither.
     */
    private void getReadHouse() {
        String token = UserManager.getInstance()
                .getToken();
        OkGo.<String>get("https://api.service.example/app/ojk/account/v1.3/getNewApply")
                .tag(this)
                .params("token", token)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        JSONObject jsonObject = JSON.parseObject(response.body());
                        int code = jsonObject.getIntValue("code");
                        String message = jsonObject.getString("message");

                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (!TextUtils.isEmpty(data.getString("unReadNum"))) {
                                int unReadNum = data.getIntValue("unReadNum");
                                if (unReadNum > 0) {
                                    mIvRedDotHouse.setVisibility(View.VISIBLE);
                                    MainActivity activity = (MainActivity) getActivity();
                                    if (activity != null) {
                                        activity.setRedVis(true);
                                    }
                                } else {
                                    mIvRedDotHouse.setVisibility(View.GONE);
                                    MainActivity activity = (MainActivity) getActivity();
                                    if (activity != null) {
                                        activity.setRedVis(false);
                                    }
                                }
                            }
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment (profile, apply dot and house count) so
        // they stop once the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
