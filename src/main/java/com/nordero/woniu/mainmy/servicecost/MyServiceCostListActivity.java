/*
 * Shows the user's service fees as two swipeable tabs, each a MyServiceCostListFragment built for
 * status "1" or "2", with two radio buttons and an underline bar (barText) that slides under the
 * selected tab. A radio click calls setCurrentItem, which fires onPageSelected, and that moves the
 * bar and re-checks the matching radio button. The field number holds the current page index; both
 * the page listener and initScrollBarView read it to place the bar. A RESULT_OK from any started
 * activity jumps to the second tab, and every result is also passed to UMShareAPI, which is
 * released in onDestroy.
 */
package com.nordero.woniu.mainmy.servicecost;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyReleasePagerAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MyServiceCostListActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rbTwo;
    private RadioButton rbOne;
    private MyReleasePagerAdapter mPagerAdapter;
    private List<Fragment> fragmentList;
    private TextView barText;
    private int number = 0;
    private int tabLineLength;
    /**
     * Static, so each new instance overwrites these in initView and they point at the most
     * recently created screen.
     */
    public static ViewPager viewPager;
    public static RadioGroup rbGroup;
    public static final int REQUESTCODE_DETAIL = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_myservicecost);
        initView();
        setPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the listeners are set again each time the
        // screen returns.
        initClickListener();
        initScrollBarView();
    }

    // 初始化widget
    private void initView() {
        initTitle();
        titleTextV.setText("我的服务费");
        rbGroup = (RadioGroup) findViewById(R.id.release_group);
        rbTwo = (RadioButton) findViewById(R.id.radioBtn_two_myrelease);
        rbOne = (RadioButton) findViewById(R.id.radioBtn_one_myrelease);
        viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);
        barText = (TextView) findViewById(R.id.cursor_myrelease);

        initViewPager();
        number = 0;
        viewPager.setCurrentItem(0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScrollBarView() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Each tab underline is one third of the screen width, e.g. 1080 px gives 360 px, so with
        // two tabs the bar covers the left or middle third.
        tabLineLength = dm.widthPixels / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
        // Puts the bar under the current page after a resume, using a 10 ms animation as an
        // instant jump, e.g. number 1 moves it to 360 px.
        ObjectAnimator.ofFloat(barText, "translationX", 0, number * tabLineLength).setDuration(10).start();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        MyServiceCostListFragment mRealeasedFragment = MyServiceCostListFragment.getInstance("1");
        MyServiceCostListFragment mFinishedFragment = MyServiceCostListFragment.getInstance("2");
        fragmentList.add(mRealeasedFragment);
        fragmentList.add(mFinishedFragment);
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        // The fragment copies pageTag into its adapter only when it builds its view, so the value
        // must be set before that view is created.
        mRealeasedFragment.pageTag = 1;
        mFinishedFragment.pageTag = 2;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int index = 0;
            private long duratiion = 150;
            private long duratiions = 0;
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageSelected(int arg0) {
                viewPager.setCurrentItem(arg0);
                index = arg0;
                if (number > index) {
                    // Animation time grows with the distance travelled at 150 ms per page, e.g.
                    // moving from page 0 to page 1 takes 150 ms.
                    duratiions = (number - index) * duratiion;
                } else {
                    duratiions = (index - number) * duratiion;
                }
                ObjectAnimator.ofFloat(barText, "translationX", number * tabLineLength, index * tabLineLength).setDuration(duratiions).start();
                // Updated only after the animation starts, because the animation uses the old
                // number as its start position.
                number = index;
                switch (arg0) {
                    case 0:
                        rbOne.setChecked(true);
                        break;
                    case 1:
                        rbTwo.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initClickListener() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rbOne.setOnClickListener(this);
        rbTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.radioBtn_one_myrelease) {
            rbOne.setChecked(true);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.radioBtn_two_myrelease) {
            rbTwo.setChecked(true);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK switches to the second tab, whatever the request code was.
        if (Activity.RESULT_OK == resultCode){
            viewPager.setCurrentItem(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that it can complete share or login flows
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
