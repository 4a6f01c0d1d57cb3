/*
 * Runs a screen for composing a chat feed post from a tag, up to 300 characters of text, up to 9
 * images and an optional location. onCreate starts location updates, fetches an upload token,
 * looks up views, requests the tag list and seeds the image grid with a placeholder tile before
 * wiring the listeners. On commit, a post with images hands the paths and token to
 * CommonUtils.submitChatImages and waits for a broadcast. CloseReceiver then joins the static
 * imgNames and calls release. A text-only post calls release directly. release sends everything
 * through HttpRequestUtils.feedServiceCreate and closes the screen with RESULT_OK when the server
 * answers resCode 1.
 */
package com.nordero.woniu.mainmy.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.adapter.ChatGridAddImageAdapter;
import com.nordero.woniu.adapter.ChatTagRecycleAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.ChatFeedTagEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.SwitchButton;
import com.nordero.woniu.views.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from the commit button only, since setListener registers this for mBtnCommit
 * alone, and receives location fixes from mLocClient.
 */
public class ChatReleaseActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {

    private TextView mTvLocation;
    private SwitchButton mSwbtnLocation;

    /**
     * Backs the image grid; its list holds the chosen image paths followed by the addImgStr
     * placeholder while fewer than IMAGE_MAX_SIZE images are chosen, so the placeholder stays the
     * last tile and opens the picker.
     */
    private ChatGridAddImageAdapter mAddImageAdapter;
    /**
     * Filled by getTagList; this same list instance is given to mRecycleAdapter, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<ChatFeedTagEntity> mChatTagEntities = new ArrayList<>();
    private Button mBtnCommit;

    private EditText mEdContent;
    private TextView mTvEnableInputCount;
    private RecyclerView mRecyclerView;
    private UnScrollGridView mGridView;
    private TextView mTvImageCount;
    private ChatTagRecycleAdapter mRecycleAdapter;
    /**
     * Upload token set by initData; stays empty until that request succeeds, and is passed along
     * when images are submitted.
     */
    private String mToken = "";
    /**
     * Set by a tag tap or by getTagList when it finds the tag named 聊天; onClick refuses to post
     * while it is null.
     */
    private ChatFeedTagEntity mSelectedTagEntity = null;
    /**
     * Total image cap; the picker is asked for this minus the images already chosen, e.g. 9 - 4 =
     * 5.
     */
    private static final int IMAGE_MAX_SIZE = 9;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Request code for the image viewer; its result replaces the whole grid list.
     */
    private static final int REQUEST_DEL = 3;
    /**
     * Count of real images, placeholder excluded; kept by getPicCount and read by onClick to
     * decide whether text is required.
     */
    private int mImageCurSize = 0;

