/*
 * Base activity for the app's screens. onCreate sets up swipe-back, registers with EventBus when
 * the class carries BindEventBus, creates the analytics collector and subscribes to RxBus error
 * objects. onStart, onStop and dispatchTouchEvent then report page and touch events to the
 * collector. Subclasses call initTitle or initImageTitle after setting their layout, and
 * initCallbackView before using the show methods. A single reused startIntent backs every
 * navigation helper.
 */
package com.nordero.woniu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nordero.woniu.R;
import com.nordero.woniu.loadsir.EmptyCallback;
import com.nordero.woniu.loadsir.LoadFailCallback;
import com.nordero.woniu.loadsir.LoadingCallback;
import com.nordero.woniu.loadsir.NoNetWorkCallback;
import com.nordero.woniu.loadsir.OverTimeCallback;
import com.nordero.woniu.utils.BindEventBus;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.IMMLeaks;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.collect.AppCollectUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.threshold.rxbus2.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Implements IActivity through the startActivity and startActivityForResult overloads below, all
 * of which share startIntent.
 */
public class BaseActivity extends SwipeBackActivity implements IActivity {
    protected ImmersionBar mImmersionBar; //状态栏设置类
    //基本的
    public TextView titleTextV; //中间的标题
    public Button titleRightBtn; //右边的按钮
    public Button titleRightBtn2; //右边的按钮
    public ImageButton goBack;  //标题的返回键
    public View titleRoot; //标题的根目录
    public RelativeLayout title;
    public CheckBox titleRightCheckBox;

    protected Activity activity; //作用和context相同
    protected Intent startIntent; //意图
    /**
     * Null unless onCreate set it up, so every collection call checks it first.
     */
    protected AppCollectUtil appCollectUtil;
    /**
     * Holds the RxBus subscription made in onCreate and is disposed in onStop.
     */
    private CompositeDisposable rxSubscriptions;

    /**
     * Subclasses return false to skip the edge tracking setup in onCreate.
     */
    protected boolean isSwipeBack() {
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (isSwipeBack()) {
            getSwipeBackLayout().setEdgeTrackingEnabled(1);
        }
        // Only classes annotated with BindEventBus register, and onDestroy checks the same
        // annotation, so register and unregister stay paired.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        startIntent = new Intent();
        //collect
        String releaseType = "release";
        // releaseType is fixed to "release", so the comparison with "tdebug" never matches and the
        // collector is set up on every create.
        if (!TextUtils.equals(releaseType, "tdebug")) {
            appCollectUtil = AppCollectUtil.getInstance();
            appCollectUtil.init(this);
        }
        // Runs after the collector setup because the subscription's handler, collectError, hands
        // errors to appCollectUtil.
        subscribeRequestErro();
    }

