/*
 * Lets the user fill in and submit an application form (name, phone with country code, city,
 * profession, company) together with certificate photos. On start it loads any earlier application
 * and either fills the form from it or falls back to the cached user's profile. If the application
 * is authenticated or under review, the form is locked. Photos picked by camera or album are
 * queued in toUpString and uploaded one after another, with files of 3 MB or more compressed
 * first. The results collect in upImge and are then merged into dataImg, the list behind the photo
 * grid. Submitting joins the uploaded URLs with semicolons and posts the form as JSON.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.keyboard.SoftKeyboardUtils;
import com.fenlatia.lib_base.util.permission.PermissionChecker;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.DialogUtils;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvImageAdapter;
import com.fenlatia.ojk_app_android.ui.activity.photo.CameraActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.dialog.PhotoItemSelectedDialog;
import com.fenlatia.ojk_app_android.ui.model.ApplyDataInfoBean;
import com.fenlatia.ojk_app_android.ui.model.ApplyUpBean;
import com.fenlatia.ojk_app_android.ui.model.ImageUrlBean;
import com.fenlatia.ojk_app_android.utils.GlideEngine;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.SoftHideKeyBoardUtil;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends BaseUIActivity {

    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.tv_gs_title)
    TextView tvGsTitle;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_city_title)
    TextView tvCityTitle;
    @BindView(R.id.ed_city)
    EditText edCity;
    @BindView(R.id.tv_work_title)
    TextView tvWorkTitle;
    @BindView(R.id.ed_work)
    EditText edWork;
    @BindView(R.id.ed_gs)
    EditText edGs;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private RvImageAdapter imageAdapter;
    /**
     * Backs the photo grid. An entry with an empty url is the add-photo slot and is only ever
     * placed last. An entry with type 1 holds a local path whose upload failed; tapping it retries
     * the upload.
     */
    private List<ImageUrlBean> dataImg = new ArrayList<>();
    /**
     * Index into toUpString of the upload in progress. It is reset to 0 when a batch finishes so
     * the next batch starts from its first file.
     */
    private int imageIndexOne = 0;
    /**
     * Results of the current batch, in pick order: a new bean with the server URL for each
     * success, or the original bean marked type 1 for each failure.
     */
    private List<ImageUrlBean> upImge = new ArrayList<>();
    /**
     * Local file paths chosen in one camera or album action. It is cleared before each new batch.
     */
    private List<ImageUrlBean> toUpString = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();
        SoftHideKeyBoardUtil.assistActivity(this);
        tvTitle.setText("申请入驻");


        // Starts the grid with only the empty add slot, so an empty form still offers a way to
        // pick photos.
        ImageUrlBean bean = new ImageUrlBean();
        bean.url = "";
        dataImg.add(bean);

        imageAdapter = new RvImageAdapter(dataImg);
        int ver = PixUtils.dp2px(4);
        rvImg.addItemDecoration(new GridSpaceItemDecoration(3, 0, 0, 0, ver));
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvImg.setAdapter(imageAdapter);

        // Registers the delete icon inside each cell so its taps reach the child click listener
        // instead of the item click listener.
        imageAdapter.addChildClickViewIds(R.id.iv_x);
        imageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // After removing the item, a new add slot is appended only if the last entry now
                // has a URL. That means the grid was full with no slot. Example: [A,B,C] minus B
                // gives [A,C], whose last entry has a URL, so it becomes [A,C,+]. The range
                // refresh updates the positions of the cells after the removed one.
                if (R.id.iv_x == view.getId() && dataImg.size() > 0) {
                    dataImg.remove(position);
                    imageAdapter.notifyItemRemoved(position);
                    if (!TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                        dataImg.add(new ImageUrlBean());
                        imageAdapter.notifyItemInserted(dataImg.size() - 1);
                    }
                    imageAdapter.notifyItemRangeChanged(position, dataImg.size());
                }
            }
        });

        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the trailing empty slot opens the picker. A failed entry (type 1) is
                // re-uploaded on its own, in place at its position.
                if (TextUtils.isEmpty(dataImg.get(position).url) && position == dataImg.size() - 1) {
                    requestPermission();
                } else if (dataImg.get(position).type == 1) {
                    upLoadOneImage(dataImg.get(position), position);
                }
            }
        });

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Fetches the earlier application with the token. If data is present it fills the form through
     * showDetail; otherwise it pre-fills phone, country code and name from the cached user.
     */
    private void getData() {
        String token = UserManager.getInstance().getToken();
        GetRequest<BaseResponse<ApplyDataInfoBean>> request = OkGo.<BaseResponse<ApplyDataInfoBean>>get("https://app.example/app/ojk/account/v1.2/getApplyAgentLog")
                .tag(this).params("token", token);
        request.execute(new JsonCallback<BaseResponse<ApplyDataInfoBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ApplyDataInfoBean>> response) {
                ApplyDataInfoBean dataInfoBean = response.body().data;
                if (dataInfoBean != null) {
                    showDetail(dataInfoBean);
                } else {
                    UserModel userModel = UserManager.getInstance().getUser();
                    if (userModel != null) {
                        if (!TextUtils.isEmpty(userModel.getPhoneNo())) {
                            edPhone.setText(userModel.getPhoneNo());
                        }
                        if (!TextUtils.isEmpty(userModel.getCountryCode())) {
                            // The country code is always shown with a leading "+", and toSubmit
                            // strips the first character on that assumption. The hint is cleared
                            // so it does not linger once a code is set.
                            tvCode.setText("+" + userModel.getCountryCode());
                            tvCode.setHint("");
                        }

                        if (!TextUtils.isEmpty(userModel.getRealName())) {
                            edName.setText(userModel.getRealName());
                        }

                    }

                }
            }

            @Override
            public void onError(Response<BaseResponse<ApplyDataInfoBean>> response) {
                super.onError(response);
                toast("网络异常，请稍后再试试");
            }
        });
    }

    /**
     * Fills the form from a saved application, rebuilds the photo grid, and sets editability and
     * submit state from isAuth and isShow.
     */
    private void showDetail(ApplyDataInfoBean bean) {
        edName.setText(bean.getName());
        edPhone.setText(bean.getMobile());
        if (!TextUtils.isEmpty(bean.getPhoneCode())) {
            tvCode.setText("+" + bean.getPhoneCode());
            tvCode.setHint("");
        }
        edCity.setText(bean.getAddress());
        if (!TextUtils.isEmpty(bean.getProfession())) {
            edWork.setText(bean.getProfession());
        }

        if (!TextUtils.isEmpty(bean.getCorpName())) {
            edGs.setText(bean.getCorpName());
        }

        // The stored url is a semicolon-separated list: "a.jpg;b.jpg" becomes two grid entries,
        // and a value without ";" becomes one entry. The list is cleared first, which also removes
        // the initial add slot.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            dataImg.clear();
            if (bean.getUrl().contains(";")) {
                String[] imgs = bean.getUrl().split(";");
                for (int i = 0; i < imgs.length; i++) {
                    ImageUrlBean bean1 = new ImageUrlBean();
                    bean1.url = imgs[i];
                    dataImg.add(bean1);
                }
            } else {
                ImageUrlBean bean1 = new ImageUrlBean();
                bean1.url = bean.getUrl();
                dataImg.add(bean1);
            }

            // An add slot is re-appended only when the application is neither authenticated nor
            // locked (isShow 1) and holds fewer than three photos. In the other cases the
            // adapter's setUpVisx is called and no slot is added, so nothing new can be picked.
            if (bean.getIsAuth() == 1) {
                imageAdapter.setUpVisx();
            } else {
                if (bean.getIsShow() == 1) {
                    if (dataImg.size() < 3) {
                        dataImg.add(new ImageUrlBean());
                    }
                } else {
                    imageAdapter.setUpVisx();
                }
            }


            // A full refresh is needed because the whole list was replaced, not single items.
            imageAdapter.notifyDataSetChanged();
        }


        // A feedback dialog appears only when isRed is 1 and a remark exists. Confirming it calls
        // toRead through MyDialogListener.
        if (bean.getIsRed() == 1 && !TextUtils.isEmpty(bean.getRemark())) {
            DialogUtils.showCommSureDialog(this, "反馈信息", bean.getRemark(), "我知道了", new MyDialogListener());
        }

        // isAuth 1 locks the form and disables submit. Otherwise isShow 1 keeps the form editable
        // with submit enabled, and any other value locks it with submit disabled.
        if (bean.getIsAuth() == 1) {
            toEnabledView();
            tvSubmit.setText("已认证");
            tvSubmit.setEnabled(false);
        } else {
            if (bean.getIsShow() == 1) {
                tvSubmit.setText("提交");
                tvSubmit.setEnabled(true);
            } else {
                tvSubmit.setText("认证中");
                toEnabledView();
                tvSubmit.setEnabled(false);
            }

        }
    }

    /**
     * Disables and greys out every input and swaps the country-code arrow for a grey one.
     * setBounds is required because setCompoundDrawables draws with the drawable's own bounds,
     * which are empty until set.
     */
    private void toEnabledView() {
        setEnabled(edName, null);
        setEnabled(edPhone, null);
        setEnabled(null, tvCode);
        setEnabled(edCity, null);
        setEnabled(edWork, null);
        setEnabled(edGs, null);

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCode.setCompoundDrawablePadding(5);
        tvCode.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Callers pass exactly one non-null view. The EditText is used whenever it is given; otherwise
     * the TextView is.
     */
    private void setEnabled(EditText editText, TextView textView) {
        if (editText != null) {
            editText.setEnabled(false);
            editText.setTextColor(Color.parseColor("#D8D8D8"));
            editText.setHintTextColor(Color.parseColor("#D8D8D8"));
        } else {
            textView.setEnabled(false);
            textView.setTextColor(Color.parseColor("#D8D8D8"));
            textView.setHintTextColor(Color.parseColor("#D8D8D8"));
        }
    }


    /**
     * ButterKnife routes taps on the back icon, country code and submit button here.
     */
    @OnClick({R.id.iv_back, R.id.tv_code, R.id.tv_submit})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_code) {
            SoftKeyboardUtils.hideSoftKeyboard(this);
            // The chosen code comes back through onActivityResult under SELECT_AREA_CODE.
            startActivityForResult(new Intent(this, CountryAndAreaActivity.class), SELECT_AREA_CODE);
        } else if (id == R.id.tv_submit) {
            toSubmit();
        }
    }


    /**
     * Checks name, phone and city in that order and stops at the first empty one with a toast.
     * Profession and company may be empty.
     */
    private void toSubmit() {

        if (TextUtils.isEmpty(edName.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写真实姓名");
            return;
        }

        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写联系方式");
            return;
        }

        if (TextUtils.isEmpty(edCity.getText().toString())) {
            MyUtils.showCenterToast(this, "请填写城市名称");
            return;
        }

        // Joins non-empty URLs with ";" and then drops the trailing separator. Example: [A,B,+]
        // gives "A;B;" and then "A;B". With no photos it shows a toast and stops before any
        // request.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dataImg.size(); i++) {
            if (!TextUtils.isEmpty(dataImg.get(i).url)) {
                builder.append(dataImg.get(i).url).append(";");
            }
        }

        String url = null;
        if (!TextUtils.isEmpty(builder.toString())) {
            url = builder.substring(0, builder.toString().length() - 1);
        } else {
            MyUtils.showCenterToast(this, "请上传相关证件");
            return;
        }

        showDialog("正在提交..");

        // Without a code the phone is sent alone. With one, the leading "+" is dropped and a dash
        // joins the two parts, for example "+62" and "812345" become "62-812345".
        String double_code = "";
        if (TextUtils.isEmpty(tvCode.getText().toString())) {
            double_code = edPhone.getText().toString();
        } else {
            double_code = tvCode.getText().toString().substring(1) + "-" + edPhone.getText().toString();
        }

        String token = UserManager.getInstance().getToken();
        ApplyUpBean bean = new ApplyUpBean();
        bean.address = edCity.getText().toString();
        bean.corpName = edGs.getText().toString();
        bean.mobile = double_code;
        bean.name = edName.getText().toString();
        bean.profession = edWork.getText().toString();
        bean.token = token;
        bean.url = url;
        // Gson serializes the bean, and the result is sent as the raw JSON body rather than as
        // form parameters.
        String json = new Gson().toJson(bean);
        PostRequest<String> request = OkGo.<String>post("https://app.example/app/ojk/account/v1.2/applyAgent")
                .tag(this).upJson(json);
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                hideDialog();
                // fastjson reads the "success" flag. On success it shows a toast layout and closes
                // the screen; otherwise it shows the server's "message".
                JSONObject object = JSON.parseObject(response.body());
                if (object.getBooleanValue("success")) {
                    MyUtils.showToastComm(ApplyActivity.this, R.layout.dialog_toast_black_comm_noinfo);
                    finish();
                } else {
                    toast(object.getString("message"));
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Both paths call hideDialog, so the progress dialog opened before the request is
                // always dismissed.
                super.onError(response);
                toast("网络异常，请稍后再试试");
                hideDialog();
            }
        });

    }


    /**
     * Request code that pairs the country picker launch with its result in onActivityResult.
     */
    public static final int SELECT_AREA_CODE = 1999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying a non-empty "area_code" extra replaces the shown code;
        // anything else keeps the current value.
        if (resultCode == RESULT_OK && SELECT_AREA_CODE == requestCode && data != null) {
            String areaStartCode = data.getStringExtra("area_code");
            if (!TextUtils.isEmpty(areaStartCode)) {
                tvCode.setText("+" + areaStartCode);
                tvCode.setHint("");
            }
        }
    }


    /**
     * Posts the token as JSON to mark the feedback as read. Both callbacks ignore the outcome, so
     * a failure is silent.
     */
    private void toRead() {
        String token = UserManager.getInstance().getToken();
        JSONObject object = new JSONObject();
        object.put("token", token);
        PostRequest<String> post = OkGo.<String>post("https://app.example/app/ojk/account/v1.2/readAgent")
                .tag(this).upJson(object.toString());
        post.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * Handles the feedback dialog: confirming marks it read, and cancelling does nothing.
     */
    private class MyDialogListener implements OnDialogClickListener {

        @Override
        public void onSureClick() {
            toRead();
        }

        @Override
        public void onCancelClick() {

        }
    }


    /**
     * Camera permission is checked first, and if it is missing only the camera is requested (code
     * 2). Once it is held, both storage permissions are checked and requested together (code 5) if
     * either is missing. The picker dialog opens only when all three are granted.
     */
    private void requestPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showSelectPhotoDialog();
            } else {
                PermissionChecker.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        5);
            }
        } else {
            PermissionChecker.requestPermissions(getActivity(), new String[]
                    {Manifest.permission.CAMERA}, 2);
        }
    }


    private void showSelectPhotoDialog() {
        PhotoItemSelectedDialog selectedDialog = PhotoItemSelectedDialog.newInstance("拍摄");
        selectedDialog.setOnItemClickListener(new MyImageDialogClickListener());
        selectedDialog.show(getSupportFragmentManager(), "PhotoItemSelectedDialog");
    }

    /**
     * Position 0 of the dialog takes a photo with the camera; position 1 picks from the album.
     */
    private class MyImageDialogClickListener implements PhotoItemSelectedDialog.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (position == 0) {
                CameraActivity.start(ApplyActivity.this, new CameraActivity.OnCameraListener() {
                    @Override
                    public void onSelected(File file) {
                        // A camera shot forms a batch of one file, so uploadImage finishes after a
                        // single upload.
                        toUpString.clear();
                        ImageUrlBean bean = new ImageUrlBean();
                        bean.url = file.getPath();
                        toUpString.add(bean);
                        showDialog("正在上传...");
                        toUpLoadImageSize(bean);
                    }
                });
            } else if (position == 1) {
                // Limits how many photos can be picked from the current grid size. Example: [A,+]
                // has size 2, so up to 2 may be picked; the initial [+] allows 3.
                int num = 4 - dataImg.size();
                EasyPhotos.createAlbum(getActivity(), false, true, GlideEngine.getInstance())
                        .setCount(num)  // 参数说明：选择照片时，最大选择数。
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                toUpString.clear();
                                for (int i = 0; i < photos.size(); i++) {
                                    ImageUrlBean bean = new ImageUrlBean();
                                    bean.url = photos.get(i).path;
                                    toUpString.add(bean);
                                }
                                showDialog("正在上传...");
                                // Only the first file is started here. uploadImage moves on
                                // through the rest of toUpString as each upload completes.
                                toUpLoadImageSize(toUpString.get(0));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

        }
    }


    //上传图片
    private void toUpLoadImageSize(ImageUrlBean bean) {
        // The threshold is 3 × 1024 × 1024 = 3,145,728 bytes. Files of that size or larger are
        // compressed before upload.
        if (Utils.getFileSize(bean.url) >= 1024 * 1024 * 3) {
            // 大于3M
            toImageSize(bean);
        } else {
            //小于3M
            uploadImage(bean);
        }

    }


    /**
     * Compresses on an IO thread into the app's external files directory and receives the result
     * on the main thread. On success the bean's url is pointed at the compressed copy; on error
     * the original file is uploaded unchanged.
     */
    private void toImageSize(ImageUrlBean bean) {
        File file = new File(bean.url);
        String sizeOfOneImg = Utils.getReadableFileSize(file.length());

        String targetPath = getExternalFilesDir("").getAbsolutePath();
        new Compressor(this)
                .setDestinationDirectoryPath(targetPath)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        bean.url = file.getPath();
                        uploadImage(bean);
                        Log.i("imagesize", sizeOfOneImg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        uploadImage(bean);
                    }
                });

    }

    /**
     * Sends the token and the file under "files" as a multipart post. Each outcome, success or
     * failure, advances imageIndexOne and either uploads the next queued file or merges the
     * finished batch into the grid.
     */
    private void uploadImage(ImageUrlBean bean) {
        PostRequest<String> request = OkGo.<String>post("https://app.example/app/ojk/common/v1/uploadFile")
                .tag(this).params("token", UserManager.getInstance().getToken())
                .params("files", new File(bean.url));
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = JSON.parseObject(response.body());
                if (object.getBooleanValue("success")) {
                    JSONObject object1 = object.getJSONObject("data");
                    String imgUrl = object1.getString("fileUrl");

                    // The index is advanced before the check below, so after the last file it
                    // equals toUpString.size() and the batch ends.
                    imageIndexOne++;
                    ImageUrlBean bean1 = new ImageUrlBean();
                    bean1.url = imgUrl;
                    upImge.add(bean1);

                    if (imageIndexOne < toUpString.size()) {
                        toUpLoadImageSize(toUpString.get(imageIndexOne));
                    } else {
                        imageIndexOne = 0;
                        hideDialog();
                        // Ends the batch: drops the trailing add slot, appends the results,
                        // re-adds a slot if fewer than three entries remain, and clears upImge.
                        // Example: [A,+] plus successes B and C gives [A], then [A,B,C], size 3,
                        // so no slot is added.
                        if (TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                            dataImg.remove(dataImg.size() - 1);
                        }
                        dataImg.addAll(upImge);
                        if (dataImg.size() < 3) {
                            dataImg.add(new ImageUrlBean());
                        }
                        upImge.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A rejected upload keeps its local path and is marked type 1, so tapping it
                    // later retries through upLoadOneImage. The other queued files still continue.
                    bean.type = 1;
                    upImge.add(bean);

                    imageIndexOne++;
                    if (imageIndexOne < toUpString.size()) {
                        toUpLoadImageSize(toUpString.get(imageIndexOne));
                    } else {
                        imageIndexOne = 0;
                        hideDialog();
                        if (TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                            dataImg.remove(dataImg.size() - 1);
                        }
                        dataImg.addAll(upImge);
                        if (dataImg.size() < 3) {
                            dataImg.add(new ImageUrlBean());
                        }
                        upImge.clear();
                        imageAdapter.notifyDataSetChanged();
                    }

                    //上传失败
                    String message = object.getString("message");
                    toast(message);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network error is handled like a server rejection: the file is kept as a
                // retryable local entry and the queue moves on.
                bean.type = 1;
                upImge.add(bean);

                imageIndexOne++;
                if (imageIndexOne < toUpString.size()) {
                    toUpLoadImageSize(toUpString.get(imageIndexOne));
                } else {
                    imageIndexOne = 0;
                    hideDialog();
                    if (TextUtils.isEmpty(dataImg.get(dataImg.size() - 1).url)) {
                        dataImg.remove(dataImg.size() - 1);
                    }
                    dataImg.addAll(upImge);
                    upImge.clear();
                    if (dataImg.size() < 3) {
                        dataImg.add(new ImageUrlBean());
                    }
                    imageAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Retries one failed file in place. On success the entry at position gets the server URL and
     * type 0, and only that cell is refreshed. On failure the entry keeps type 1, so it can be
     * tapped again.
     */
    private void upLoadOneImage(ImageUrlBean bean, int position) {
        showDialog("正在上传..");
        PostRequest<String> request = OkGo.<String>post("https://app.example/app/ojk/common/v1/uploadFile")
                .tag(this).params("token", UserManager.getInstance().getToken())
                .params("files", new File(bean.url));
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                hideDialog();
                JSONObject object = JSON.parseObject(response.body());
                if (object.getBooleanValue("success")) {
                    JSONObject object1 = object.getJSONObject("data");
                    String imgUrl = object1.getString("fileUrl");
                    bean.url = imgUrl;
                    bean.type = 0;
                    dataImg.set(position, bean);
                    imageAdapter.notifyItemChanged(position);
                } else {
                    String message = object.getString("message");
                    MyUtils.showCenterToast(ApplyActivity.this, message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideDialog();
                MyUtils.showCenterToast(ApplyActivity.this, "网络异常，请稍后再试试..");
            }
        });
    }

}