    private CloseReceiver closeReceiver;
    /**
     * Receives the outcome of the image submission started in onClick. With the extra isok true it
     * posts the entry with the joined image names; otherwise it re-enables the commit button and
     * closes the loading dialog so the user can try again.
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isok", false)) {
                String stringExtra = "";
                // Joins the names with | between them, e.g. [a, b, c] becomes a|b|c; an empty list
                // gives an empty string.
                for (int i = 0; i < imgNames.size(); i++) {
                    if (i < imgNames.size() - 1){
                        stringExtra += imgNames.get(i) + "|";
                    }else {
                        stringExtra += imgNames.get(i);
                    }
                }
                release(mEdContent.getText().toString(), stringExtra);
            } else {
                mBtnCommit.setEnabled(true);
                LoadingFragment.dismiss();
            }
        }
    }

    /**
     * Lets only the first non-null fix set the location switch; later fixes just refresh
     * mBdLocation.
     */
    private boolean isFirstLocation = true;
    private LocationClient mLocClient;
    private BDLocation mBdLocation;
    /**
     * Creates the client, configures it through LbsUtils and registers this activity so
     * onReceiveLocation gets fixes; must run before startLocation, which uses mLocClient.
     */
    private void initLocation(){
        mLocClient = new LocationClient(this);
        LbsUtils.initLocation(mLocClient,1000);
        mLocClient.registerLocationListener(this);
    }
    private void startLocation(){
        mLocClient.start();
    }
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        mBdLocation = bdLocation;
        if (mBdLocation != null && isFirstLocation){
            isFirstLocation = false;
            if (TextUtils.isEmpty(mBdLocation.getAddrStr())){
                mSwbtnLocation.setChecked(false);
            }else {
                mSwbtnLocation.setChecked(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_chat_release);
        // initView must come before initGrid and setListener because both use the views it looks
        // up, and initGrid creates mAddImageAdapter, which the grid handlers in setListener use.
        initLocation();
        startLocation();
        initData();
        initView();
        initGrid();
        setListener();
        onregistBroab();
    }

    /**
     * Wires the grid, the location switch, the text counter and the commit button; it must follow
     * initView and initGrid.
     */
    private void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Tapping the placeholder opens the picker; tapping an image opens the viewer at
                // that position.
                if (mAddImageAdapter.getDatas().get(i).equals(addImgStr)) {
                    // When DoubleClickUtil reports a repeat within its 2000 window, the tap is
                    // dropped and nothing opens.
                    if (DoubleClickUtil.isDoubleClick(2000)) {
                        return;
                    } else {
                        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // Counts real images without the placeholder; with 3 images plus
                                // the placeholder, dataSize is 3 and the picker may add 6 more.
                                int dataSize = 0;
                                if (mAddImageAdapter.getDatas().contains(addImgStr)){
                                    dataSize = mAddImageAdapter.getDatas().size() - 1;
                                }else {
                                    dataSize = mAddImageAdapter.getDatas().size();
                                }
                                Intent intent = new Intent(ChatReleaseActivity.this, MultiImageSelectorActivity.class);
                                intent.putExtra("show_camera", true);
                                intent.putExtra("select_count_mode", 1);
                                intent.putExtra("max_select_count", IMAGE_MAX_SIZE - dataSize);
                                // The default_list sent is always empty, so images already in the
                                // grid are not passed to the picker; onActivityResult appends the
                                // new picks to them.
                                if (mAddImageAdapter.getDatas() != null && mAddImageAdapter.getDatas().size() > 0) {
                                    intent.putExtra("default_list", new ArrayList<String>());
                                }
                                startActivityForResult(intent, REQUEST_IMAGE);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                            }
                        }).request();
                    }
                } else {
                    // The viewer gets a copy without the placeholder; because the placeholder is
                    // always last, position i still points at the same image in that copy.
                    Intent intent = new Intent(ChatReleaseActivity.this, EnableDelPhotoViewActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(mAddImageAdapter.getDatas());
                    if (list.contains(addImgStr))list.remove(addImgStr);
                    intent.putExtra("image", list);
                    intent.putExtra("imageposi", i);
                    startActivityForResult(intent, REQUEST_DEL);
                }
            }
        });
        // Turning the switch on updates the label and, when a fix exists but has no address, asks
        // for location permission again. A denial turns the switch back off, which re-enters this
        // listener with false and resets the label.
        mSwbtnLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mTvLocation.setText(" 当前地理位置：开");
                    if (mBdLocation != null && TextUtils.isEmpty(mBdLocation.getAddrStr())){
                        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {

                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.showShort("请到设置中开启定位权限");
                                mTvLocation.setText(" 当前地理位置：关");
                                mSwbtnLocation.setChecked(false);
                            }
                        }).request();
                    }
                } else {
                    mTvLocation.setText(" 当前地理位置：关");
                }
            }
        });
        mEdContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left out of 300, e.g. 120 typed gives 180.
                int length = editable.toString().length();
                mTvEnableInputCount.setText("可输入" + (300 - length) + "个字");
            }
        });
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * Recounts real images by dropping the placeholder from the adapter size, e.g. [a, b, addimg]
     * gives 2, stores the count in mImageCurSize and shows it as n/9; call it after every change
     * to the grid list.
     */
    private void getPicCount(){
        if (mAddImageAdapter.getDatas().contains(addImgStr)){
            mImageCurSize = mAddImageAdapter.getDatas().size() - 1;
        }else {
            mImageCurSize = mAddImageAdapter.getDatas().size();
        }
        mTvImageCount.setText("添加照片（可添加" + mImageCurSize + "/9张）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                for (String s : data.getStringArrayListExtra("select_result")) {
                    // Inserts each pick at size - 1, just before the placeholder, which keeps the
                    // placeholder last; this relies on the placeholder being present, which holds
                    // whenever the picker could be opened.
                    mAddImageAdapter.getDatas().add(mAddImageAdapter.getDatas().size() - 1, s);
                }
                int datasSize = mAddImageAdapter.getDatas().size();
                // With 9 real images the list holds 10 entries, so the placeholder is dropped and
                // no more can be added; e.g. 7 images plus the placeholder and 2 picks gives 10,
                // which is above 9.
                if (datasSize > IMAGE_MAX_SIZE) {
                    mAddImageAdapter.getDatas().remove(addImgStr);
                }
                mAddImageAdapter.notifyDataSetChanged();
                getPicCount();
            }
        } else if (requestCode == REQUEST_DEL) {
            // The viewer's list of remaining images replaces the grid contents, and the
            // placeholder is appended again while under the cap.
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("imglist");
            mAddImageAdapter.getDatas().clear();
            mAddImageAdapter.getDatas().addAll(stringArrayListExtra);
            int datasSize = mAddImageAdapter.getDatas().size();
            if (datasSize < IMAGE_MAX_SIZE) {
                mAddImageAdapter.getDatas().add(addImgStr);
            }
            mAddImageAdapter.notifyDataSetChanged();
            getPicCount();
        }
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        initTitle();
        titleTextV.setText("聊一聊");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mSwbtnLocation = (SwitchButton) findViewById(R.id.swbtn_location);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mGridView = (UnScrollGridView) findViewById(R.id.grid_add_img);
        mTvImageCount = (TextView) findViewById(R.id.tv_img_count);
        mEdContent = (EditText) findViewById(R.id.ed_content);
        mTvEnableInputCount = (TextView) findViewById(R.id.tv_input_count);
        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        //设置为横向排列
        myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(myLayoutManager);

        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                mSwbtnLocation.setChecked(true);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
            }
        }).request();

        mRecycleAdapter = new ChatTagRecycleAdapter(mChatTagEntities, this, new ChatTagRecycleAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, ChatFeedTagEntity entity) {
                // Only records the tapped entity; onClick checks it and release sends its id.
                mSelectedTagEntity = entity;
            }
        });
        mRecyclerView.setAdapter(mRecycleAdapter);
        getTagList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_commit) {
            mBtnCommit.setEnabled(false);
            if (mSelectedTagEntity == null) {
                ToastUtils.showShort(getString(R.string.gao_chat_release_notag));
                mBtnCommit.setEnabled(true);
                return;
            }
            // A post needs at least one image or non-blank text; text made only of spaces counts
            // as empty.
            if (mImageCurSize == 0 && TextUtils.isEmpty(mEdContent.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.gao_chat_release_nocontent));
                mBtnCommit.setEnabled(true);
                return;
            }
            // More than one entry means at least one real image, because the placeholder fills a
            // slot whenever fewer than 9 images are chosen, and with 9 images the size is 9.
            if (mAddImageAdapter.getDatas().size() > 1) {
                LoadingFragment.showLodingDialog(this);
                ArrayList<String> lists = new ArrayList<>();
                lists.addAll(mAddImageAdapter.datas);
                // the "add image" placeholder is not an image to upload
                if (lists.contains(addImgStr)) {
                    lists.remove(addImgStr);
                }
                // The post is not sent here; CloseReceiver sends it once the result broadcast
                // arrives.
                CommonUtils.submitChatImages(this, lists, mToken);
            } else {
                LoadingFragment.showLodingDialog(this, true);
                release(mEdContent.getText().toString(), "");
            }
        }
    }

    /**
     * Marker entry in the grid list for the add tile; it is found with equals, so no image path
     * may be equal to it.
     */
    public static final String addImgStr = "addimg";

    /**
     * Starts the grid with only the placeholder, so the count reads 0/9.
     */
    private void initGrid() {
        ArrayList<String> list = new ArrayList<>();
        list.add(addImgStr);
        mAddImageAdapter = new ChatGridAddImageAdapter(this);
        mAddImageAdapter.onBoundData(list);
        mGridView.setAdapter(mAddImageAdapter);
        getPicCount();
    }

    public static final int REQUEST_ADDCHAT = 99;
    /**
     * Sends the tag id, the trimmed text and the |-joined image names, empty when there are none.
     * Location fields are filled only when the switch is on and a fix exists; otherwise they go as
     * empty strings.
     */
    private void release(String content, String imgNames) {
        String pos = "", wd = "", jd = "", city = "";
        if (mSwbtnLocation.isChecked() && mBdLocation != null){
            // Place text is empty when the province is null, city plus district when the province
            // equals the city, and province plus city plus district otherwise.
            pos = mBdLocation.getProvince() == null ? "" : mBdLocation.getProvince().equals(mBdLocation.getCity()) ?
                    (mBdLocation.getCity() + mBdLocation.getDistrict()) :
                    (mBdLocation.getProvince() + mBdLocation.getCity() + mBdLocation.getDistrict());
            // Latitude and longitude go out as decimal strings built by concatenation.
            wd = mBdLocation.getLatitude() + "";
            jd = mBdLocation.getLongitude()+"";
            city = mBdLocation.getCity();
        }
        HttpRequestUtils.feedServiceCreate(sharedUtils.getUserId() + "", mSelectedTagEntity.getId(), content.trim(), imgNames,
                city, pos, wd, jd, new MyAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        String s = new String(bytes);
                        try {
                            JSONObject object = new JSONObject(s);
                            String resCode = object.optString("resCode");
                            // resCode 1 means success: the caller gets RESULT_OK and the screen
                            // closes. Any other code shows the server message and leaves the
                            // screen open for another try.
                            if ("1".equals(resCode)) {
                                ToastUtils.showShort(object.optString("resMsg"));
                                MobclickAgentUtil.sendToUMeng(ChatReleaseActivity.this, "chat_release_success");
                                setResult(RESULT_OK,null);
                                finish();
                            } else {
                                ToastUtils.showShort(object.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure alike, so the dialog closes and the button
                        // is re-enabled either way.
                        super.onFinish();
                        LoadingFragment.dismiss();
                        mBtnCommit.setEnabled(true);
                    }
                });
    }

    /**
     * Replaces mChatTagEntities with the server's tags and preselects the one named 聊天, so a
     * default tag exists before any tap.
     */
    private void getTagList() {
        HttpRequestUtils.feedServiceTagList(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String s = new String(bytes);
                // Cleared before parsing, so a non-success code leaves the tag list empty.
                mChatTagEntities.clear();
                try {
                    JSONObject object = new JSONObject(s);
                    String resCode = object.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONArray array = object.optJSONArray("data");
                        int size = array.length();
                        for (int j = 0; j < size; j++) {
                            JSONObject jsonObject = array.optJSONObject(j);
                            ChatFeedTagEntity entity = new ChatFeedTagEntity();
                            entity.setId(jsonObject.optString("id"));
                            entity.setName(jsonObject.optString("name"));
                            entity.setDescp(jsonObject.optString("descp"));
                            entity.setPic(jsonObject.optString("pic"));
                            // If more than one tag has this name, the last one becomes
                            // mSelectedTagEntity.
                            if (entity.getName().equals("聊天")) {
                                entity.setIsSelected(true);
                                mSelectedTagEntity = entity;
                            } else {
                                entity.setIsSelected(false);
                            }
                            mChatTagEntities.add(entity);
                        }
                        mRecycleAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Fetches the upload token into mToken; an image commit made before this returns passes the
     * empty initial token.
     */
    private void initData() {
        HttpRequestUtils.requestHttpGetToken(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                try {
                    JSONObject object = new JSONObject(new String(bytes));
                    mToken = object.optString("upToken");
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
     * Registers CloseReceiver for both picture broadcast actions; onDestroy unregisters it.
     */
    private void onregistBroab() {
        this.closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTPIC);
        intentFilter.addAction(BroadcastUtils.BROADCASTACTIVITYPIC);
        registerReceiver(this.closeReceiver, intentFilter);
    }

    /**
     * Static list of image names that CloseReceiver joins; nothing in this class adds to it, and
     * all instances share it.
     */
    public static ArrayList<String> imgNames = new ArrayList<>();
    @Override
    protected void onDestroy() {
        // Undoes onregistBroab and initLocation: unregisters the receiver, detaches this listener
        // and stops the client.
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        mLocClient.unRegisterLocationListener(this);
        mLocClient.stop();
    }

    /**
     * LinearLayoutManager that sizes itself from the measured size of its items.
     */
    public class MyLayoutManager extends LinearLayoutManager {
        /**
         * Scratch buffer filled by measureScrapChild: index 0 holds the width and index 1 the
         * height, margins included.
         */
        private int[] mMeasuredDimension = new int[2];

        public MyLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);

            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;
            //对所有子视图进行测量
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension);
                if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    width = width + mMeasuredDimension[0];
                    if (i == 0) {
                        height = mMeasuredDimension[1];
                    }
                } else {
                    height = height + mMeasuredDimension[1];
                    if (i == 0) {
                        width = mMeasuredDimension[0];
                    }
                }
            }
            // 根据子视图的测量和设置：宽高
            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            // Reports this size directly instead of calling super, so the RecyclerView is sized by
            // this result.
            setMeasuredDimension(width, height);
        }

        /**
         * Obtains a view from the recycler and measures it with its layout params' width and
         * height against the given specs less padding. It writes the size plus margins into
         * measuredDimension and returns the view to the recycler. When an exception occurs it is
         * printed and measuredDimension keeps its previous values.
         */
        private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                       int heightSpec, int[] measuredDimension) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Gives the measured view back so the recycler can reuse it during layout.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
