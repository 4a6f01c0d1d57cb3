/*
 * Shows the signed-in user's profile (avatar, nickname, mobile number and certification status)
 * and lets the user change each of them. getUserInfo loads the profile when the screen opens and
 * caches nickname and photo in sharedUtils. An avatar change runs as a chain: action sheet, then
 * camera or album, then clipping, then an upload token, then uploadImg. A broadcast carrying an
 * isok flag and an images list finishes the chain through editHeader. The receiver is registered
 * in onCreate and unregistered in onDestroy, and the upload token is kept in mToken so later
 * uploads reuse it.
 */
package com.nordero.woniu.mainmy.personal;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.CertificationActivity;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CircleImageView;
import com.nordero.woniu.views.clipPhoto.PhotoClipActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 个人信息
 */
public class MyPersonalInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Views looked up in initView; the four RelativeLayout rows are the click targets handled in
     * onClick.
     */
    private CircleImageView mIvHeader;
    private RelativeLayout mRlHeader,mRlNick,mRlAuth,mRlAddress;
    private TextView mTvAuthStatus,mTvNickName,mTvMyaddress,mTvMobile;

    /**
     * REQUEST_CAMERA results are sent on to the clipper, whose result comes back under
     * REQUEST_CROP.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_CROP = 4;

    /**
     * Request codes for the child screens; onActivityResult uses each result to refresh the
     * matching label.
     */
    private static final int REQUEST_AUTH = 11;
    private static final int REQUEST_NICK = 12;
    private static final int REQUEST_ADDRESS = 13;

    /**
     * Path of the file the camera writes to. It is set in showCameraAction just before the camera
     * starts, and read back when REQUEST_CAMERA returns.
     */
    private String imgPath;
    /**
     * Upload token. It stays empty until getToken succeeds and is then reused for every later
     * upload in this screen.
     */
    private String mToken;
    /**
     * Cached certification flag; only the exact string "1" counts as certified, while null or any
     * other value shows the award text.
     */
    private String isRealName;

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private CloseReceiver closeReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views must exist before setListener attaches to them and before
        // getUserInfo writes into them. The receiver is registered before any upload can start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_personal_info);
        initView();
        onregistBroab();
        setListener();
        getUserInfo();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的信息");

        mIvHeader = (CircleImageView) findViewById(R.id.iv_header);
        mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
        mTvAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
        mTvMyaddress = (TextView) findViewById(R.id.tv_myaddress);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mRlNick = (RelativeLayout) findViewById(R.id.rl_nick);
        mRlAuth = (RelativeLayout) findViewById(R.id.rl_auth);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);

        // Placeholder avatar until getUserInfo returns a photo URL.
        mIvHeader.setImageResource(R.drawable.def_icon);

        // The same check runs again after the certification screen returns, so the label follows
        // the stored flag.
        isRealName = sharedUtils.getString("isRealName");
        if ("1".equals(isRealName)) {
            mTvAuthStatus.setText(getString(R.string.certification_already));
        } else {
            mTvAuthStatus.setText(getString(R.string.certification_award));
        }
    }

    private void setListener() {
        mRlHeader.setOnClickListener(this);
        mRlNick.setOnClickListener(this);
        mRlAuth.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        // goBack, like titleTextV, is a base-class field used after initTitle.
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row opens its editor with a request code that onActivityResult matches to refresh
        // the screen.
        switch (view.getId()) {
            case R.id.rl_header:
                showSelcetedDialog();
                break;
            case R.id.rl_nick:
                // Passes the nickname currently shown, so the editor starts from the displayed
                // value.
                EditNickActivity.startActivityForResult(mTvNickName.getText().toString(), this, REQUEST_NICK);
                break;
            case R.id.rl_auth:
                Intent intent = new Intent(this, CertificationActivity.class);
                // The certification screen gets "state" true only when the cached flag is "1"; a
                // missing flag sends false.
                if ("1".equals(isRealName)){
                    intent.putExtra("state",true);
                }else {
                    intent.putExtra("state",false);
                }
                startActivityForResult(intent,REQUEST_AUTH);
                break;
            case R.id.rl_address:
                MyAddressInfoActivity.startActivityForResult(this, REQUEST_ADDRESS);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    private void getToken(final String cropImgPath) {
        // Fetches an upload token, stores it in mToken, then uploads the given file. If the JSON
        // cannot be parsed, nothing is uploaded and mToken stays empty, so the next crop fetches a
        // token again.
        HttpRequestUtils.requestHttpGetToken(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    mToken = object.optString("upToken");
                    uploadImg(cropImgPath);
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


    private void getUserInfo() {
        // Expects a body with resCode 1 and a "data" object. Any other resCode or a missing data
        // object leaves the views on their defaults, and a parse error is only printed.
        HttpRequestUtils.requestUserInfo(sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String jsonStr = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    if (1 == object.optInt("resCode")) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        if (jsonObject != null) {
                            String mobile = jsonObject.optString("mobile");
                            String nickName = jsonObject.optString("nickName");
                            String photo = jsonObject.optString("photo");
                            // Nickname and photo are cached before the views are set, so other
                            // screens reading sharedUtils see the server values.
                            sharedUtils.setNickName(nickName);
                            sharedUtils.setPhoto(photo);
                            mTvNickName.setText(nickName);

                            // An empty photo field falls back to the bundled default icon instead
                            // of loading an empty URL.
                            if (TextUtils.isEmpty(photo)) {
                                mIvHeader.setImageResource(R.drawable.def_icon);
                            } else {
                                ImageLoaderUtils.display(photo, mIvHeader);
                            }

                            // When the server sends no mobile, the locally stored phone number is
                            // shown instead.
                            if (TextUtils.isEmpty(mobile)) {
                                mTvMobile.setText(sharedUtils.getUserTell());
                            } else {
                                mTvMobile.setText(mobile);
                            }

                        }
                    }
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
    }


    private void showSelcetedDialog() {
        // Action sheet items are indexed from 0: 0 is the camera and 1 is the album. The cancel
        // button is not one of these items.
        new AlertView("上传头像", null, "取消", null, new String[]{"拍照", "从相册选择"}, this, AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAlertItemClick(Object o, int i) {
                // Taps that the util reports as repeats within 2000 ms are ignored, so two pickers
                // cannot be opened at once.
                if (!DoubleClickUtil.isDoubleClick(2000L)) {
                    if (i == 0) {
                        // The camera permission is asked for at run time, and the camera only
                        // opens after it is granted.
                        PermissionUtils.permission("android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                showCameraAction();
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                            }
                        }).request();
                    } else if (i == 1) {
                        // The album route asks for storage write permission before the picker
                        // opens.
                        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                // The picker is set to show no camera tile, select-count mode 0
                                // and a maximum of one image.
                                Intent intent2 = new Intent(MyPersonalInfoActivity.this, MultiImageSelectorActivity.class);
                                intent2.putExtra("show_camera", false);
                                intent2.putExtra("select_count_mode", 0);
                                intent2.putExtra("max_select_count", 1);
                                intent2.putExtra("heightProportion", 10);
                                // Started with REQUEST_CROP rather than REQUEST_IMAGE, so its
                                // result goes straight to the upload step.
                                startActivityForResult(intent2, REQUEST_CROP);
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                            }
                        }).request();
                    }
                }
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intents;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera has already written the photo to imgPath through EXTRA_OUTPUT, so the
                // returned intent is not read. The stored path goes to the clipper instead.
                if (resultCode == Activity.RESULT_OK) {
                    intents = new Intent(this, PhotoClipActivity.class);
                    intents.putExtra("path", imgPath);
                    intents.putExtra("heightProportion", 10);
                    intents.putExtra("cancelmark", true);
                    startActivityForResult(intents, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                // Both the clipper and the album picker return here, so each must put the
                // clipped file in the "cropImagePath" extra.
                if (resultCode == Activity.RESULT_OK) {
                    String cropImgPath = data.getStringExtra("cropImagePath");
                    // A cached token lets the upload start at once; otherwise getToken fetches one
                    // and then uploads.
                    if (TextUtils.isEmpty(mToken)) {
                        getToken(cropImgPath);
                    } else {
                        uploadImg(cropImgPath);
                    }
                }
                break;
                //更新认证
            case REQUEST_AUTH:
                // Runs whatever the result code, so the label follows the stored flag even when
                // the certification screen is cancelled.
                isRealName = sharedUtils.getString("isRealName");
                if ("1".equals(isRealName)) {
                    mTvAuthStatus.setText(getString(R.string.certification_already));
                } else {
                    mTvAuthStatus.setText(getString(R.string.certification_award));
                }
                break;

            case REQUEST_NICK:
                // Only the label is updated here; the screen that returns "nick" decides what else
                // is saved.
                if (resultCode == Activity.RESULT_OK) {
                    String nickName = data.getStringExtra("nick");
                    mTvNickName.setText(nickName);
                }
                break;

        }
    }


    //调用相机
    private void showCameraAction() {
        // The intent is resolved first, so the user gets a toast rather than a failed start when
        // no camera app is installed.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // The file is created ahead of time so the camera app has an existing file to write
            // into.
            File imgFile = PathManager.getCropPhotoPath();
            if (!imgFile.exists()) {
                try {
                    imgFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file is shared with the camera app through a content URI, using the authority
            // package name plus ".fileprovider". That authority must match the provider declared
            // for this app.
            Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imgFile);
            if (imgFile != null && imgFile.exists()) {
                // imgPath is set only when the camera is actually launched, so a failed launch
                // leaves the earlier value in place.
                imgPath = imgFile.getPath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                ToastUtils.showShort("图片错误");
            }
        } else {
            ToastUtils.showShort(getString(R.string.gao_pic_msg_no_camera));
        }
    }

    private void onregistBroab() {
        // One receiver handles all three actions; onReceive reads the same extras for each of
        // them.
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastUtils.BROADCASTPIC);
        filter.addAction(BroadcastUtils.BROADCASTACTIVITYPIC);
        filter.addAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);
        registerReceiver(closeReceiver, filter);
    }

    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "isok" extra counts as failure. The loading dialog is dismissed in both
            // branches so it never stays on screen.
            boolean issuccess = intent.getBooleanExtra("isok", false);
            if (issuccess) {
                ArrayList<String> strings = intent.getStringArrayListExtra("images");
                if (strings.size() > 0) {
                    // Only the first returned key is used. It is appended to HttpUrls.QINIU to
                    // form the full avatar URL; for example, a key "a.jpg" becomes QINIU +
                    // "a.jpg".
                    editHeader(HttpUrls.QINIU + strings.get(0));
                }

                LoadingFragment.dismiss();
            } else {
                LoadingFragment.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果广播对象不为空  解注册
        if (null != closeReceiver) {
            unregisterReceiver(closeReceiver);
        }
    }


    private void uploadImg(String path) {
        // A null or empty path, such as a clip result without "cropImagePath", is skipped
        // silently.
        if (!TextUtils.isEmpty(path)) {
            // Builds two parallel one-element lists, the local file and its remote key from
            // PathManager. They are passed to submitImages with the cached token.
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(path);
            String qiNinPath = PathManager.getQiNinPath();//上传七牛云地址
            ArrayList<String> qiList = new ArrayList<String>();
            qiList.add(qiNinPath);
            CommonUtils.submitImages(MyPersonalInfoActivity.this, imgList, qiList, mToken);
        }
    }


    private void editHeader(final String headerUrl) {
        // Saves the new avatar URL on the server. Only a resCode of 1 updates the shown image and
        // the cached photo. The server's resMsg is toasted for any response that parses, whether
        // it reports success or failure.
        HttpRequestUtils.requestEditHeader(sharedUtils.getUserId(), headerUrl, new LodingAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String jsonStr = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    if (1 == object.optInt("resCode")) {
                        ImageLoaderUtils.display(headerUrl, mIvHeader);
                        sharedUtils.setPhoto(headerUrl);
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
    }

}