    private void subscribeRequestErro(){
        if (rxSubscriptions == null) {
            rxSubscriptions = new CompositeDisposable();
        }
        // Receives every JSONObject posted on the RxBus, on the main thread, and passes it to
        // collectError.
        Disposable subscribe = RxBus.getInstance().ofType(JSONObject.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject object) {
                        collectError(object);
                    }
                });
        rxSubscriptions.add(subscribe);
    }

    private void collectError(JSONObject object){
        try {
            // Tags the error with this activity's toString so the collected entry shows which
            // screen was open; if put fails, the failure is only logged and the object is still
            // sent.
            object.put("page",this.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(appCollectUtil != null){
            appCollectUtil.collectRequest(object);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMsgUtils messageEvent) {
    }

    /**
     * Returns without styling when view is null, for example when the layout has no title_root.
     */
    protected void initImmersionBar(View view) {
        if (view == null) return;
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init(); //状态栏字体是深色，不写默认为亮色
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    // 录入life sycle
    @Override
    protected void onStart() {
        super.onStart();
        // Reports entering the page with flag true and type 1; the title text goes along only if
        // initTitle or initImageTitle has already found title_lable, otherwise null.
        if(appCollectUtil != null){
            if(titleTextV != null){
                appCollectUtil.activityDataCollect(this.toString(),titleTextV.getText().toString(),null,true,1);
            }else {
                appCollectUtil.activityDataCollect(this.toString(),null,null,true,1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this no more RxBus error objects are collected for this activity.
        unsubscribe();
        // Mirrors onStart with flag false and type 2 as the leaving event.
        if(appCollectUtil != null){
            if(titleTextV != null){
                appCollectUtil.activityDataCollect(this.toString(),titleTextV.getText().toString(),null,false,2);
            }else {
                appCollectUtil.activityDataCollect(this.toString(),null,null,false,2);
            }
        }
    }

    private void unsubscribe(){
        if (rxSubscriptions != null) {
            rxSubscriptions.dispose();
        }
    }

    /**
     * Call after the content view is set, because findViewById returns null before that; finishes
     * by styling the status bar around title_root.
     */
    public void initTitle() {
        goBack = findViewById(R.id.title_back);
        titleRightBtn = findViewById(R.id.title_right);
        titleRoot = findViewById(R.id.title_root);
        titleTextV = findViewById(R.id.title_lable);
        titleRightBtn2 = findViewById(R.id.title_right2);
        titleRightCheckBox = findViewById(R.id.titile_right_checkBox);
        initImmersionBar(titleRoot);
    }

    // 销毁
    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the framework teardown runs.
        LoadingFragment.dismiss();
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();  // 必须调用该方法，防止内存泄漏，不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        }
        /**
         * 修复Android 的InputMethodManager中mCurRootView引起的内存泄漏
         */
        IMMLeaks.fixFocusedViewLeak(getApplication());
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hands each touch, along with the decor view and page name, to the collector before
        // normal dispatch; the dispatch result itself is not changed.
        if(appCollectUtil != null){
            appCollectUtil.recognizeViewEvent(ev,getWindow().getDecorView(),this.toString());
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * activity中的搜索方法
     */
    public <T extends View> T FD(int id) {
        // Unchecked cast: a wrong T surfaces as a ClassCastException where the caller assigns the
        // result.
        return (T) findViewById(id);
    }

    /**
     * activity中的搜索方法   findViewById + setOnClikListener
     */
    public <T extends View> T FDCR(int id, View.OnClickListener listener) {
        // Looks the id up twice; an id missing from the layout throws NullPointerException at
        // setOnClickListener.
        findViewById(id).setOnClickListener(listener);
        return (T) findViewById(id);
    }


    /**
     * activity中的搜索方法   findViewById + setOnClikListener
     */
    public void FDC(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    //黑色无网络，和无数据的界面
    public LinearLayout llNOData, llNoNetwork;
    public TextView tvNoData;
    public ImageView ivNoData;
    public Button btnAgainJiazai;

    public PullToRefreshListView mBasePullListView;

    /**
     * Only finds the shared empty-state views; nothing here shows or hides them.
     */
    public void initBlackPage() {
        llNOData = findViewById(R.id.ll_base_no_data);
        llNoNetwork = findViewById(R.id.ll_base_no_network);
        mBasePullListView = findViewById(R.id.ptr_base_list);
        btnAgainJiazai = findViewById(R.id.btn_base_again_jiazai);
        tvNoData = findViewById(R.id.tv_base_no_data);
        ivNoData = findViewById(R.id.iv_base_no_data);
    }

    /**
     * Same as initTitle but binds the right-hand image views instead of the right-hand buttons.
     */
    public void initImageTitle() {
        goBack = findViewById(R.id.title_back);
        titleRoot = findViewById(R.id.title_root);
        titleImage = findViewById(R.id.title_right_image);
        titleTextV = findViewById(R.id.title_lable);
        titleImage2  = findViewById(R.id.title_right2_image);
        titleRightCheckBox = findViewById(R.id.titile_right_checkBox);
        initImmersionBar(titleRoot);
    }

    public ImageView titleImage,titleImage2;

    protected void initImageImmersionBar(View view) {
        mImmersionBar = ImmersionBar.with(this);
        // init runs twice: first with keyboard and Kitkat navigation settings, then again with a
        // transparent status bar, the given title view and dark status-bar font at alpha 0.2.
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        mImmersionBar.transparentStatusBar().titleBar(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init(); //状态栏字体是深色，不写默认为亮色
    }


    /**
     * activity之间的跳转
     */
    public void startActivity(Class<?> cls,boolean ifFinish) {
        // Only the target class on the shared startIntent is replaced; finish runs after the start
        // when ifFinish is true.
        startIntent.setClass(this, cls);
        startActivity(startIntent);
        if(ifFinish){
            this.finish();
        }
    }

    public void startActivity(Class<?> cls) {
        startIntent.setClass(this, cls);
        startActivity(startIntent);
    }

    public void startActivity(Class<?> cls, Bundle bundle,boolean ifFinish) {
        startIntent.setClass(this, cls);
        // putExtras merges into the shared startIntent, so these extras remain on it for later
        // starts from this activity.
        startIntent.putExtras(bundle);
        startActivity(startIntent);
        if(ifFinish){
            this.finish();
        }
    }

    /**
     * No-op overload required by IActivity; it starts nothing.
     */
    public void startActivityForResult(int requestCode) {

    }

    /**
     * activity之间的跳转   带回调的跳转
     */
    public void startActivityForResult(int requestCode, Class<?> cls,boolean ifFinish) {
        startIntent.setClass(this, cls);
        // The result comes back through onActivityResult carrying requestCode.
        super.startActivityForResult(startIntent, requestCode);
        if(ifFinish){
            this.finish();
        }
    }

    public void startActivityForResult(int requestCode, Class<?> cls) {
        startIntent.setClass(this, cls);
        super.startActivityForResult(startIntent, requestCode);
    }

    public void startActivityForResult(int requestCode, Class<?> cls, Bundle bundle) {
        startIntent.setClass(this, cls);
        startIntent.putExtras(bundle);
        super.startActivityForResult(startIntent, requestCode);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {

        // peekDecorView is null until the window has a decor; a detached placeholder View is used
        // then, and its window token is null.
        View view = this.getWindow().peekDecorView();
        if (view == null) {
            view = new View(this);
        }
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides only while the input method reports itself active.
        if (inputmanger.isActive()) {
            inputmanger.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }

    }

    /**
     * Set by initCallbackView; until then every show method below does nothing.
     */
    private LoadService mBaseLoadService;


    /**
     * 初始化加载控件 一定要在代码中放置一个没有数据与网络的提示等数据
     */
    protected void initCallbackView(Object target) {
        // Registers target with the default LoadSir so it can swap in the state views; a reload
        // tap calls onRefreshData.
        mBaseLoadService = LoadSir.getDefault().register(target, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRefreshData();
            }
        });
    }

    public void showLoading() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(LoadingCallback.class);
        }
    }

    public void showSuccess() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showSuccess();
        }
    }

    public void showNoNetWork() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(NoNetWorkCallback.class);
        }
    }

    public void showLoadingFail() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(LoadFailCallback.class);
        }
    }

    public void showEmpty() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(EmptyCallback.class);
        }
    }

    public void showOverTime() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(OverTimeCallback.class);
        }
    }

    /**
     * Default only shows the loading state; subclasses override it to reload their data.
     */
    public void onRefreshData() {
        showLoading();
    }

    /**
     * listView的判空
     *
     * @param list
     */
    public void addNullView(ArrayList list, Context context) {
        // list must be non-null. An empty list shows the empty view when the network is up and the
        // no-network view when it is down, and any other size shows success; for example, size 0
        // while offline gives NoNetWorkCallback.
        if (list.size() == 0) {
            if (SystemUtils.isNetworkAvailable(context)) {//有网络
                showEmpty();
            } else {
                showNoNetWork();
            }
        } else {
            showSuccess();
        }
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void setPageName(String s) {
    }

    public void setPageName() {
    }
}
