/*
 * Hosts the app's five main tabs as fragments in a ViewPager with swiping turned off, so the
 * bottom RadioGroup is the only way to switch pages. The fragments are put into a list in a fixed
 * order and handed to the adapter, and radio ids map to pager positions 0 to 4. The running
 * instance, the pager and the group are kept in static fields so other code can reach them. A
 * MainPageHelper created last in onCreate handles location shutdown and update checks, and Umeng
 * analytics and sharing are tied to the lifecycle callbacks.
 */
package com.nordero.woniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyFragmentAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.mainaskbuycar.MainAskBuyCarsFragment;
import com.nordero.woniu.mainbuycars.MainBuyCarsFragment;
import com.nordero.woniu.mainbuycars.SelectCarTypeFragment;
import com.nordero.woniu.mainhome.MainHomeNewFragment;
import com.nordero.woniu.mainhome.MainPageHelper;
import com.nordero.woniu.mainmy.MainMyCenterFragment;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class MainPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static CustomViewPager mViewPager;
    private RadioButton mRadio_one;
    private RadioButton mRadio_two;
    private RadioButton mRadio_three;
    private RadioButton mRadio_four;
    private MyFragmentAdapter mAdapter;
    public static RadioGroup mGroup;
    private long mkeyTime = 0;
    private MainHomeNewFragment homeFragment = new MainHomeNewFragment();
    private MainBuyCarsFragment buyCarsFragment = new MainBuyCarsFragment();
    private MainAskBuyCarsFragment mainAskBuyCarsFragment = new MainAskBuyCarsFragment();
    private MainMyCenterFragment myCenterFragment = new MainMyCenterFragment();
    private SelectCarTypeFragment BookingsellCarFragment;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Set in onCreate to the newest instance and not cleared in onDestroy, so getMain returns the
     * last activity created.
     */
    static MainPageActivity mainPageActivity;
    private String sell_type = "0";

    public static MainPageActivity getMain() {
        return mainPageActivity;
    }

    public static final String CURRENTITEM = "currentitem";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before MainPageHelper is built, because the helper receives this instance.
        mainPageActivity = this;
        setContentView(R.layout.tz_mainpage_layout);
        initImmersionBar();
        BookingsellCarFragment = new SelectCarTypeFragment();
        setSwipeBackEnable(false);
        // initPage must run before initView, because initView passes the filled list to the
        // adapter.
        initPage();
        initView();
        mainPageHelper = new MainPageHelper(mainPageActivity);

    }


    private void initPage() {
        // List order fixes the pager positions: 0 home, 1 buy cars, 2 select car type, 3 ask-buy,
        // 4 my center. onCheckedChanged uses the same numbers.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(buyCarsFragment);
        fragments.add(BookingsellCarFragment);
        fragments.add(mainAskBuyCarsFragment);
        fragments.add(myCenterFragment);

    }


    private void initView() {
        mRadio_one = (RadioButton) findViewById(R.id.radio_one);
        mRadio_two = (RadioButton) findViewById(R.id.radio_two);
        mRadio_three = (RadioButton) findViewById(R.id.radio_three);
        mRadio_four = (RadioButton) findViewById(R.id.radio_four);
        mViewPager = (CustomViewPager) findViewById(R.id.vPager);
        mViewPager.setScrollble(false);
        mGroup = (RadioGroup) findViewById(R.id.main_group);

        mAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With five pages, a limit of 4 keeps every fragment alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter.onBundleData(fragments);
        mGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press more than 2000 ms after the last one only records the time and shows a
            // toast. A press within 2000 ms sends the user to the home screen without finishing.
            // Presses at 0 and 1500 ms go home; presses at 0 and 2500 ms both toast. super is
            // skipped for back, so default back handling never starts.
            if (System.currentTimeMillis() - mkeyTime > 2000) {
                mkeyTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次就退出了", Toast.LENGTH_LONG).show();
            } else {
                Intent home = new Intent();
                home.setAction(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id selects its page without smooth scrolling. Tabs two and four also send an
        // analytics event.
        switch (checkedId) {
            case R.id.radio_one:
                if (mViewPager != null)
                    mViewPager.setCurrentItem(0, false);
                break;
            case R.id.radio_two:
                MobclickAgentUtil.sendToUMeng(this, "bottom_buycar");
                if (mViewPager != null)
                    mViewPager.setCurrentItem(1, false);
                break;
            case R.id.radio_three:
                if (mViewPager != null)
                    mViewPager.setCurrentItem(2, false);
                break;
            case R.id.radio_askbuy:
                if (mViewPager != null)
                    mViewPager.setCurrentItem(3, false);
                break;
            case R.id.radio_four:
                MobclickAgentUtil.sendToUMeng(this, "bottom_mycentre");
                if (mViewPager != null)
                    mViewPager.setCurrentItem(4, false);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // If radio_three is checked, the check moves to match the pager: position 0 checks
        // radio_one, 1 checks radio_two, 3 checks radio_askbuy, and 2 stays. Otherwise a checked
        // my-center tab re-asserts its page, through the group when logged out and directly on the
        // pager when logged in.
        if (mRadio_three.isChecked()) {
            if (mViewPager.getCurrentItem() == 0)
                mRadio_one.setChecked(true);
            else if (mViewPager.getCurrentItem() == 1)
                mRadio_two.setChecked(true);
            else if (mViewPager.getCurrentItem() == 2)
                mRadio_three.setChecked(true);
            else if (mViewPager.getCurrentItem() == 3)
                mGroup.check(R.id.radio_askbuy);
        } else if (!sharedUtils.getIsLogin()) {
            if (mRadio_four.isChecked()) {
                mGroup.check(R.id.radio_four);
            }
        } else {
            if (mRadio_four.isChecked()) {
                mViewPager.setCurrentItem(4, false);
            }
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper may be null if onCreate did not finish.
        if (mainPageHelper != null)
            mainPageHelper.closeLocation();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to UMShareAPI first. Request code 4113 makes the helper
        // check for updates.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (4113 == requestCode) {
            mainPageHelper.checkUpdate();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reads CURRENTITEM. "1" and "2" check the buy-cars and third tabs,
        // which moves the pager through onCheckedChanged; "0" and any other value change nothing.
        String mCurrentItem = intent.getStringExtra(CURRENTITEM);
        if (StringUtils.isEmpty(mCurrentItem))
            return;

        switch (mCurrentItem) {
            case "0":
                break;
            case "1":
                mRadio_two.setChecked(true);
                break;
            case "2":
                mRadio_three.setChecked(true);
                break;
        }
    }

    private MainPageHelper mainPageHelper;
}
