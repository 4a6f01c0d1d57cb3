/*
 * Hosts three MyReleaseFragment pages in a ViewPager, with a RadioGroup and a sliding underline
 * that follow the current page. A page change moves the underline and checks the matching radio
 * button, and a radio tap sets the page. The field number holds the page index under the
 * underline; initView, initScrollBarView and the page listener all share it. The "into" extra
 * picks the starting page and decides whether closing also switches MainPageActivity to its fourth
 * tab. The title's right button opens a hotline prompt, and activity results are forwarded to
 * UMShareAPI.
 */
package com.nordero.woniu.mainmy.myreleasecar;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.MyReleasePagerAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆
 */
public class MyReleaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView barText;
    private RadioButton rbTwo, rbOne, rbThree;
    /**
     * Static, so it holds the pager of whichever instance last ran initView, and other classes can
     * reach it.
     */
    public static ViewPager viewPager;
    /**
     * One third of the screen width in pixels, set in initScrollBarView, so it is 0 until the
     * first onResume.
     */
    private int tabLineLength;
    private MyReleasePagerAdapter mPagerAdapter;
    public static RadioGroup rbGroup;
    private List<Fragment> fragmentList;
    /**
     * Page index the underline sits at; it is the start point of each underline animation and the
     * basis of its duration.
     */
    private int number = 0;
    /**
     * "待审核" opens page 1 and also changes how closing works; "" opens page 0; null or any other
     * value keeps the page 0 set in initViewPager.
     */
    private String into;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_myrelease);
        initView();
        setPageName();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on each resume; repeated calls only replace the previous
        // listeners.
        initClickListener();

        // Resizes and repositions the underline at every resume so it matches number, e.g. a 1080
        // px wide screen gives tabLineLength 360, and number 1 places it at 360.
        initScrollBarView();
    }

    private void initView() {
        initTitle();

        titleTextV.setText("我的车辆");
        titleRightBtn2.setVisibility(View.VISIBLE);
        titleRightBtn2.setText("客服热线");
        titleRightBtn2.setTextColor(getResources().getColor(R.color.black));
        titleRightBtn2.setTextSize(14);
        rbGroup = (RadioGroup) findViewById(R.id.release_group);
        rbTwo = (RadioButton) findViewById(R.id.radioBtn_two_myrelease);
        rbThree = (RadioButton) findViewById(R.id.radioBtn_three_myrelease);
        rbOne = (RadioButton) findViewById(R.id.radioBtn_one_myrelease);
        viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);
        barText = (TextView) findViewById(R.id.cursor_myrelease);

        initViewPager();// 初始化滑动内容

        into = getIntent().getStringExtra("into");
        // number is set to match the page so initScrollBarView draws the underline under the
        // second tab.
        if ("待审核".equals(into)){
            // 显示待审核列表
            number = 1;
            viewPager.setCurrentItem(1);
        }else if("".equals(into)) {
            // 显示全部列表
            number = 0;
            viewPager.setCurrentItem(0);
        }


    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScrollBarView() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Integer division, so up to two pixels of width are dropped, e.g. 1081 / 3 gives 360.
        tabLineLength = displayMetrics.widthPixels / 3;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
        // A 10 ms animation, so the underline effectively jumps from 0 to its tab.
        ObjectAnimator.ofFloat(barText, "translationX", 0, number * tabLineLength).setDuration(10).start();

    }

    private void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        MyReleaseFragment fragment1, fragment2, fragment3;
        // List order defines page indices: fragment1 is page 0 (rbOne), fragment2 is page 1
        // (rbTwo), fragment3 is page 2 (rbThree).
        fragment1 = MyReleaseFragment.getInstance("2", "");//全部
        fragment2 = MyReleaseFragment.getInstance("1", "");// 待审核
        fragment3 = MyReleaseFragment.getInstance("", "1");// 代卖
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);

        // pageTag is set after getInstance and is 1-based, while page indices are 0-based.
        fragment1.pageTag = 1;
        fragment2.pageTag = 2;
        fragment3.pageTag = 3;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int index = 0;
            private long duratiion = 150;
            private long duratiions = 0;


            @Override
            public void onPageSelected(int index) {
                viewPager.setCurrentItem(index);
                this.index = index;

                // Duration is 150 ms per page of distance, e.g. from page 0 to page 2 gives 300
                // ms, sliding from 0 to 2 * tabLineLength.
                if (number > this.index) {
                    duratiions = (number - this.index) * duratiion;
                } else {
                    duratiions = (this.index - number) * duratiion;
                }
                ObjectAnimator.ofFloat(barText, "translationX", number * tabLineLength,
                        this.index * tabLineLength).setDuration(duratiions).start();
                // Updated after the animation starts, so the next animation begins where this one
                // ends.
                number = this.index;
                switch (index) {
                    case 0:
                        rbOne.setChecked(true);
                        break;
                    case 1:
                        rbTwo.setChecked(true);
                        break;
                    case 2:
                        rbThree.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void initClickListener() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened as "待审核", closing also switches the main page to its My tab,
                // index 4 with radio_four.
                if ("待审核".equals(into)) {
                    finish();
                    MainPageActivity.mViewPager.setCurrentItem(4);
                    MainPageActivity.mGroup.check(R.id.radio_four);
                } else {
                    finish();
                }
            }
        });
        titleRightBtn2.setOnClickListener(this);
        rbOne.setOnClickListener(this);
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioBtn_one_myrelease:
                // Setting the page fires onPageSelected, which checks the same button again and
                // slides the underline.
                rbOne.setChecked(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.radioBtn_two_myrelease:
                rbTwo.setChecked(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.radioBtn_three_myrelease:
                rbThree.setChecked(true);
                viewPager.setCurrentItem(2);
                break;
            case R.id.title_right2:
                // The hotline prompt is built entirely by SystemUtils.
                SystemUtils.phoneNumberAlert(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title back button; it returns false after finishing, so
        // super.onKeyDown never sees the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("待审核".equals(into)) {
                finish();
                MainPageActivity.mViewPager.setCurrentItem(4);
                MainPageActivity.mGroup.check(R.id.radio_four);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI after the base class handles it, so share or login
        // flows started here receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance for this activity after the base class teardown.
        UMShareAPI.get(this).release();
    }

}
