/*
 * Runs a photo-slot screen for a car listing: it builds a required group (index 0) and, except for
 * the "挂车" type, an optional group (index 1) of CarImage slots from resource arrays chosen by the
 * intent's car type name, and fills them from the intent's image list. A single-thread executor
 * builds the groups and later gathers the upload lists, and a WeakHandler carries every result
 * back to the UI thread by message code. Tapping an empty slot opens a dialog for the album panel
 * or ActivityCapture, and tapping a filled slot opens an animated preview with a delete icon.
 * Long-press drags move images between slots, and local files are sent to PhotoClipActivity first;
 * crop and camera results return through onActivityResult. Uploading needs a token from getToken,
 * and the final result arrives as an RxBus ImageUpLoadEvent that sets the activity result and
 * finishes.
 */
package com.nordero.woniu.mainsellingcars.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.ActivityCapture;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainsellingcars.adapter.CarImageAdapter;
import com.nordero.woniu.mainsellingcars.dialog.SelectImageDialog;
import com.nordero.woniu.mainsellingcars.entity.CarImage;
import com.nordero.woniu.mainsellingcars.entity.GroupCarBean;
import com.nordero.woniu.mainsellingcars.entity.ImageUpLoadEvent;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.GlideApp;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.UpLoadImageUtils;
import com.nordero.woniu.utils.WeakHandler;
import com.nordero.woniu.views.ScrollGridView;
import com.nordero.woniu.views.clipPhoto.PhotoClipActivity;
import com.threshold.rxbus2.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import photoview.PhotoView;

public class SelectCarImageActivity extends BaseActivity {

    /**
     * Request code for ActivityCapture; onActivityResult splits the returned flat slot list back
     * into the two groups under this code.
     */
    private static final int CAMERARESULT = 6;
    private static final String TAG = "SelectCarImageActivity";
    /**
     * Handler code whose obj is the String to toast; handling it also re-enables the upload button
     * and dismisses the loading dialog, so every abort path of the upload worker posts it.
     */
    private static final int MESSAGE = 4;
    /**
     * Posted by the upload worker when the gathered paths differ from the intent list; the handler
     * then calls CommonUtils.submitImages on the UI thread.
     */
    private static final int UPLOAD_IMAGE = 5;
    /**
     * Sent once by the build runnable after groupCarBeans is filled; handling it binds the groups
     * to the grids and dismisses the loading dialog shown in onCreate.
     */
    private static final int SHOW_VIEW = 1;
    /**
     * Scroll step codes used while dragging: each message moves the scroll view by 50 px once,
     * down for DOWN_SCROLL and up for UP_SCROLL.
     */
    private static final int DOWN_SCROLL = 0;
    private static final int UP_SCROLL = 2;
    /**
     * Album panel fragment, added in addFragment into fl_album and closed through its close
     * listener.
     */
    private AlbumFragmnet albumFragmnet;

    private SelectImageDialog selectImageDialog;
    private FrameLayout fl_album;
    private TextView must_group_name;
    private TextView def_group_name;
    private ScrollGridView must_gridView;
    private ScrollGridView def_gridView;
    private CarImageAdapter mustAdapter;
    private CarImageAdapter defAdapter;
    private ScrollView scrollView;
    private TextView upload_image;
    private LinearLayout ll_def_group;
    /**
     * RxBus subscription for upload results; disposed in onDestroy.
     */
    private Disposable subscribe;
    private ImageView im_open;

    /**
     * Screen-coordinate bands for drag auto-scroll: bottomRect covers the lowest 800 px of the
     * screen and topRect the top 500 px.
     */
    private Rect bottomRect;
    private Rect topRect;

    private String carTypeName;
    /**
     * Image list from the intent extra "images"; it is split between the groups at build time and
     * later compared with mImagePath to detect changes, and both uses dereference it without a
     * null check.
     */
    private ArrayList<String> mIntentImages;
    /**
     * Parallel lists refilled by the upload worker: entry i of mImagePath and mImaNames describe
     * the same slot, with empty strings kept for empty optional slots so the indices stay aligned.
     */
    private ArrayList<String> mImaNames = new ArrayList<>();
    private ArrayList<String> mImagePath = new ArrayList<>();
    /**
     * Direct references to the group lists, set on SHOW_VIEW; mustCarImages.size() is also used to
     * split camera results and to compute scroll offsets.
     */
    private ArrayList<CarImage> mustCarImages;
    private ArrayList<CarImage> defCarImages;
    /**
     * Group list shared between the executor thread, which fills it, and the UI thread, which
     * reads it; index 0 is the required group and index 1 the optional one, which is absent for
     * "挂车".
     */
    private volatile ArrayList<GroupCarBean> groupCarBeans = new ArrayList<>(2);
    /**
     * Selected slot: superPosition is the group index and subPosition the index inside that group;
     * item clicks, checkEmpty and onActivityResult move them.
     */
    private volatile int superPosition;
    private volatile int subPosition;
    /**
     * Grid row of the last tapped empty slot (position / 3), used to scroll to that row when the
     * album panel opens.
     */
    private int translationY;
    private ImageView title_right2_image;

