/*
 * Collects a shop application form (shop name, contact, phone, chat accounts, location with
 * coordinates, business scope and four photos) and submits it to create a new shop or edit an
 * existing one. onCreate loads the saved details when a stored shop id exists, and otherwise
 * prefills the account phone; the details fill the fields, the four image slots and the
 * review-state banner. Photos from the camera or an image selector go into the slot tapped last,
 * which is held in parallel in myShopEntities, mImagePaths and mImageNames. On commit with any
 * image, a token is fetched if needed and the images go to CommonUtils.submitImages; CloseReceiver
 * then gets the BROADCASTPIC result and calls submintData, which posts the form. Without images,
 * submintData runs directly, and the address arrives through the shopmapevent message in
 * onEventBus.
 */
package com.nordero.woniu.shop;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.utils.BindEventBus;
import com.nordero.woniu.utils.BitmapUtil;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventBus
public class ShopActivity extends BaseActivity {
    /**
     * Request code for the capture started by showCameraAction; onActivityResult reads the photo
     * from imgPath rather than from the result intent.
     */
    private static final int REQUEST_CAMERA = 3;
    /**
     * Request code for the MultiImageSelectorActivity launch; its result is read from the
     * cropImagePath extra.
     */
    private static final int REQUEST_CROP = 4;
    /**
     * Request code whose result carries province, city and district ids, which are stored as
     * strings in the three location fields.
     */
    private static final int RESQUESTCITYCODE = 5;
    /**
     * Review-state panel, hidden when no shop exists yet, when an approved shop is being edited,
     * or after the Next button is tapped on a rejected shop.
     */
    @BindView(R.id.rl_state)
    RelativeLayout rlState;

    private MyShopAdapter myShopAdapter;
    /**
     * One entry per image slot, built in initData; index i is the slot sent to the server as type
     * i + 1.
     */
    private List<MyShopEntity> myShopEntities = new ArrayList<>();
    private MyShopEntity myShopEntity;
    /**
     * Captions of the four slots in order: business licence, business qualification certificate,
     * tax certificate, shop photo.
     */
    private String[] mTexts = {"营业执照", "工商营业资格证", "税务证件", "店铺照片"};

    private RecyclerView mRlImags;
    /**
     * Local file path or remote URL per slot, parallel to myShopEntities; an empty string marks an
     * empty slot.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * Per-slot name that submintData sends as url: a bare file name gets HttpUrls.QINIU prepended,
     * and an http URL is sent as is. CloseReceiver replaces the whole list.
     */
    private ArrayList<String> mImageNames = new ArrayList<>();

    /**
     * Slot chosen by the last tap; onActivityResult writes the picked image here, so it must not
     * change while the camera or selector is open.
     */
    private int mClickPosition = 0;

