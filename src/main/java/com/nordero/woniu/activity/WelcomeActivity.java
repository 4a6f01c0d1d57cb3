/*
 * Shows the launch screen and then routes the user onward. onCreate asks for the two location
 * permissions and calls initPage whether they are granted or denied. initPage builds the layout,
 * starts location updates, primes shared preference values and posts a delayed message. After 2.5
 * seconds MyHandler opens either the guide screen or the main page. A tap on the image can open
 * the main page with the cached banner entity first; it clears the static isClick flag so the
 * delayed message then does nothing, and onDestroy drops any message still pending.
 */
package com.nordero.woniu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.ConditionUtils;
import com.nordero.woniu.utils.GarouterUtils;
import com.nordero.woniu.utils.MyLocationListener;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.cp.SpLoginUtils;
import com.nordero.woniu.utils.sharedUtils;

import httploglib.lib.been.IpConfigBeen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib.util.TestLibUtil;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImage;
    private MainBannerEntity mEntity;
    /**
     * Static, so it is shared by every instance of this activity; initPage sets it back to true on
     * each launch and onClick sets it to false.
     */
    private static boolean isClick = true;
    /**
     * MyHandler holds the activity only through a WeakReference, so a pending delayed message does
     * not keep a finished activity in memory.
     */
    private final Handler handler = new MyHandler(this);
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = null;

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both callbacks lead to initPage, so the layout, timer and location client are set up
        // only once the permission result arrives, whether granted or denied.
        PermissionUtils.permission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                initPage();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                initPage();
            }
        }).request();
    }

    private void initPage() {
        // Reset because the static flag may still be false from an earlier instance whose tap
        // opened the main page.
        isClick = true;
        // MyHandler does not check the message's what value, so this single message drives the
        // navigation after a 2500 ms splash.
        handler.sendEmptyMessageDelayed(1, 2500);
        setPageName("启动页面");
        //设置右滑关闭Activity
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
        setSwipeBackEnable(false);
        SystemUtils.customTitle(this);
        setContentView(R.layout.logo_layout);

        // Location results go to MyLocationListener, which is also given the client it is
        // registered with.
        mLocationClient = new LocationClient(this);
        myListener = new MyLocationListener(mLocationClient);
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        mImage = (ImageView) findViewById(R.id.welcome_bg);
        mImage.setOnClickListener(this);
        // A stored image address, when present, is loaded by Glide into the welcome image;
        // otherwise the layout's own image stays.
        String longBitmapId = sharedUtils.getBitmapId();
        if (!StringUtils.isEmpty(longBitmapId)) {
            Glide.with(this).load(longBitmapId).into(mImage);
        }
        // The banner cached under "welcomeentity" decides whether a tap navigates; when it is
        // null, taps are ignored and only the timer moves on.
        mEntity = (MainBannerEntity) ACache.get(this).getAsObject("welcomeentity");

        //存储登录信息
        boolean isLogin = sharedUtils.getIsLogin();
        // The login state is copied into SpLoginUtils on every launch; the user id is concatenated
        // with "" to turn it into a String.
        SpLoginUtils.saveLoginStatus(isLogin);
        if (isLogin) {
            String userId = sharedUtils.getUserId() + "";
            SpLoginUtils.saveUserId(userId);
            SpLoginUtils.saveUserMobile(sharedUtils.getloginName());
        }

        //存储首页缓存数据
        if (TextUtils.isEmpty(sharedUtils.getCache())) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String newCache = SystemUtils.readAssetsTxt(WelcomeActivity.this);
                    if (!TextUtils.isEmpty(newCache))
                        sharedUtils.setCache(newCache);
                }
            }.start();
        }

        //进入app后存储条件数据
        ConditionUtils.getConditionData(null);

        // These flags are set to the same values on every launch, so jump targets and similar
        // state do not carry over from the previous session.
        sharedUtils.setIsFromH5(false);
        sharedUtils.setIsUpdata(true);//有更新升级
        sharedUtils.setJumpUrl("");//跳转url
        sharedUtils.setJumpData("");
        sharedUtils.setIsShowPop(true);
        String isclerk = sharedUtils.getIsClerk();
        // Only an isClerk value of exactly "1" clears the activity flags and the share info.
        if ("1".equals(isclerk)) {
            sharedUtils.setIsActivityTime(false);
            sharedUtils.setFaseActivityTime(false);
            sharedUtils.setIsActivityStart(false);
            sharedUtils.setShareInfo("");
        }

        // When started from a link with ACTION_VIEW, the link's Uri is handed to
        // GarouterUtils.ParseData.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            GarouterUtils.ParseData(data);
        }
    }

    private void setImageBitmap(Bitmap src) {
        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), src);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImage.setBackground(bmpDraw);
        } else {
            mImage.setBackgroundDrawable(bmpDraw);
        }
    }

    private void initSwitchs() {
        List<IpConfigBeen> ips = new ArrayList<>();
        ips.add(new IpConfigBeen("http://203.0.113.10:86/truck/api/", "预上线版本", false));
        ips.add(new IpConfigBeen("https://www.app-host.example/truck/api/", "正式接口", false));
        ips.add(new IpConfigBeen("http://preonline.app-host.example/truck/api/", "预上线版本", false));
        TestLibUtil.getInstance().initIpSwitchs(getApplicationContext(), ips);
    }

    private void check() {
        if (Build.VERSION.SDK_INT >= 23) {
            // 先判断有没有权限
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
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
    public void onClick(View v) {
        // A tap navigates only when a banner is cached and its jumpType is not "0". The two known
        // jumpActivity values put selectposition "1" or "2" on the intent; any other value passes
        // the whole entity on to MainPageActivity instead.
        if (mEntity != null && !"0".equals(mEntity.jumpType)) {
            // Clearing the shared flag stops the pending splash message from navigating a second
            // time.
            isClick = false;
            Intent intent = new Intent(this, MainPageActivity.class);
            if ("com.nordero.woniu.mainhome.buycar".equals(mEntity.jumpActivity)) {
                intent.putExtra("selectposition", "1");
            } else if ("com.nordero.woniu.mainhome.selltruck".equals(mEntity.jumpActivity)) {
                intent.putExtra("selectposition", "2");
            } else {
                intent.putExtra("welcomeentity", mEntity);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending splash message so handleMessage cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WelcomeActivity activity = (WelcomeActivity) reference.get();
            // The activity may already have been collected; in that case the message is dropped.
            if (activity == null) return;
            if (isClick) {
                // The preference key is "is_first_" plus SystemUtils.getVersion(), so each version
                // has its own flag. A stored true means the guide was already shown for this
                // version and the main page opens; a missing key reads as false and shows the
                // guide.
                boolean isFirst; // 按版本判断，每个版本首次启动时加载引导页
                SharedPreferences pre = activity.getSharedPreferences("isfrist", 0);
                isFirst = pre.getBoolean("is_first_" + SystemUtils.getVersion(), false);
                if (isFirst) {
                    activity.startActivity(new Intent(activity, MainPageActivity.class));
                } else {
                    // commit writes the flag synchronously before the guide starts, so the next
                    // launch of the same version goes straight to the main page.
                    pre.edit().putBoolean("is_first_" + SystemUtils.getVersion(), true).commit();
                    activity.startActivity(new Intent(activity, GuiDeUitwoActivity.class));
                }
                activity.finish();
            }

        }
    }
}
