/*
 * Lets the user pick one area of a city and returns it to the caller. The city name and id arrive
 * as the "city" and "cityid" extras. initData fetches that city's areas from queryArea with the
 * user token and shows them as labels. A label tap records the area, and tv_commit returns it
 * under SELECT_CITY_DEP_AREA.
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
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域
 */

public class SelectAreaActivity extends BaseUIActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_city)
    AppCompatTextView tvCity;
    @BindView(R.id.labels_inner)
    LabelsView mLabelsInner;

    private boolean isInner;
    /**
     * Result code passed to setResult on commit, with the chosen area in the "area" extra.
     */
    public static final int SELECT_CITY_DEP_AREA = 235;  //选择区域返回码

    /**
     * marea holds the last tapped area and stays null until a label is tapped, which the commit
     * check relies on.
     */
    private String mCityName, mCityId, marea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectarea;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();

        mTvTitle.setText("区域选择");
        mCityName = getIntent().getStringExtra("city");
        mCityId = getIntent().getStringExtra("cityid");
        // An empty name leaves the layout's default text in tvCity.
        if (!TextUtils.isEmpty(mCityName))
            tvCity.setText(mCityName);
        setOnClickListener(R.id.iv_back, R.id.tv_commit);
    }

    @Override
    protected void initData() {
        getCityData();
        // Fits three labels per row after 60dp of margins and gaps; for example, a 1080px screen
        // at density 3 gives (1080 - 180) / 3 = 300px per label.
        int width = (PixUtils.getScreenWidth() - PixUtils.dp2px(60)) / 3;
        mLabelsInner.setLabelWidth(width);
        mLabelsInner.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                isInner = true;
                // Marks the tapped label as selected; data is the area string the label was built
                // from.
                mLabelsInner.setSelects(position);
                marea = (String) data;
            }
        });
    }

    private List<String> oneList = new ArrayList<>();

    private void getCityData() {
        String mToken = UserManager.getInstance().getToken();
        OkGo.<String>get("https://api.example/app/ojk/common/v1/queryArea")
                .tag(this)
                .params("cityId", mCityId)
                .params("token", mToken)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSON.parseObject(response.body());
                        int code = obj.getIntValue("code");
                        String message = obj.getString("message");
                        if (code == 0) {
                            // Clearing first stops a repeated success from duplicating areas.
                            oneList.clear();
                            JSONArray jsonArray = obj.getJSONArray("data");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String Area = object.getString("area");
                                oneList.add(Area);
                            }

                            // Each label's text and data are the raw area string.
                            mLabelsInner.setLabels(oneList, new LabelsView.LabelTextProvider<String>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position, String data) {
                                    return data;
                                }
                            });
                        } else {
                            // A non-zero code shows the server's message and leaves the labels
                            // unchanged.
                            MyUtils.showCenterToast(SelectAreaActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure shows a generic toast and leaves the labels as they
                        // were.
                        MyUtils.showCenterToast(SelectAreaActivity.this, "网络异常，请稍后再试试");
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
                // Committing without a tapped area keeps the screen open and shows a prompt.
                if (TextUtils.isEmpty(marea)) {
                    MyUtils.showCenterToast(this, "请选择区域");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("area", marea);
                setResult(SELECT_CITY_DEP_AREA, intent);
                finish();
                break;
        }
    }
}