    private CloseReceiver closeReceiver;
    /**
     * Set by isOk when any slot holds an image; decides whether a commit uploads images before
     * posting the form.
     */
    private boolean isUpdataImage = false;
    /**
     * Upload token; fetched once at start and fetched again on commit only if it is still empty.
     */
    private String mToken;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_tell)
    EditText etTell;
    @BindView(R.id.et_qq)
    EditText etQq;

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_weixin)
    EditText etWeixin;
    @BindView(R.id.et_range)
    EditText etRange;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.bt_commit)
    Button btCommit;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Province, city and district values: names from the details response or the map event, or
     * numeric ids from RESQUESTCITYCODE. They are sent as provinceName, cityName and districtName.
     */
    private String mseeCarprovinceId, mseeCarcityId, mseeCarcountryId;
    private String mData;
    /**
     * From the isEdit intent extra; when true, an approved shop stays on this screen for editing
     * instead of opening ShopDetailsActivity.
     */
    private boolean isEdit;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_state_two)
    TextView tvStateTwo;
    @BindView(R.id.rl_sellingcars_see_car_place)
    LinearLayout rlSellingcarsSeeCarPlace;
    @BindView(R.id.tv_sellingcars_see_car_place_title)
    TextView tvSellingcarsSeeCarPlaceTitle;
    @BindView(R.id.title_root)
    RelativeLayout titleRoot;

    /**
     * Coordinates as strings, from the details response or the map event; they are posted with the
     * form and passed back to ShopMapActivity as "lat,lng".
     */
    private String latitude, longitude;
    /**
     * Path of the camera output file, saved before launch because the capture result is read from
     * this file.
     */
    private String imgPath;
    @BindView(R.id.tv_sugggest_num)
    TextView tvSugggestNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_layout);
        ButterKnife.bind(this);
        // initView must run before initData, because initData binds data to the adapter that
        // initView creates.
        initView();
        initData();
        // A stored shop id means an application already exists, so its details are loaded;
        // otherwise the form starts empty with the account phone filled in.
        if (!TextUtils.isEmpty(sharedUtils.getShopId())) {
            initShopData();
        } else {
            rlState.setVisibility(View.GONE);
            etTell.setText(sharedUtils.getUserTell());
        }
    }

    /**
     * Builds four slots, each with the default image and its caption, and adds a blank path and
     * name per slot so that later set(index) calls have an element to replace. Tapping a slot
     * records its index and opens the photo source sheet.
     */
    private void initData() {
        mImagePaths.clear();
        mImageNames.clear();
        for (int i = 0; i < 4; i++) {
            myShopEntity = new MyShopEntity();
            myShopEntity.setDefSrc(R.drawable.def_shop_image);
            myShopEntity.setText(mTexts[i]);
            myShopEntities.add(myShopEntity);
            mImagePaths.add("");
            mImageNames.add("");
        }
        myShopAdapter.onBoundData(myShopEntities);
        myShopAdapter.setOnItemClickListener(new MyShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mClickPosition = position;
                showSelcetedDialog();
            }
        });
    }

    /**
     * Registers CloseReceiver for BroadcastUtils.BROADCASTPIC as not exported, so broadcasts from
     * other apps do not reach it; onDestroy unregisters it.
     */
    private void onregistBroab() {
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastUtils.BROADCASTPIC);
        ContextCompat.registerReceiver(this, closeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sets the title, reads the edit flag and attaches a two-column grid with its adapter. It then
     * fetches an upload token with isCommint false, so nothing is submitted yet.
     */
    private void initView() {
        onregistBroab();
        initTitle();
        titleTextV.setText("我的店铺");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mRlImags = findViewById(R.id.rl_images);
        mRlImags.setLayoutManager(new GridLayoutManager(this, 2));
        myShopAdapter = new MyShopAdapter(this);
        mRlImags.setAdapter(myShopAdapter);
        getToken(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onregistBroab, so the receiver does not outlive the
        // activity.
        unregisterReceiver(closeReceiver);
    }

    /**
     * Action sheet with take photo at position 0 and choose from album at position 1; each first
     * requests its permission, and a denial only shows a toast. Taps within 2000 ms of the
     * previous one are ignored.
     */
    private void showSelcetedDialog() {
        new AlertView("上传图片", null, "取消", null,
                new String[]{"拍照", "从相册选择"},
                ShopActivity.this, AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAlertItemClick(Object o, int position) {
                if (!DoubleClickUtil.isDoubleClick(2000L)) {
                    if (position == 0) {
                        PermissionUtils.permission("android.permission.CAMERA")
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        showCameraAction();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                    }
                                }).request();
                    } else if (position == 1) {
                        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        Intent intent = new Intent(ShopActivity.this, MultiImageSelectorActivity.class);
                                        // Selector options: no camera tile, single-select mode, at
                                        // most one image; the result returns under REQUEST_CROP.
                                        intent.putExtra("show_camera", false);
                                        intent.putExtra("select_count_mode", 0);
                                        intent.putExtra("max_select_count", 1);
                                        intent.putExtra("heightProportion", 100);
                                        startActivityForResult(intent, REQUEST_CROP);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                    }
                                }).request();
                    }
                }
            }
        }).show();
    }

    /**
     * Launches the camera with a FileProvider URI for the crop photo file, so the image is written
     * to a known path. A toast is shown when no camera app resolves or the file does not exist
     * after creation.
     */
    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断手机上是否有相机
        if (cameraIntent.resolveActivity(getPackageManager()) != null) { // 有相机
            File file = PathManager.getCropPhotoPath();
            // The file is created ahead of time; an IOException is only logged, and the exists
            // check below then shows the error toast.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The authority is the package name plus .fileprovider and must match the declared
            // provider, or getUriForFile throws.
            Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            if (file != null && file.exists()) {
                imgPath = file.getPath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                ToastUtils.showShort("图片错误");
            }
        } else {
            ToastUtils.showShort(getString(R.string.gao_pic_msg_no_camera));
        }
    }


    /**
     * Fetches the shop details; when resCode is "1" it sets the review state, fills every field
     * and places each returned image into its slot. Parse errors are only logged, which can leave
     * the form partly filled.
     */
    private void initShopData() {
        HttpRequestUtils.requestHttpOpenShopDetails(sharedUtils.getShopId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    mData = new String(responseBody);
                    JSONObject object = new JSONObject(mData);
                    String code = object.optString("resCode");
                    if ("1".equals(code)) {
                        JSONObject data = object.optJSONObject("data");
                        String state = data.optString("state");
                        // Runs before the fields are filled; for an approved shop that is not
                        // being edited it starts ShopDetailsActivity and finishes, yet the
                        // assignments below still run.
                        setState(state);

                        tvName.setText(data.optString("shopName"));
                        etUserName.setText(data.optString("contractName"));
                        etTell.setText(data.optString("phone"));
                        etQq.setText(data.optString("qqAccount"));
                        etWeixin.setText(data.optString("wxAccount"));
                        tvCity.setText(data.optString("detailAddress"));
                        etRange.setText(data.optString("businessScope"));
                        mseeCarprovinceId = data.optString("provinceName");
                        mseeCarcityId = data.optString("cityName");
                        mseeCarcountryId = data.optString("districtName");
                        etAddress.setText(data.optString("address"));
                        longitude = data.optString("longitude");
                        latitude = data.optString("latitude");
                        // Each entry's type is a one-based slot number; for example, type 3 fills
                        // index 2, the tax certificate. The URL goes into both the path and the
                        // name list, so submintData later sends it unchanged because it starts
                        // with http.
                        JSONArray imgList = data.optJSONArray("imageList");
                        for (int j = 0; j < imgList.length(); j++) {
                            JSONObject o = imgList.optJSONObject(j);
                            int type = o.optInt("type");
                            String url = o.optString("url");
                            mImagePaths.set(type - 1, url);
                            mImageNames.set(type - 1, url);
                            myShopEntities.get(type - 1).setImagUrl(url);
                            myShopEntities.get(type - 1).setImagPath(url);
                            myShopAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 0：待审核 1：审核通过 2：审核不通过
     */
    private void setState(String state) {
        // For a rejected shop, the support number becomes tappable and the Next button appears;
        // Next hides the panel so the form can be corrected and resubmitted. Any value other than
        // 0, 1 or 2 leaves the panel as laid out.
        switch (state) {
            case "0":
                ivState.setImageResource(R.drawable.shop_check_image);
                tvState.setText("店铺正在审核中～");
                tvStateTwo.setText("请您耐心等待审核结果");
                break;
            case "1":
                if (!isEdit) {
                    Intent intent1 = new Intent(ShopActivity.this, ShopDetailsActivity.class);
                    intent1.putExtra("isPass", true);
                    startActivity(intent1);
                    finish();
                }else{
                    rlState.setVisibility(View.GONE);
                }
                break;
            case "2":
                ivState.setImageResource(R.drawable.shop_nopass_image);
                tvState.setText("非常抱歉，您的店铺审核未通过");
                tvStateTwo.setText("联系客服：" + getString(R.string.pay_service_tell));
                tvStateTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtils.phoneNumberAlertDef(ShopActivity.this, getString(R.string.pay_service_tell));
                    }
                });
                btNext.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stores upToken in mToken; with isCommint true it goes straight on to commintData, which is
     * how a commit continues when no token was held. A JSON error is logged and the commit stops
     * there.
     */
    private void getToken(final boolean isCommint) {
        HttpRequestUtils.requestHttpGetToken(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    mToken = object.optString("upToken");
                    if (isCommint) commintData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows the loading dialog and passes the four slots' paths and names, with the token, to
     * CommonUtils.submitImages; CloseReceiver dismisses the dialog when the result broadcast
     * arrives.
     */
    private void commintData() {
        LoadingFragment.showLodingDialog(this, false);
        CommonUtils.submitImages(this, mImagePaths, mImageNames, mToken);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera or selector leaves the tapped
        // slot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (resultCode == RESULT_OK) {
                        // The entity shows the full file path, while the name list gets the name
                        // that PathManager.getCropPhotoName derives from it; that name is later
                        // prefixed with HttpUrls.QINIU as the image URL.
                        MyShopEntity myShopEntity = myShopEntities.get(mClickPosition);
                        myShopEntity.setImagUrl(imgPath);
                        myShopEntity.setImagPath(PathManager.getCropPhotoName(imgPath));
                        mImageNames.set(mClickPosition, PathManager.getCropPhotoName(imgPath));
                        mImagePaths.set(mClickPosition, imgPath);
                        myShopEntities.set(mClickPosition, myShopEntity);
                        myShopAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        String cropImagePath = data.getStringExtra("cropImagePath");
                        // The selected image is compressed first, and the compressed copy's path
                        // and name replace the tapped slot's values.
                        cropImagePath = BitmapUtil.saveCompressImage(cropImagePath);
                        MyShopEntity myShopEntity = myShopEntities.get(mClickPosition);
                        myShopEntity.setImagUrl(cropImagePath);
                        myShopEntity.setImagPath(PathManager.getCropPhotoName(cropImagePath));
                        mImageNames.set(mClickPosition, PathManager.getCropPhotoName(cropImagePath));
                        mImagePaths.set(mClickPosition, cropImagePath);
                        myShopEntities.set(mClickPosition, myShopEntity);
                        myShopAdapter.notifyDataSetChanged();
                    }
                    break;
                case RESQUESTCITYCODE:
                    String provinceCity = data.getStringExtra("provinceCity");
                    int provinceId = data.getIntExtra("provinceId", 0);
                    int cityId = data.getIntExtra("cityId", 0);
                    int countryId = data.getIntExtra("countryId", 0);
                    // Ids are kept as decimal strings; for example, provinceId 11 becomes "11",
                    // and a missing extra gives "0".
                    mseeCarprovinceId = provinceId + "";
                    mseeCarcityId = cityId + "";
                    mseeCarcountryId = countryId + "";
                    tvCity.setText(provinceCity);
                    break;
            }
        }
    }

    /**
     * Commit validates, then either uploads images first (fetching a token if none is held) or
     * posts the form directly. City and address both open ShopMapActivity and pass the current
     * coordinates and address only when both coordinates are set; the chosen place returns through
     * onEventBus.
     */
    @OnClick({R.id.title_back, R.id.bt_commit, R.id.bt_next, R.id.tv_city, R.id.et_address,
            R.id.tv_sugggest_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.bt_next:
                rlState.setVisibility(View.GONE);
                break;
            case R.id.bt_commit:
                if (isOk()) {
                    if (isUpdataImage) {
                        if (StringUtils.isEmpty(mToken)) {
                            getToken(true);
                        } else {
                            commintData();
                        }
                    } else {
                        submintData();
                    }
                }
                break;
            case R.id.et_address:
            case R.id.tv_city:
                Intent intent = new Intent(this, ShopMapActivity.class);
                if (!StringUtils.isEmpty(longitude)
                        && !StringUtils.isEmpty(latitude)) {
                    intent.putExtra("latlng", latitude +
                            "," + longitude);
                    intent.putExtra("address", etAddress.getText().toString());
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks the shop name, contact name, phone, city and detailed address in that order, toasting
     * the first failure. It sets isUpdataImage before checking, even if validation then fails;
     * images themselves are not required.
     */
    private boolean isOk() {
        for (int i = 0; i < myShopEntities.size(); i++) {
            if (!TextUtils.isEmpty(myShopEntities.get(i).getImagUrl()))
                isUpdataImage = true;
        }
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            ToastUtils.showShort("请输入商户名称");
            return false;
        }
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            ToastUtils.showShort("请输入联系人姓名");
            return false;
        }
        // The phone must pass NumberUtils.isMobileNO; being non-empty is not enough.
        if (!NumberUtils.isMobileNO(etTell.getText().toString())) {
            ToastUtils.showShort("请输入正确的联系人电话");
            return false;
        }
        if (TextUtils.isEmpty(tvCity.getText().toString())) {
            ToastUtils.showShort("请选择店铺地址");
            return false;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtils.showShort("请输入详细地址");
            return false;
        }
        return true;
    }

    /**
     * Posts the form JSON to SHOPOPENSHOP, or to SHOPOEDITSHOP with shopId added when a shop id is
     * stored. imgList is a JSON array serialized to a string, with one entry per slot in order.
     */
    public void submintData() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < mImageNames.size(); i++) {
                JSONObject object = new JSONObject();
                // A name such as a.jpg becomes HttpUrls.QINIU + "a.jpg", and a server URL starting
                // with http is kept. An empty slot sends url "" but keeps its type, so type always
                // equals index + 1.
                if (!mImageNames.get(i).startsWith("http")) {
                    if (!TextUtils.isEmpty(mImageNames.get(i))) {
                        object.put("url", HttpUrls.QINIU + mImageNames.get(i));
                    } else {
                        object.put("url", "");
                    }
                } else {
                    object.put("url", mImageNames.get(i));
                }
                object.put("type", i + 1);
                array.put(object);
            }
            jsonObject.put("imgList", array.toString());
            jsonObject.put("shopName", tvName.getText().toString());
            jsonObject.put("wxAccount", etWeixin.getText().toString());
            jsonObject.put("phone", etTell.getText().toString());
            jsonObject.put("qqAccount", etQq.getText().toString());
            jsonObject.put("customerId", sharedUtils.getUserId());
            jsonObject.put("address", etAddress.getText().toString());
            jsonObject.put("businessScope", etRange.getText().toString());
            jsonObject.put("provinceName", mseeCarprovinceId);
            jsonObject.put("cityName", mseeCarcityId);
            jsonObject.put("districtName", mseeCarcountryId);
            jsonObject.put("contractName", etUserName.getText().toString());
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            String httpUrls = HttpUrls.SHOPOPENSHOP;
            if (!StringUtils.isEmpty(sharedUtils.getShopId())) {
                httpUrls = HttpUrls.SHOPOEDITSHOP;
                jsonObject.put("shopId", sharedUtils.getShopId());
            }
            HttpRequestUtils.requestHttpOpenShop(httpUrls, jsonObject.toString(), new LodingAsyncHttpResponseHandler(this,true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        if ("1".equals(object.optString("resCode"))) {
                            // On success, data is the shop id; it is stored only for a new shop,
                            // so later visits load the details, and then the screen closes. The
                            // server's resMsg is toasted whether or not the call succeeded.
                            String shopId = object.optString("data");
                            if (StringUtils.isEmpty(sharedUtils.getShopId()))
                                sharedUtils.setShopId(shopId);
                            finish();
                        }
                        ToastUtils.showShort(object.optString("resMsg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shopmapevent payload is six strings: province, city, district, detailed address,
     * latitude and longitude. The city line shows the three names joined with no separator.
     */
    @Override
    public void onEventBus(EventMsgUtils msgUtils) {
        super.onEventBus(msgUtils);
        String type = msgUtils.getType();
        switch (type) {
            case "shopmapevent":
                String[] strings = (String[]) msgUtils.getObject();
                mseeCarprovinceId = strings[0];
                mseeCarcityId = strings[1];
                mseeCarcountryId = strings[2];
                tvCity.setText(mseeCarprovinceId + mseeCarcityId + mseeCarcountryId);
                etAddress.setText(strings[3]);
                latitude = strings[4];
                longitude = strings[5];
                break;
        }
    }

    /**
     * Handles the BROADCASTPIC result of the image upload by dismissing the loading dialog and
     * posting the form only when isok is true.
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isok = intent.getBooleanExtra("isok", false);
            // The list replaces mImageNames and should hold four entries in slot order, because
            // submintData maps index i to type i + 1.
            mImageNames = intent.getStringArrayListExtra("images");
            if (isok) {
                LoadingFragment.dismiss();
                submintData();
            } else {
                LoadingFragment.dismiss();
            }
        }
    }

}
