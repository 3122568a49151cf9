/*
 * Shows a list of country or area codes with sticky index headers and a fixed block of popular
 * entries above it, and returns the chosen code to the caller. initView styles the status bar,
 * sets the title and adds the list decoration. initData fetches the code list, and initCitys
 * builds the adapters only when that list arrives non-empty, so the screen stays blank until then.
 * Taps on either the main list or the popular block come to onItemClick, which returns the code
 * through the activity result and closes the screen.
 */
package com.fenlatia.ojk_app_android.ui.activity.country;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.CountryAndAreaModel;
import com.fenlatia.lib_base.ui.contacts.IndexStickyView;
import com.fenlatia.lib_base.ui.contacts.IndexStickyViewDecoration;
import com.fenlatia.lib_base.ui.contacts.adapter.IndexHeaderFooterAdapter;
import com.fenlatia.lib_base.ui.contacts.listener.OnItemClickListener;
import com.fenlatia.lib_base.ui.contacts.listener.OnItemLongClickListener;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.ui.activity.country.adapter.CityAdapter;
import com.fenlatia.ojk_app_android.ui.activity.country.entity.CityEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CountryAndAreaActivity extends BaseUIActivity implements OnItemClickListener<CityEntity>, OnItemLongClickListener<CityEntity> {

    @BindView(R.id.index_sticky_view)
    IndexStickyView mIndexStickyView;
    @BindView    (R.id.tv_title)
    TextView mTvTitle;
    /**
     * Raw models as received from the server; initCitys is fed from this list.
     */
    List<CountryAndAreaModel> mList = new ArrayList<>();
    private CityAdapter mAdapter;
    /**
     * Converted entries backing CityAdapter; initCitys appends to this list rather than replacing
     * it.
     */
    private List<CityEntity> mCityEntityList = new ArrayList<>();

    @Override
    protected void initView() {
        ImmersionBar.with(this)
            .statusBarView(R.id.view)
            .statusBarDarkFont(true, 0.2f)
            .init();
        mTvTitle.setText("选择国家或地区");
        setOnClickListener(R.id.iv_back);
        mIndexStickyView.addItemDecoration(new IndexStickyViewDecoration(this));
    }

    /**
     * Fixed popular entries for the header block; each pairs a code with a display name, in the
     * same shape the server entries are converted into.
     */
    private List<CityEntity> initHotCitys() {
        List<CityEntity> hotCityEntityList = new ArrayList<>();
        hotCityEntityList.add(new CityEntity("0086", "中国"));
        hotCityEntityList.add(new CityEntity("0039", "意大利"));
        hotCityEntityList.add(new CityEntity("0044", "英国"));
        return hotCityEntityList;
    }

    /**
     * Maps each model's code and name into a CityEntity, then attaches the adapter and registers
     * this activity for clicks and long clicks on both adapters, so one handler serves every row.
     */
    private void initCitys(List<CountryAndAreaModel> list) {
        for(CountryAndAreaModel bean : list) {
            mCityEntityList.add(new CityEntity(bean.getCountryCode(), bean.getCountryName()));
        }

        mAdapter = new CityAdapter(this, mCityEntityList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mIndexStickyView.setAdapter(mAdapter);

        // 添加热门国家或地区
        IndexHeaderFooterAdapter<CityEntity> hotCityAdapter = new IndexHeaderFooterAdapter<CityEntity>("hot", "热门国家或地区 ", initHotCitys()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                // The popular block reuses the content row layout and CityViewHolder, so its rows
                // look like main list rows and bind the same two text fields.
                View view = LayoutInflater.from(CountryAndAreaActivity.this).inflate(R.layout.indexsticky_content_index, parent, false);
                return new CityAdapter.CityViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int adapterPosition, CityEntity item) {
                CityAdapter.CityViewHolder cityViewHolder = (CityAdapter.CityViewHolder) holder;
                cityViewHolder.mIndex.setText(item.getCityName());
                cityViewHolder.mNumber.setText(item.getCityNum());
            }
        };
        hotCityAdapter.setOnItemClickListener(this);
        hotCityAdapter.setOnItemLongClickListener(this);
        // Registered under the index key "hot" after the main adapter has been set on the view.
        mIndexStickyView.addIndexHeaderAdapter(hotCityAdapter);
    }

    @Override
    protected void initData() {
        // The request is tagged with this activity so OkGo can group it by that tag; the data
        // field of the response body holds the list.
        OkGo.<BaseResponse<List<CountryAndAreaModel>>>get("https://api.example/app/ojk/common/v1/queryCountryCode").tag(this).execute(new JsonCallback<BaseResponse<List<CountryAndAreaModel>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<CountryAndAreaModel>>> response) {
                List<CountryAndAreaModel> list = response.body().data;
                // A null or empty list leaves the view without adapters, so no rows are shown and
                // no item click can happen.
                if(list != null && list.size() > 0) {
                    mList.addAll(list);
                    initCitys(mList);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_and_area_layout;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(View v, int adapterPosition, CityEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("area_code", entity.getCityNum());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View v, int adapterPosition, CityEntity entity) {

    }
}
