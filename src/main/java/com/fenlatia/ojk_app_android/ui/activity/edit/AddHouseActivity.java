/*
 * A form for adding or editing a floor plan: one picture, room, living, toilet and kitchen counts,
 * area, total price and remarks, stored as a JSON list in local preferences. An existing
 * HouseAddBean passed as "list" fills the form, and the "isEdit" extra locks every input except
 * price. Picking a picture goes through a camera-then-storage permission chain before a dialog
 * offers the camera or the album. Submitting validates the inputs, uploads a local picture to get
 * a URL, and then toSubmit merges the entry into the stored list and decides which screen comes
 * next.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.util.permission.PermissionChecker;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.imp.MyEditNmberLengListener;
import com.fenlatia.ojk_app_android.imp.MyEditNmberZeao2Listener;
import com.fenlatia.ojk_app_android.imp.MyEditNmberZeaoListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.photo.CameraActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.dialog.PhotoItemSelectedDialog;
import com.fenlatia.ojk_app_android.ui.model.HouseAddBean;
import com.fenlatia.ojk_app_android.utils.GlideEngine;
import com.fenlatia.ojk_app_android.utils.GlideRoundTransform;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.RequestOptionsStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddHouseActivity extends BaseUIActivity implements PhotoItemSelectedDialog.OnItemClickListener {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_x)
    ImageView ivX;
    @BindView(R.id.tv_hximg_title)
    TextView tvHximgTitle;
    @BindView(R.id.iv_img_gray)
    ImageView ivImgGray;
    @BindView(R.id.tv_hx_title)
    TextView tvHxTitle;
    @BindView(R.id.ed_one)
    EditText edOne;
    @BindView(R.id.ed_two)
    EditText edTwo;
    @BindView(R.id.ed_three)
    EditText edThree;
    @BindView(R.id.ed_four)
    EditText edFour;
    @BindView(R.id.tv_mj_title)
    TextView tvMjTitle;
    @BindView(R.id.ed_mj)
    EditText edMj;
    @BindView(R.id.tv_mj_unit)
    TextView tvMjUnit;
    @BindView(R.id.ed_price)
    EditText edPrice;
    @BindView(R.id.tv_bz_title)
    TextView tvBzTitle;
    @BindView(R.id.ed_introduce)
    EditText edIntroduce;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Holds a local file path or a remote URL for the chosen picture. Empty means no picture is
     * chosen, and a value starting with "http" is treated as already uploaded.
     */
    private String mFilePath;
    private boolean mIsEdit ;
    /**
     * The entry being edited, or null when adding. When it is set, toSubmit replaces the stored
     * entry that has the same id instead of creating a new id.
     */
    private HouseAddBean addBean ;
    /**
     * Taken from the "islist" extra. When it is true, a newly added entry just closes the form
     * instead of opening HouseListActivity.
     */
    private boolean mislist ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_house;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        tvTitle.setText("户型");
        // Read before the flags below, so the fields are already filled when edit mode greys them
        // out.
        addBean = (HouseAddBean) getIntent().getSerializableExtra("list");
        edMj.addTextChangedListener(new MyEditNmberLengListener(edMj));
        edOne.addTextChangedListener(new MyEditNmberZeaoListener(edOne));
        edTwo.addTextChangedListener(new MyEditNmberZeaoListener(edTwo));
        edThree.addTextChangedListener(new MyEditNmberZeaoListener(edThree));
        edFour.addTextChangedListener(new MyEditNmberZeaoListener(edFour));
        edPrice.addTextChangedListener(new MyEditNmberZeao2Listener(edPrice));
        if (addBean != null){
            // An edited entry normally holds an uploaded URL here, so submitting again skips the
            // upload.
            mFilePath = addBean.getHouseImage();
            Glide.with(this)
                    .load(mFilePath)
                    .apply(new RequestOptionsStrategy().transform(new GlideRoundTransform(this,6)))
                    .placeholder(R.drawable.imgs_error)
                    .error(R.drawable.imgs_error)
                    .into(ivImg);
            ivX.setVisibility(View.VISIBLE);
            edOne.setText(addBean.getRoomNum());
            edTwo.setText(addBean.getLivingNum());
            edThree.setText(addBean.getToiletNum());
            edFour.setText(addBean.getCookNum());

            edMj.setText(addBean.getProportion());
            edPrice.setText(addBean.getHousePrice());
            edIntroduce.setText(addBean.getRemark());
        }
        // Both flags default to false when their extras are absent.
        mIsEdit = getIntent().getBooleanExtra("isEdit",false);
        mislist = getIntent().getBooleanExtra("islist",false);
        // Edit mode greys out and disables the counts, area and remarks, hides the delete mark and
        // shows the gray picture overlay. Price is left as the only editable field.
        if (mIsEdit){
            tvHximgTitle.setSelected(true);
            ivImgGray.setVisibility(View.VISIBLE);
            ivX.setVisibility(View.GONE);
            tvHxTitle.setSelected(true);
            edOne.setEnabled(false);
            edOne.setTextColor(Color.parseColor("#d2d2d2"));
            edTwo.setEnabled(false);
            edTwo.setTextColor(Color.parseColor("#d2d2d2"));
            edThree.setEnabled(false);
            edThree.setTextColor(Color.parseColor("#d2d2d2"));
            edFour.setEnabled(false);
            edFour.setTextColor(Color.parseColor("#d2d2d2"));
            tvMjTitle.setSelected(true);
            edMj.setEnabled(false);
            edMj.setTextColor(Color.parseColor("#d2d2d2"));
            tvBzTitle.setSelected(true);
            edIntroduce.setTextColor(Color.parseColor("#d2d2d2"));
            edIntroduce.setEnabled(false);
            edIntroduce.setHintTextColor(Color.parseColor("#d2d2d2"));
            tvMjUnit.setTextColor(Color.parseColor("#d2d2d2"));
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Asks for the camera first (request code 2). Only after it is granted are the two storage
     * permissions checked and requested together (request code 5). The picker dialog opens only
     * when all three are held, and onRequestPermissionsResult resumes this chain after each
     * request.
     */
    private void requestPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showSelectPhotoDialog();
            } else {
                PermissionChecker.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            }
        } else {
            PermissionChecker.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    private void showSelectPhotoDialog() {
        PhotoItemSelectedDialog photoItemSelectedDialog = PhotoItemSelectedDialog.newInstance("拍摄");
        photoItemSelectedDialog.setOnItemClickListener(this);
        photoItemSelectedDialog.show(getSupportFragmentManager(), "PhotoItemSelectedDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.iv_back,R.id.iv_x,R.id.iv_img,R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img:
                // Tapping the picture starts picking only when no picture is set, so a chosen
                // picture must first be removed with the delete mark.
                if (TextUtils.isEmpty(mFilePath)) {
                    requestPermission();
                }
                break ;
            case R.id.iv_x :
                // Clearing the path lets the next tap on the picture open the picker, and it makes
                // submit fail the picture check.
                mFilePath = null ;
                ivImg.setImageResource(R.mipmap.icon_add_img);
                ivX.setVisibility(View.GONE);
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(mFilePath)) {
                    MyUtils.showCenterToast(this,"请选择户型图片");
                    return;
                }
                if (TextUtils.isEmpty(edOne.getText().toString())){
                    MyUtils.showCenterToast(this,"请填写房间数");
                    return;
                }
                // The room count must be an integer above zero. The kitchen, living and toilet
                // counts may be left empty and become "0" in toSubmit.
                if (Integer.parseInt(edOne.getText().toString())<=0){
                    MyUtils.showCenterToast(this,"房间数必须大于0");
                    return;
                }
                if (TextUtils.isEmpty(edMj.getText().toString())){
                    MyUtils.showCenterToast(this,"请填写户型面积");
                    return;
                }
                // parseDouble accepts a trailing dot, so "85." reads as 85.0 and passes. The next
                // step trims it to "85" so the stored area has no trailing dot.
                if (Double.parseDouble(edMj.getText().toString())<=0){
                    MyUtils.showCenterToast(this,"户型面积必须大于0");
                    return;
                }
                if (edMj.getText().toString().endsWith(".")){
                    String s = edMj.getText().toString().substring(0, edMj.getText().toString().length()-1);
                    edMj.setText(s);
                }
                if (TextUtils.isEmpty(edPrice.getText().toString())){
                    MyUtils.showCenterToast(this,"请填写户型总价");
                    return;
                }
                // On the upload path, the upload callback closes this dialog before toSubmit runs.
                showDialog("正在保存");
                // A URL means the picture came from an edited entry and is already on the server.
                // A local path is uploaded first, and toSubmit then receives the returned URL
                // instead.
                if (mFilePath.startsWith("http")) {
                    toSubmit(mFilePath);
                } else {
                    uploadImage();
                }
                break;
        }
    }

    private void uploadImage() {
        // Sends the token and the picture file as a multipart post. The body is read as raw JSON
        // text with a "success" flag and a data.fileUrl field.
        OkGo.<String>post("https://api.example/app/ojk/common/v1/uploadFile").tag(this)
                .params("token", UserManager.getInstance().getToken())
                .params("files", new File(mFilePath)).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                hideDialog();
                JSONObject object = JSON.parseObject(response.body());
                boolean success = object.getBooleanValue("success");
                if (success) {
                    String url = object.getJSONObject("data").getString("fileUrl");
                    toSubmit(url);
                } else {
                    // On an unsuccessful reply nothing is saved and the form stays open for
                    // another try.
                    toast("error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideDialog();
            }
        });
    }

    private void toSubmit(String photo) {
        // The whole stored list, as JSON under "house_data", is read before the new entry is
        // built.
        String jsonData = SpUtils.getString(this, "house_data");
        HouseAddBean mHouseAddBean = new HouseAddBean() ;
        mHouseAddBean.setHouseImage(photo) ;
        // An empty optional count is stored as "0" rather than an empty string; the living and
        // toilet counts below follow the same rule.
        if (TextUtils.isEmpty(edFour.getText().toString())){
            mHouseAddBean.setCookNum("0");
        }else {
            mHouseAddBean.setCookNum(edFour.getText().toString());
        }
        mHouseAddBean.setHousePrice(edPrice.getText().toString()) ;
        if (TextUtils.isEmpty(edTwo.getText().toString())){
            mHouseAddBean.setLivingNum("0");
        }else {
            mHouseAddBean.setLivingNum(edTwo.getText().toString());
        }
        mHouseAddBean.setProportion(edMj.getText().toString()) ;
        mHouseAddBean.setRemark(edIntroduce.getText().toString()) ;
        mHouseAddBean.setRoomNum(edOne.getText().toString()) ;
        if (TextUtils.isEmpty(edThree.getText().toString())){
            mHouseAddBean.setToiletNum("0");
        }else {
            mHouseAddBean.setToiletNum(edThree.getText().toString());
        }

        List<HouseAddBean> mArrayList = new ArrayList<>();
        // A random UUID, so a new id does not equal one already stored, e.g.
        // "yy_1b4e28ba-2fa1-41d2-883f-0016d3cca427".
        String num = UUID.randomUUID().toString();
        // With no stored list there is nothing to replace, so the entry always gets a new id and
        // becomes the only element of the list.
        if (TextUtils.isEmpty(jsonData)) {
            mHouseAddBean.setHouseTypeId("yy_" + num);
            mArrayList.add(mHouseAddBean);
            String item = new Gson().toJson(mArrayList);
            SpUtils.putString(this, "house_data", item);
        } else {
            Type t = new TypeToken<List<HouseAddBean>>() {
            }.getType();
            List<HouseAddBean> mList = new Gson().fromJson(jsonData, t);
            // Editing removes every stored entry whose id matches the edited one. Decrementing i
            // after each removal keeps the loop from skipping the element that shifts into that
            // slot. The new entry then takes over the old id, so an edited entry moves to the end
            // of the list.
            if(addBean!=null) { //编辑状态
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getHouseTypeId().equals(addBean.getHouseTypeId())){
                        mList.remove(i--);
                    }
                }
                mHouseAddBean.setHouseTypeId(addBean.getHouseTypeId());
            }else{
                mHouseAddBean.setHouseTypeId("yy_" + num);
            }
            // The entry is appended after any removal, and then the whole list is written back in
            // one go.
            mList.add(mHouseAddBean);
            String json = new Gson().toJson(mList);
            SpUtils.putString(this, "house_data", json);
        }
        MyUtils.showCenterToast(this,"提交成功");
        // Editing, or adding from the list, returns to the screen that opened this form. Adding
        // from anywhere else opens HouseListActivity first.
        if(addBean!=null){ //编辑房型跳转
            finish();
        } else if (mislist){  //如果是列表添加跳转
            finish();
        }else {
            startActivity(HouseListActivity.class);
            finish();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position 0 opens the camera screen and position 1 the photo album. Both set mFilePath to
        // a local path and show the delete mark, so the next submit uploads the picture.
        switch (position) {
            case 0: //拍照
                CameraActivity.start(this, new CameraActivity.OnCameraListener() {
                    @Override
                    public void onSelected(File file) {
                        mFilePath = file.getPath();
                        Glide.with(AddHouseActivity.this)
                                .load(mFilePath)
                                .apply(new RequestOptionsStrategy().transform(new GlideRoundTransform(AddHouseActivity.this,6)))
                                .placeholder(R.drawable.imgs_error)
                                .error(R.drawable.imgs_error)
                                .into(ivImg);
                        ivX.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 1: //相册
                EasyPhotos.createAlbum(getActivity(), false, true, GlideEngine.getInstance())
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                // Only the first returned photo is used.
                                mFilePath = photos.get(0).path;

                                Glide.with(AddHouseActivity.this)
                                        .load(mFilePath)
                                        .apply(new RequestOptionsStrategy().transform(new GlideRoundTransform(AddHouseActivity.this,6)))
                                        .placeholder(R.drawable.imgs_error)
                                        .error(R.drawable.imgs_error)
                                        .into(ivImg);
                                ivX.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When code 2 is granted, requestPermission runs again to move on to the storage check;
        // when code 5 is granted, the picker opens. A denial shows a toast and ends the chain
        // until the picture is tapped again.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    toast(getString(R.string.picture_camera));
                }
                return;
            }
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else {
                    toast(getString(R.string.picture_jurisdiction));
                }
                break;
        }
    }

}