    /**
     * One worker thread, so the group build and any later upload gathering run strictly in
     * submission order; it is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * All worker-to-UI hand-offs go through this callback, switched on the message codes declared
     * above.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_VIEW:
                    LoadingFragment.dismiss();
                    // The "挂车" type has only the required group, so the optional section is hidden
                    // and defCarImages stays unset.
                    if (carTypeName.equals("挂车")) {
                        must_group_name.setText(groupCarBeans.get(0).getName());
                        mustCarImages = groupCarBeans.get(0).getCarImages();
                        ll_def_group.setVisibility(View.GONE);
                        mustAdapter.setNewData(mustCarImages);
                    } else {
                        // Other types bind only when both groups exist; otherwise the grids stay
                        // empty and only the loading dialog is dismissed.
                        if (groupCarBeans.size() >= 2) {
                            // Sorted with GroupCarBean's own ordering before indexes 0 and 1 are
                            // read as the required and optional groups.
                            Collections.sort(groupCarBeans);
                            mustCarImages = groupCarBeans.get(0).getCarImages();
                            defCarImages = groupCarBeans.get(1).getCarImages();
                            must_group_name.setText(groupCarBeans.get(0).getName());
                            def_group_name.setText(groupCarBeans.get(1).getName());
                            mustAdapter.setNewData(mustCarImages);
                            defAdapter.setNewData(defCarImages);
                        }
                    }
                    break;
                case DOWN_SCROLL:
                    scrollView.scrollBy(0, 50);
                    // Clearing any queued steps keeps one scroll step per message; scrolling goes
                    // on only while onPoint keeps sending new ones.
                    handler.removeMessages(DOWN_SCROLL);
                    break;
                case UP_SCROLL:
                    scrollView.scrollBy(0, -50);
                    handler.removeMessages(UP_SCROLL);
                    break;
                case MESSAGE:
                    upload_image.setEnabled(true);
                    LoadingFragment.dismiss();
                    ToastUtils.showCenter((String) msg.obj);
                    break;
                case UPLOAD_IMAGE:
                    CommonUtils.submitImages(SelectCarImageActivity.this,mImagePath,
                            mImaNames,token);
                    break;
            }
            return false;
        }
    });
    /**
     * Full-size preview, parked off screen to the right at zero scale until preImage animates it
     * in.
     */
    private PhotoView preview;
    /**
     * Upload token read from the "upToken" field by getToken; while it is empty, upLoadImage
     * fetches it first.
     */
    private String token;
    /**
     * True while the album panel is open; it stops empty-slot taps from reopening the dialog and
     * makes back close the panel.
     */
    private boolean showFragment = false;
    /**
     * Expanded state of the optional grid, flipped by the im_open toggle.
     */
    private boolean isOpen = true;
    private int heightPixels;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: addFragment must run before initListener, which registers the
        // fragment's close listener, and initView must create the adapters that initListener wires
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_select_car_image);
        initPhotoError();
        initTitle();
        addFragment();
        initView();
        initData();
        initListener();
        onRegisterRxBus();
        // This loading dialog stays up until SHOW_VIEW dismisses it once the groups are built.
        LoadingFragment.showLodingDialog(this);
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        fl_album = findViewById(R.id.fl_album);
        ll_def_group = findViewById(R.id.ll_def_group);
        must_group_name = findViewById(R.id.must_group_name);
        def_group_name = findViewById(R.id.def_group_name);
        im_open = findViewById(R.id.im_open);
        must_gridView = findViewById(R.id.must_gridView);
        def_gridView = findViewById(R.id.def_gridView);
        scrollView = findViewById(R.id.scrollView);
        upload_image = findViewById(R.id.upload_image);
        title_right2_image = findViewById(R.id.title_right2_image);
        preview = findViewById(R.id.preview);

        // Upload stays disabled until updateData finds every required slot filled, or a MESSAGE
        // re-enables it.
        upload_image.setEnabled(false);
        selectImageDialog = SelectImageDialog.newInstance();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        // Example: on a 1080x1920 screen the bottom band spans y 1120 to 1920 across the full
        // width, and the top band spans y 0 to 500.
        bottomRect = new Rect(0, heightPixels - 800, widthPixels, heightPixels);
        topRect = new Rect(0, 0, widthPixels, 500);

        // Hidden by translation and zero scale rather than visibility alone, so preImage and
        // closePreView can animate these same properties.
        preview.setTranslationX(widthPixels);
        preview.setScaleX(0);
        preview.setScaleY(0);

        // The album container is pushed a full screen height down and hidden; onClickAlbum slides
        // it up from its own height.
        fl_album.setTranslationY(heightPixels);
        fl_album.setVisibility(View.GONE);

        titleTextV.setText("上传照片");

        mustAdapter = new CarImageAdapter(this, true);
        must_gridView.setAdapter(mustAdapter);

        defAdapter = new CarImageAdapter(this, false);
        def_gridView.setAdapter(defAdapter);

    }

    private void addFragment() {
        // The fragment is attached right away, but its container stays GONE until the album option
        // is granted.
        albumFragmnet = AlbumFragmnet.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_album,
                albumFragmnet, AlbumFragmnet.TAG).commit();
    }


    private void initListener() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible delete icon means the preview is open, so the first back tap only
                // closes the preview.
                if (title_right2_image.getVisibility() == View.VISIBLE) {

                    closePreView();
                } else {
                    if (showFragment) {
                        // The panel's close animation is started, but finish follows at once.
                        closeFragment();
                    }
                    finish();
                }
            }
        });

        title_right2_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePreView();
                // Deletes the image of the slot last selected by an item click, then refreshes the
                // grids.
                CarImage carImage = groupCarBeans.get(superPosition).getCarImages().get(subPosition);
                carImage.setImageUrl(null);
                updateData();
            }
        });

        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a MESSAGE reply or the RxBus result dismisses
                // the loading state.
                LoadingFragment.showLodingDialog(SelectCarImageActivity.this);
                upLoadImage();
                upload_image.setEnabled(false);
            }
        });

        albumFragmnet.setOnFragmentCloseListener(new AlbumFragmnet.OnFragmentCloseListener() {
            @Override
            public void onClose() {
                closeFragment();
            }
        });


        // Drag callback for the required grid, reporting a drop on slot position of group 0 with
        // path and cropPath.
        mustAdapter.setDragStatus(new CarImageAdapter.DragStatus() {
            @Override
            public void complete(String cropPath, String path, int position) {
                if (path.contains("/woniu/crop/az") || path.contains("http://")) {
                    // A null location means no drag source is recorded, because item clicks clear
                    // it, so the drop changes nothing.
                    if (location != null) {
                        CarImage carImage = groupCarBeans.get(0).getCarImages().get(position);
                        carImage.setImageUrl(path);
                        // The slot recorded at long-press (location holds group and index)
                        // receives cropPath, so the source and target slots trade images.
                        ArrayList<CarImage> carImages = groupCarBeans.get(location[0]).getCarImages();
                        if(carImages!=null && carImages.size()>0){
                            CarImage image = carImages.get(location[1]);
                            if(image!=null){
                                image.setImageUrl(cropPath);
                            }
                        }
                        updateData();
                        // Cleared so a later crop result falls back to the selected slot instead.
                        location=null;
                    }

                } else {
                    // Records the drop target so that the crop result written in onActivityResult
                    // lands in this slot.
                    location= new int[]{0,position};

                    PhotoClipActivity.newStartActvity(SelectCarImageActivity.this,path,-1,false);

                }
            }

            @Override
            public void onPoint(View view,int[] point) {
                // This local array hides the location field; it only holds the dragged view's
                // screen coordinates.
                int[] location=new int[2];
                view.getLocationOnScreen(location);
                Log.e(TAG, "onPoint(SelectCarImageActivity.java:234)"+location[0]+":"+location[1]);
                if(bottomRect.contains(location[0],location[1])){
                    // The scroll counts as at its end when scrollY equals the view's measured
                    // height minus the scroll view's height; only then is no downward step sent.
                    boolean b = view.getMeasuredHeight() - scrollView.getHeight() == scrollView.getScrollY();

                    if(!b){
                        Log.e(TAG, "onPoint(SelectCarImageActivity.java:238)开始动画");
                        handler.sendEmptyMessage(DOWN_SCROLL);
                    }
                }
                // Near the top band a step up is sent unless the view is already scrolled to 0.
                if(topRect.contains(location[0],location[1])){
                    if(scrollView.getScrollY()!=0){
                        handler.sendEmptyMessage(UP_SCROLL);
                    }
                }
            }


        });


        // Same handling as the required grid, except that drops target group 1.
        defAdapter.setDragStatus(new CarImageAdapter.DragStatus() {
            @Override
            public void complete(String cropPath, String path, int position) {
                if (path.contains("/woniu/crop/az") ||  path.contains("http://")) {
                    if (location != null) {
                        // The drop slot is taken from group 1, while the source slot may be in
                        // either group, as given by location.
                        CarImage carImage = groupCarBeans.get(1).getCarImages().get(position);
                        carImage.setImageUrl(path);
                        ArrayList<CarImage> carImages = groupCarBeans.get(location[0]).getCarImages();
                        if(carImages!=null && carImages.size()>0){
                            CarImage image = carImages.get(location[1]);
                            if(image!=null){
                                image.setImageUrl(cropPath);
                            }
                        }
                        updateData();
                        location=null;
                    }
                } else {
                    // Records the optional-group drop target for the crop result.
                    location= new int[]{1,position};
                    PhotoClipActivity.newStartActvity(SelectCarImageActivity.this,path,-1,false);

                }
            }

            @Override
            public void onPoint(View view,int[] point) {
                int[] location=new int[2];
                view.getLocationOnScreen(location);
                Log.e(TAG, "onPoint(SelectCarImageActivity.java:297)"+location[0]+":"+location[1]);
                // Same edge test as the required grid: bottom band scrolls down unless at the end,
                // top band scrolls up unless at 0.
                if(bottomRect.contains(location[0],location[1])){

                   boolean b = view.getMeasuredHeight() - scrollView.getHeight() == scrollView.getScrollY();
                   if(!b){
                       Log.e(TAG, "onPoint(SelectCarImageActivity.java:274)开始动画");
                       handler.sendEmptyMessage(DOWN_SCROLL);
                   }
                }
                if(topRect.contains(location[0],location[1])){
                    if(scrollView.getScrollY()!=0){
                        handler.sendEmptyMessage(UP_SCROLL);
                    }
                }

            }

        });


        must_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a slot clears location so that a following crop result targets this
                // slot; updateItemState then redraws the selection before preImage opens the
                // preview or the dialog.
                subPosition = position;
                superPosition = 0;
                location = null;
                updateItemState();
                preImage(position);
            }
        });
        def_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subPosition = position;
                superPosition = 1;
                location = null;
                updateItemState();
                preImage(position);
            }
        });

        must_gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // location is recorded before the checks below, so it is set even when no drag
                // starts.
                location= new int[]{0,position};
                CarImage carImage = groupCarBeans.get(0).getCarImages().get(position);
                if (carImage == null)
                    return false;

                String imageUrl = carImage.getImageUrl();
                if (TextUtils.isEmpty(imageUrl))
                    return false;

                // The result of startDrag is returned, so the long click is consumed only when a
                // drag actually began.
                return startDrag(view, imageUrl);
            }
        });

        def_gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                location= new int[]{1,position};
                CarImage carImage = groupCarBeans.get(1).getCarImages().get(position);
                if (carImage == null)
                    return false;

                String imageUrl = carImage.getImageUrl();
                if (TextUtils.isEmpty(imageUrl))
                    return false;

                return startDrag(view, imageUrl);


            }
        });

        // 展开收起
        im_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    // Collapsing hands the adapter null data; expanding restores group 1's list,
                    // and the arrow rotates between 0 and -180 degrees.
                    defAdapter.setNewData(null);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(im_open, "rotation", 0, -180);
                    animator.setDuration(300);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                } else {
                    defAdapter.setNewData(groupCarBeans.get(1).getCarImages());
                    ObjectAnimator animator = ObjectAnimator.ofFloat(im_open, "rotation", -180, 0);
                    animator.setDuration(300);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                }

                isOpen = !isOpen;
            }
        });

        selectImageDialog.setOnDialogClickListener(new SelectImageDialog.OnDialogClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClickAlbum() {
                if(!DoubleClickUtil.isDoubleClick(2000L)){
                    // The album panel opens only after the storage permission is granted; a denial
                    // just shows a toast.
                    PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    showFragment = true;
                                    fl_album.setVisibility(View.VISIBLE);
                                    // Slides the panel up from its own height to 0 while fading it
                                    // in, both over 300 ms.
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(fl_album, "translationY",
                                            fl_album.getHeight(), 0);
                                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(fl_album, "alpha", 0, 1);
                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(animator, animator1);
                                    set.setDuration(300);
                                    set.setInterpolator(new LinearInterpolator());
                                    set.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            LogUtil.e("onClickAlbum(SelectCarImageActivity.java:423)高度:"+fl_album.getHeight());
                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)scrollView.getLayoutParams();
                                            // The scroll view's bottom margin is set to the panel
                                            // height so the grid stays usable above the panel.
                                            layoutParams.bottomMargin = fl_album.getHeight();
                                            scrollView.setLayoutParams(layoutParams);

                                            int i;
                                            // Scroll target is row times 450 for the required
                                            // group; for the optional group the required rows are
                                            // added at 460 each. Example: 9 required slots and
                                            // optional position 4 give 1 * 450 + 3 * 460 = 1830.
                                            if(superPosition==0){
                                                 i = translationY * 450;
                                            }else{
                                                 i = translationY * 450+(mustCarImages.size()/3)*460;
                                            }
                                            Log.e(TAG, "onItemClick(SelectCarImageActivity.java:393)距离"+i);
                                            ObjectAnimator animator1 = ObjectAnimator.ofInt(scrollView, "scrollY", i);
                                            animator1.setDuration(300);
                                            animator1.setInterpolator(new LinearInterpolator());
                                            animator1.start();
                                        }
                                    });
                                    set.start();
                                }

                                @Override
                                public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                                    ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                }
                            }).request();
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onClickCamera() {
                if (!DoubleClickUtil.isDoubleClick(2000L)){
                    PermissionUtils.permission("android.permission.CAMERA")
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    // ActivityCapture gets all slots as one flat list, required
                                    // first and then optional unless the type is "挂车", plus the
                                    // flat index of the selected slot.
                                    Intent intent = new Intent(SelectCarImageActivity.this, ActivityCapture.class);
                                    ArrayList<CarImage> arrayList = new ArrayList<>();
                                    arrayList.addAll(groupCarBeans.get(0).getCarImages());
                                    if (!carTypeName.equals("挂车"))
                                        arrayList.addAll(groupCarBeans.get(1).getCarImages());

                                    intent.putExtra("entitys", arrayList);

                                    if (superPosition == 1) {
                                        // Optional indexes are offset by the required count;
                                        // example: 9 required slots with subPosition 2 in group 1
                                        // give position 11.
                                        intent.putExtra("position", subPosition + groupCarBeans.get(0).getCarImages().size());
                                    } else {
                                        intent.putExtra("position", subPosition);
                                    }
                                    startActivityForResult(intent, CAMERARESULT);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                                    ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                }
                            }).request();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void closePreView() {
        // Reverses the preImage animation: it scales to 0 and slides right by its width over 300
        // ms around the right-middle pivot.
        ObjectAnimator animator = ObjectAnimator.ofFloat(preview, "scaleX", 1, 0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(preview, "scaleY", 1, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(preview, "translationX", 0, preview.getWidth());
        preview.setPivotX(preview.getWidth());
        preview.setPivotY(preview.getHeight() / 2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1, animator2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The delete icon is hidden only at the end of the animation, so back presses
                // during the animation still see the preview as open.
                title_right2_image.setVisibility(View.GONE);
                titleTextV.setText("上传照片");
                preview.setVisibility(View.GONE);

            }
        });
        set.start();
    }

    private void preImage(int position) {
        // Uses superPosition, so callers must set the group before calling; the item listeners do
        // this.
        CarImage carImage = groupCarBeans.get(superPosition).getCarImages().get(position);
        if (carImage == null || TextUtils.isEmpty(carImage.getImageUrl())) {
            // While the album panel is open, empty-slot taps only change the selection.
            if (showFragment) return;
            // Three slots per row: positions 0 to 2 are row 0 and 3 to 5 are row 1.
            translationY = position / 3;
            // The dialog acts as a toggle: if it is already added under the "SELIMAGEDIALOG" tag
            // it is dismissed, otherwise it is shown with that tag.
            if (selectImageDialog.isAdded() && selectImageDialog.getTag().equals("SELIMAGEDIALOG")) {
                selectImageDialog.dismiss();
            } else
                selectImageDialog.show(getSupportFragmentManager(), "SELIMAGEDIALOG");
            return;
        }

        titleTextV.setText("预览");
        title_right2_image.setVisibility(View.VISIBLE);
        title_right2_image.setImageResource(R.drawable.delete_icon);
        preview.setVisibility(View.VISIBLE);
        String imageUrl = carImage.getImageUrl();
        // Glide loads the slot's URL into the preview, which then scales from 0 to 1 and slides in
        // from the right over 300 ms.
        GlideApp.with(this).load(imageUrl).into(preview);
        ObjectAnimator animator = ObjectAnimator.ofFloat(preview, "ScaleX", 0, 1);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(preview, "ScaleY", 0, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(preview, "translationX", preview.getWidth(), 0);
        preview.setPivotX(preview.getWidth());
        preview.setPivotY(preview.getHeight() / 2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1, animator2);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.start();
    }

    private void updateData() {
        // Rebinds both grids from groupCarBeans, so any in-place change to a CarImage becomes
        // visible only after this call.
        mustAdapter.setNewData(groupCarBeans.get(0).getCarImages());
        if (groupCarBeans.size() >= 2)
            defAdapter.setNewData(groupCarBeans.get(1).getCarImages());

        // Only enables: this method never disables the upload button.
        if (checkUpLoad()) {
            upload_image.setEnabled(true);
        }
    }


    private void upLoadImage() {
        // Without a token, getToken(true) fetches one and calls this method again on success.
        if (TextUtils.isEmpty(token)) {
            getToken(true);
        }else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that repeated attempts do not append to the previous lists.
                    mImagePath.clear();
                    mImaNames.clear();
                    for (int i = 0; i < groupCarBeans.size(); i++) {
                        GroupCarBean bean = groupCarBeans.get(i);
                        ArrayList<CarImage> carImages = bean.getCarImages();
                        if (carImages != null && carImages.size() > 0){
                            int size = carImages.size();
                            for (int j = 0; j < size; j++) {
                                CarImage carImage = carImages.get(j);
                                String imageUrl = carImage.getImageUrl();

                                if(!TextUtils.isEmpty(imageUrl)){
                                    mImagePath.add(imageUrl);
                                    // Remote URLs are sent unchanged as names; local paths are
                                    // mapped through PathManager.getCropPhotoName.
                                    if(imageUrl.startsWith("http://")){
                                        mImaNames.add(imageUrl);
                                    }else{
                                        String path= PathManager.getCropPhotoName(imageUrl);
                                        mImaNames.add(path);
                                    }
                                } else {
                                    // An empty required slot aborts the whole gathering and shows
                                    // a toast through MESSAGE; an empty optional slot adds empty
                                    // placeholders instead.
                                    if(i==0){
                                        Message message = Message.obtain();
                                        message.what = MESSAGE;
                                        message.obj = "请上传所有必填项照片";
                                        handler.sendMessage(message);
                                        return;
                                    } else {
                                        mImagePath.add("");
                                        mImaNames.add("");

                                    }


                                }
                            }
                        }
                    }

                    // Changes are detected by comparing the lists' toString forms, so any
                    // difference in an entry or in the count starts the upload; otherwise a
                    // no-change toast is shown.
                    String string = mImagePath.toString();
                    String string1 = mIntentImages.toString();
                    if(!string.equals(string1)){
                        handler.sendEmptyMessage(UPLOAD_IMAGE);
                    }else{
                        Message message = Message.obtain();
                        message.what = MESSAGE;
                        message.obj = "当前图片没有改变！";
                        handler.sendMessage(message);
                    }
                }
            };
            // Runs on the single worker thread, after any build still pending.
            executor.execute(runnable);
        }
    }

    private void uploadImage(){
        // Uploads the parallel path and name lists with the token; success toasts, returns the
        // uploaded names as "images" with RESULT_OK and finishes, and failure only toasts through
        // MESSAGE.
        new UpLoadImageUtils().uploadMutliFiles(mImagePath, mImaNames, token, new UpLoadImageUtils.UploadMutliListener() {
            @Override
            public void onUploadMutliSuccess(final ArrayList<String> mArrays) {
                Message message = Message.obtain();
                message.what = MESSAGE;
                message.obj = "图片上传成功！";
                handler.sendMessage(message);
                // setResult, dismissing the loading dialog and finish are run through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("images",mArrays);
                        setResult(RESULT_OK,intent);
                        LoadingFragment.dismiss();
                        finish();
                    }
                });
            }
            @Override
            public void onUploadMutliFail(String failReason) {
                Message message = Message.obtain();
                message.what = MESSAGE;
                message.obj = "图片上传失败！";
                handler.sendMessage(message);
            }
        });
    }


    private void onRegisterRxBus(){

        // Upload results arrive on the main thread as ImageUpLoadEvent; success returns
        // getImageNames as "images" with RESULT_OK and finishes, and anything else, null included,
        // toasts and dismisses the loading dialog.
        subscribe = RxBus.getInstance().ofType(ImageUpLoadEvent.class).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImageUpLoadEvent>() {
                    @Override
                    public void accept(ImageUpLoadEvent event) {
                        LogUtil.e("accept(SelectCarImageActivity.java:558)图片上传成功");
                        if(event!=null && event.isUpLoad()){
                            ToastUtils.showShort("图片上传成功");
                            Intent intent = new Intent();
                            intent.putExtra("images",event.getImageNames());
                            setResult(RESULT_OK,intent);
                            LoadingFragment.dismiss();
                            finish();
                        }else{
                            ToastUtils.showShort("图片上传失败");
                            LoadingFragment.dismiss();
                        }
                    }
                });

    }


    private void closeFragment() {
        // Cleared at once, so empty-slot taps open the dialog again even before the slide-down
        // ends.
        showFragment = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(fl_album, "translationY",
                0, fl_album.getHeight());
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the 500 ms slide the panel is hidden and the scroll view's bottom
                // margin returns to 50 dp.
                fl_album.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.bottomMargin = dp2px(50);
                scrollView.setLayoutParams(layoutParams);
            }
        });
        animator.start();

    }

    /**
     * Scroll offset computed by checkEmpty and restored in onRestart; the value 650 is also set
     * for the last required slot and read in onActivityResult to move the selection into the
     * optional group.
     */
    private int scrollY;
    /**
     * Animates the scroll view to offset i over 500 ms.
     */
    public void scrollToPosition(int i){
        ObjectAnimator animator1 = ObjectAnimator.ofInt(scrollView, "scrollY",i);
        animator1.setDuration(500);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.start();
    }


    /**
     * Pending slot as {group index, slot index}: the drag source set at long-press, or the drop
     * target waiting for its crop; null means use the selected slot.
     */
    private int[] location;
    /**
     * The image URL goes into the drag as plain-text clip data, and the shadow is built from the
     * item's car_image view.
     */
    private boolean startDrag(View view,String imageUrl){
        ImageView carImage = view.findViewById(R.id.car_image);
        ClipData.Item path = new ClipData.Item(imageUrl);
        ClipData data = new ClipData("url", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},path);
        return view.startDrag(data,
                new CarImageDragShadowBuilder(carImage),
                null, 0);
    }

    private void updateItemState() {
        // Sets doSelect true only on the slot at (superPosition, subPosition) and false on every
        // other slot, then rebinds through updateData.
        for (int i = 0; i < groupCarBeans.size(); i++) {
            GroupCarBean groupCarBean = groupCarBeans.get(i);
            ArrayList<CarImage> carImages = groupCarBean.getCarImages();
            if (carImages != null && carImages.size() > 0) {
                for (int j = 0, size = carImages.size(); j < size; j++) {
                    CarImage carImage = carImages.get(j);
                    if (superPosition == i && j == subPosition)
                        carImage.setDoSelect(true);
                    else
                        carImage.setDoSelect(false);
                }
            }
        }
        updateData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are read before the build runs; a missing "carTypeName" or "images" fails
        // inside the worker.
        carTypeName = intent.getStringExtra("carTypeName");
        mIntentImages = intent.getStringArrayListExtra("images");
        Runnable runnable = initCarImageData(carTypeName, mIntentImages);
        executor.execute(runnable);
        // Fetches the token in parallel with the build; false means the upload is not continued
        // afterwards.
        getToken(false);
    }


    /**
     * Builds a runnable that picks the label and drawable arrays for the car type, creates the
     * groups and posts SHOW_VIEW.
     */
    private Runnable initCarImageData(String carType,ArrayList<String> imageUrls){
        return new Runnable() {
            @Override
            public void run() {
                String[] top = new String[0];
                String[] def  = new String[0];
                int[] topImage = new int[0];
                int[] defImage = new int[0];
                Resources resources = getResources();

                LogUtil.e("run(SelectCarImageActivity.java:518)"+carTypeName);
                // A null car type name throws NullPointerException at this switch.
                switch (carType){
                    // The "挂车" type loads only required labels and images, so def and defImage
                    // stay empty.
                    case "挂车" :
                        top = resources.getStringArray(R.array.trailer);
                        TypedArray topIma = resources.obtainTypedArray(R.array.trailerImage);
                        topImage = new int[topIma.length()];
                        for (int i = 0; i < topImage.length; i++) {
                            topImage[i]=topIma.getResourceId(i,0);
                        }
                        // Each TypedArray is recycled after its resource ids are copied out into
                        // an int array.
                        topIma.recycle();
                        break;
                    // This case and the two that follow share the required arrays and the
                    // extendImages labels; only the optional drawable array differs.
                    case "吊车" :
                        top = resources.getStringArray(R.array.topCarName);
                        def = resources.getStringArray(R.array.extendImages);
                        TypedArray topima = resources.obtainTypedArray(R.array.topImage);
                        topImage = new int[topima.length()];
                        for (int i = 0; i < topImage.length; i++) {
                            topImage[i]=topima.getResourceId(i,0);
                        }
                        topima.recycle();

                        TypedArray def1 = resources.obtainTypedArray(R.array.crane);
                        defImage = new int[def1.length()];
                        for (int i = 0; i < defImage.length; i++) {
                            defImage[i]=def1.getResourceId(i,0);
                        }

                        def1.recycle();

                        break;
                    case "洒水车" :
                        top = resources.getStringArray(R.array.topCarName);
                        def = resources.getStringArray(R.array.extendImages);
                        TypedArray topima1 = resources.obtainTypedArray(R.array.topImage);
                        topImage = new int[topima1.length()];
                        for (int i = 0; i < topImage.length; i++) {
                            topImage[i]=topima1.getResourceId(i,0);
                        }
                        topima1.recycle();

                        TypedArray def2 = resources.obtainTypedArray(R.array.wateringCar);
                        defImage = new int[def2.length()];
                        for (int i = 0; i < defImage.length; i++) {
                            defImage[i]=def2.getResourceId(i,0);
                        }
                        def2.recycle();

                        break;
                    case "混凝土泵车" :
                        top = resources.getStringArray(R.array.topCarName);
                        def = resources.getStringArray(R.array.extendImages);
                        TypedArray topima2 = resources.obtainTypedArray(R.array.topImage);
                        topImage = new int[topima2.length()];
                        for (int i = 0; i < topImage.length; i++) {
                            topImage[i]=topima2.getResourceId(i,0);
                        }
                        topima2.recycle();

                        TypedArray def3 = resources.obtainTypedArray(R.array.concreteCar);
                        defImage = new int[def3.length()];
                        for (int i = 0; i < defImage.length; i++) {
                            defImage[i]=def3.getResourceId(i,0);
                        }
                        def3.recycle();

                        break;
                    // Any other type uses the defCarName labels and defImages drawables.
                    default:
                        top = resources.getStringArray(R.array.topCarName);
                        def = resources.getStringArray(R.array.defCarName);
                        TypedArray topIm = resources.obtainTypedArray(R.array.topImage);
                        topImage = new int[topIm.length()];
                        for (int i = 0; i < topImage.length; i++) {
                            topImage[i]=topIm.getResourceId(i,0);
                        }
                        topIm.recycle();

                        TypedArray typedArray = resources.obtainTypedArray(R.array.defImages);
                        defImage = new int[typedArray.length()];
                        for (int i = 0; i < defImage.length; i++) {
                            defImage[i]=typedArray.getResourceId(i,0);
                        }
                        typedArray.recycle();
                }

                // For "挂车", every URL goes to the required group; otherwise the first top.length
                // URLs fill required slots and the rest optional ones.
                if(carTypeName.equals("挂车")){
                    makeTopGroup(top,topImage,imageUrls);
                }else {
                    ArrayList<String> strings1 = new ArrayList<>();
                    // imageUrls must hold at least top.length entries or subList throws. Example:
                    // 9 required labels and 12 URLs give 9 required and 3 optional paths.
                    strings1.addAll(imageUrls.subList(0,top.length));
                    LogUtil.e("run(SelectCarImageActivity.java:581)必填"+strings1.size());
                    ArrayList<String> strings2 = new ArrayList<>();
                    strings2.addAll(imageUrls.subList(top.length,imageUrls.size()));

                    LogUtil.e("run(SelectCarImageActivity.java:581)非必填"+strings2.size());

                    makeTopGroup(top,topImage,strings1);
                    makeDefGroup(def,defImage,strings2);
                }

                Log.e(TAG, "done显示："+groupCarBeans.size());
                // Hands off to the UI thread, which binds the groups.
                handler.sendEmptyMessage(SHOW_VIEW);

            }
        };
    }

    private void makeDefGroup(String[] def, int[] defImage,ArrayList<String> paths) {
        // Builds the optional group, with one slot per drawable id; def must be at least as long
        // as defImage.
        GroupCarBean group = new GroupCarBean(1);

        ArrayList<CarImage> list = new ArrayList<>();
        for (int i = 0, length = defImage.length; i < length; i++) {
            CarImage defCarImage = new CarImage();
            defCarImage.setImageName(def[i]);
            defCarImage.setDefaultBitmap(defImage[i]);
            if(i<paths.size() && !TextUtils.isEmpty(paths.get(i))){
                String url = paths.get(i);
                LogUtil.e("makeDefGroup(SelectCarImageActivity.java:600)传过来的:"+url);
                if(!url.contains("http://")){
                    url=HttpUrls.QINIU+url;
                }
                defCarImage.setImageUrl(url);
            }
            list.add(defCarImage);
        }

        // Span ranges are character indexes in this 20-character title: the first 4 characters are
        // bold, black and 16 dp, the bracketed label (4 to 9) is red, and the rest (9 to 20) is 12
        // dp.
        SpannableStringBuilder str2 = new SpannableStringBuilder("车辆照片（非必填）多传多曝光，成交机会多");
        str2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str2.setSpan(new AbsoluteSizeSpan(16,true),0,4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str2.setSpan(new ForegroundColorSpan(Color.parseColor("#DD2828")),4,9,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str2.setSpan(new AbsoluteSizeSpan(12,true),9,20,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        group.setCarImages(list);
        group.setName(str2);
        groupCarBeans.add(group);

    }
    private void makeTopGroup(String[] topCar, int[] topImage,ArrayList<String> paths) {
        // Same construction for the required group, except that slot 0 starts selected, matching
        // the initial selection at group 0 slot 0.
        GroupCarBean groupCarBean = new GroupCarBean(0);
        ArrayList<CarImage> list = new ArrayList<>();
        for (int i = 0, length = topImage.length; i < length; i++) {
            CarImage topCarImage = new CarImage();
            if(i==0)
                topCarImage.setDoSelect(true);
            topCarImage.setImageName(topCar[i]);
            topCarImage.setDefaultBitmap(topImage[i]);
            if(i<paths.size() && !TextUtils.isEmpty(paths.get(i))){
                String url = paths.get(i);
                LogUtil.e("makeDefGroup(SelectCarImageActivity.java:636)传过来的:"+url);

                if(!url.contains("http://")){
                    url=HttpUrls.QINIU+url;
                }
                topCarImage.setImageUrl(url);
            }
          list.add(topCarImage);
        }

        // The 21-character title uses the same styling, with the red bracketed label at 4 to 8 and
        // the 12 dp text at 8 to 21.
        SpannableStringBuilder str = new SpannableStringBuilder("车辆照片（必填）上传车辆照片，做到诚信买卖");
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(16,true),0,4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#DD2828")),4,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(12,true),8,21,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupCarBean.setCarImages(list);
        groupCarBean.setName(str);
        groupCarBeans.add(groupCarBean);
    }

    public int dp2px(float dp){
        // Rounds to the nearest pixel: 50 dp at density 3.0 gives 150.5, cast to 150.
        final float density=getBaseContext().getResources().getDisplayMetrics().density;
        return (int)(dp*density+0.5f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if(data==null || resultCode!=RESULT_OK){
            return;
        }

        switch (requestCode){
            case 17:

                // Case 17 takes the path from the "cropImagePath" extra; an empty path falls
                // through to the camera handling below.
                String path = data.getStringExtra("cropImagePath");
                Log.e(TAG, "onActivityResult(SelectCarImageActivity.java:662)图片路基:"+path);
                Log.e(TAG, "onActivityResult(SelectCarImageActivity.java:664)superIndex:"+superPosition+"subIndex:"+subPosition);
                if (!TextUtils.isEmpty(path)) {
                    // A pending location receives the path and is then cleared; otherwise the
                    // selected slot is filled and deselected, and checkEmpty moves the selection
                    // on.
                    if (location != null) {
                        CarImage image = groupCarBeans.get(location[0]).getCarImages().get(location[1]);
                        if (image != null) {
                            image.setImageUrl(path);
                        }
                        location=null;
                        updateData();
                    } else {
                        CarImage carImage = groupCarBeans.get(superPosition).getCarImages().get(subPosition);
                        if (carImage != null) {
                            carImage.setImageUrl(path);
                            carImage.setDoSelect(false);
                        }
                        checkEmpty();
                        // After the last required slot is filled (checkEmpty sets scrollY to 650),
                        // the selection moves to optional slot 0 when that group exists.
                        if (scrollY == 650 && superPosition == 0) {
                            if (groupCarBeans.size() > 1) {
                                superPosition = 1;
                                subPosition = 0;
                            }
                        }
                    }
                    break;
                }
                // an empty crop path is handled like a camera result
            case CAMERARESULT:
                // The flat camera list is split at the required count. Example: 9 required slots
                // and 14 entries give 9 required and 5 optional slots.
                ArrayList<CarImage> entitys = (ArrayList<CarImage>) data.getSerializableExtra("entitys");
                if(entitys!=null && entitys.size()>0){
                    ArrayList<CarImage> strings = new ArrayList<>();
                    strings.addAll(entitys.subList(0,mustCarImages.size()));
                    groupCarBeans.get(0).setCarImages(strings);
                    mustAdapter.setNewData(strings);

                    if(!carTypeName.equals("挂车")){
                        ArrayList<CarImage> strings2 = new ArrayList<>();
                        strings2.addAll(entitys.subList(mustCarImages.size(),entitys.size()));
                        groupCarBeans.get(1).setCarImages(strings2);
                        defAdapter.setNewData(strings2);
                    }
                }
                // Runs even when no list came back, so the selection still moves to the next empty
                // slot.
                checkEmpty();

                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the offset last computed by checkEmpty when returning from another activity.
        if(scrollY!=0){
            scrollView.scrollTo(0,scrollY);
        }
    }

    private void checkEmpty() {
        // Required group: the last slot gives 650, and a row start gives row * 350 (subPosition 6
        // gives 700); other indexes keep the previous value. Optional group: a row start gives row
        // * 350 + 650, so subPosition 3 gives 1000.
        if (superPosition == 0) {
            if (subPosition == mustCarImages.size() - 1) {
                scrollY=650;
            } else if (subPosition % 3 == 0) {
                scrollY=(subPosition / 3) * 350;
            }
        } else {
            if (subPosition % 3 == 0) {
                scrollY=((subPosition / 3) * 350 + 650);
            }
        }



        // checkPosition returns -1 only when the current group's list is empty (size 0 minus 1);
        // the selection then tries group 1 from its start.
        int i = checkPosition();
        LogUtil.e("checkEmpty(SelectCarImageActivity.java:919)校准点："+i);

        if(i==-1 && groupCarBeans.size()>=2){
            superPosition =1;
            subPosition =0;
            int i1 = checkPosition();
            if(i1!=-1){
                subPosition =i1;
            }
            i = i1;
        }
        // Stores the found index; updateItemState then marks only that slot and rebinds the grids.
        subPosition =i;


        updateItemState();
    }


    private boolean checkUpLoad() {
        // Only the required group decides: the result is true when its list is null or empty, or
        // when no non-null slot lacks a URL.
        ArrayList<CarImage> carImages = groupCarBeans.get(0).getCarImages();
        if (carImages == null || carImages.size() <= 0) return true;
        for (int i = 0; i < carImages.size(); i++) {
            CarImage carImage = carImages.get(i);
            if (carImage != null && TextUtils.isEmpty(carImage.getImageUrl()))
                return false;
        }
        return true;
    }


    /**
     * Scans the current group from subPosition onward for the first slot without a URL and marks
     * it selected; when none is found, the group's last index is returned. Example: 9 filled slots
     * scanned from index 4 return 8.
     */
    private int checkPosition() {
        int position = -1;
        ArrayList<CarImage> carImages = groupCarBeans.get(superPosition).getCarImages();
        if (carImages != null && carImages.size() > 0) {
            for (int i = subPosition, length = carImages.size(); i < length; i++) {
                CarImage carImage = carImages.get(i);
                if (carImage != null && TextUtils.isEmpty(carImage.getImageUrl())){
                    position = i;
                    carImage.setDoSelect(true);
                    break;
                }
            }
        }

        if(position==-1){
            if(superPosition !=0){
                position = groupCarBeans.get(1).getCarImages().size()-1;
            }else {
                position = groupCarBeans.get(0).getCarImages().size()-1;
            }
        }
        return position;
    }



    /**
     * Drag shadow 10% larger than the item view, held from its bottom centre.
     */
    @SuppressLint("NewApi")
    private static class CarImageDragShadowBuilder extends View.DragShadowBuilder{

        public CarImageDragShadowBuilder(View view) {
            super(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            int width = getView().getWidth();
            int height = getView().getHeight();
            // Example: a 300x200 view gives a 330x220 shadow with the touch point at (165, 220),
            // so the shadow sits above the finger.
            int width1 = (int) (width +  (double)width * 0.1);
            int height1 =(int) ( height+ (double)height * 0.1);
            shadowSize.set(width1, height1);
            shadowTouchPoint.set(width1/2,height1);

        }
    }

    /**
     * Requests an upload token; isShow true continues into upLoadImage once the token is stored.
     */
    private void getToken(final boolean isShow) {
        HttpRequestUtils.requestHttpGetToken(new LodingAsyncHttpResponseHandler(SelectCarImageActivity.this) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // optString yields an empty string when "upToken" is missing; a JSON parse
                    // error leaves token unchanged.
                    token = object.optString("upToken");
                    if (isShow) {
                        upLoadImage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes the preview, then the album panel, consuming the key each time; only
        // with both closed does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (title_right2_image.getVisibility() == View.VISIBLE) {
                closePreView();
                return false;
            }
            if (showFragment) {
                closeFragment();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog whenever the activity pauses, including while
        // ActivityCapture or a crop screen is in front.
        LoadingFragment.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any running build or gathering task, and disposing the
        // subscription stops further upload events.
        executor.shutdownNow();
        subscribe.dispose();
    }
}
