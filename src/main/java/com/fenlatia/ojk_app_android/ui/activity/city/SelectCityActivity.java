/*
 * Lets the user choose a city from two label groups, then either returns it to the calling screen
 * or saves it as the app's current city. initView shows the saved city name and starts a GPS
 * lookup whose result replaces that name. It also sets mIsDep when a "city" extra is present.
 * initData fetches the city map, filling mLabelsInner from the "0" array and mLabelsOuter from the
 * "1" array. A tap in either group clears the other group's selection and records id, name and
 * type. tv_commit hands these back or stores them, depending on mIsDep.
 */
package com.fenlatia.ojk_app_android.ui.activity.city;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.ui.label.LabelsView;
import com.fenlatia.lib_base.ui.label.LabelsViews;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.imp.onGpsSuccessListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.ui.model.CityMapBean;
import com.fenlatia.ojk_app_android.ui.service.GpsService3;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseUIActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_city)
    AppCompatTextView tvCity;
    @BindView(R.id.labels_inner)
    LabelsView mLabelsInner;
    @BindView(R.id.labels_outer)
    LabelsViews mLabelsOuter;

    /**
     * Tracks which group holds the current selection, so a tap in one group knows to clear the
     * other.
     */
    private boolean isInner, isOuter;

    /**
     * Result codes telling the caller whether the choice was saved to preferences (HOME) or
     * returned in extras (DEP).
     */
    public static final int SELECT_CITY_HOME = 233;    //城市选择返回到首页
    public static final int SELECT_CITY_DEP = 234;    //城市选择后返回到发布
    /**
     * Set from the last tapped label; mCityId stays null until then, which the commit check relies
     * on.
     */
    private String mCityName, mCityId;
    private int mCityType;
    /**
     * True when the screen was started with a non-empty "city" extra; decides between returning
     * the city and saving it.
     */
    private boolean mIsDep;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city_layout;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mTvTitle.setText("城市选择");
        setOnClickListener(R.id.iv_back, R.id.tv_commit);
        String cityName = SpUtils.getString(this, "city_name");
        tvCity.setText(cityName);
        GpsService3.getInstance(this).setOnSucess(new MyGpsDataListener());
        GpsService3.getInstance(this).startLoction();
        String city = getIntent().getStringExtra("city");
        if (!TextUtils.isEmpty(city)) {
            mIsDep = true;
        }
    }

    @Override
    protected void initData() {
        getDataList();

        // Fits two labels per row after 45dp of margins and gaps; for example, 1080px at density 3
        // gives (1080 - 135) / 2 = 472px after integer division.
        int width = (PixUtils.getScreenWidth() - PixUtils.dp2px(45)) / 2;
        mLabelsInner.setLabelWidth(width);
        mLabelsOuter.setLabelWidth(width);
        mLabelsInner.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                isInner = true;
                // Clearing the other group keeps only one city selected across both views.
                if (isOuter) {
                    mLabelsOuter.clearAllSelect();
                    isOuter = false;
                }
                mLabelsInner.setSelects(position);
                CityMapBean bean = (CityMapBean) data;
                // The int id becomes a string here, so the empty check on commit passes once any
                // label is tapped.
                mCityId = bean.getId() + "";
                mCityName = bean.getCityName();
                mCityType = bean.getCityType();
            }
        });
        mLabelsOuter.setOnLabelClickListener(new LabelsViews.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                isOuter = true;
                if (isInner) {
                    mLabelsInner.clearAllSelect();
                    isInner = false;
                }
                mLabelsOuter.setSelects(position);
                CityMapBean bean = (CityMapBean) data;
                mCityId = bean.getId() + "";
                mCityName = bean.getCityName();
                mCityType = bean.getCityType();
            }
        });
    }

    /**
     * oneList feeds mLabelsInner and twoList feeds mLabelsOuter; both are appended to on each
     * successful load.
     */
    private List<CityMapBean> oneList = new ArrayList<>();
    private List<CityMapBean> twoList = new ArrayList<>();

    private void getDataList() {
        OkGo.<String>get("https://api.example/app/ojk/common/v1/queryCityMap")
                .tag(this).
                execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSON.parseObject(response.body());
                        int code = obj.getIntValue("code");
                        String message = obj.getString("message");
                        if (code == 0) {
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray jsonArray0 = data.getJSONArray("0");
                            for (int i = 0; i < jsonArray0.size(); i++) {
                                JSONObject object = jsonArray0.getJSONObject(i);
                                // An isShow of 0 shows the plain name. Any other value adds
                                // "(暂未开通)" to the displayed name only, and cityName stays plain
                                // for the result.
                                int isShow = object.getInteger("isShow");
                                CityMapBean mCityMapBean = new CityMapBean();
                                mCityMapBean.setCityName(object.getString("cityName"));
                                mCityMapBean.setCityType(object.getInteger("cityType"));
                                if (isShow == 0) {
                                    mCityMapBean.setCityNameShow(object.getString("cityName"));
                                } else {
                                    mCityMapBean.setCityNameShow(object.getString("cityName") + "(暂未开通)");
                                }
                                mCityMapBean.setId(object.getInteger("id"));
                                oneList.add(mCityMapBean);
                            }
                            // The "1" array is parsed the same way into twoList for the outer
                            // group.
                            JSONArray jsonArray1 = data.getJSONArray("1");
                            for (int i = 0; i < jsonArray1.size(); i++) {
                                JSONObject object = jsonArray1.getJSONObject(i);
                                int isShow = object.getInteger("isShow");
                                CityMapBean mCityMapBean = new CityMapBean();
                                mCityMapBean.setCityName(object.getString("cityName"));
                                mCityMapBean.setCityType(object.getInteger("cityType"));
                                if (isShow == 0) {
                                    mCityMapBean.setCityNameShow(object.getString("cityName"));
                                } else {
                                    mCityMapBean.setCityNameShow(object.getString("cityName") + "(暂未开通)");
                                }
                                mCityMapBean.setId(object.getInteger("id"));
                                twoList.add(mCityMapBean);
                            }

                            // Labels show the display name but carry the whole CityMapBean as data
                            // for the click listeners.
                            mLabelsInner.setLabels(oneList, new LabelsView.LabelTextProvider<CityMapBean>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position,
                                                                 CityMapBean data) {
                                    return data.getCityNameShow();
                                }
                            });
                            mLabelsOuter.setLabels(twoList, new LabelsViews.LabelTextProvider<CityMapBean>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position,
                                                                 CityMapBean data) {
                                    return data.getCityNameShow();
                                }
                            });
                        } else {
                            // A non-zero code shows the server's message and adds no labels.
                            MyUtils.showCenterToast(SelectCityActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure only the loading dialog is hidden; both groups stay
                        // as they were.
                        hideDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                if (TextUtils.isEmpty(mCityId)) {
                    MyUtils.showCenterToast(this, "请选择城市");
                    return;
                }
                // A caller that passed "city" gets the choice back in extras under
                // SELECT_CITY_DEP, and preferences are not touched. Otherwise the same three keys
                // SplashActivity writes are updated, and only SELECT_CITY_HOME is returned.
                if (mIsDep) {
                    Intent intent = new Intent();
                    intent.putExtra("city", mCityName);
                    intent.putExtra("cityid", mCityId);
                    intent.putExtra("citytype", mCityType);
                    setResult(SELECT_CITY_DEP, intent);
                } else {
                    SpUtils.putString(this, "city_name", mCityName);
                    SpUtils.putString(this, "city_id", mCityId);
                    SpUtils.putInt(this, "city_type", mCityType);
                    setResult(SELECT_CITY_HOME);
                }
                finish();
                break;
        }
    }

    /**
     * Shows the located place in tvCity whatever the outcome, and on failure opens the GPS
     * settings through GpsService3.
     */
    private class MyGpsDataListener implements onGpsSuccessListener {
        @Override
        public void toSuccess(String location, int locationType, boolean isSuccess) {
            tvCity.setText(location);
            if (!isSuccess) {
                GpsService3.getInstance(SelectCityActivity.this).openGPSSEtting(getActivity());
            }
        }
    }

}
