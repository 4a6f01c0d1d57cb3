/*
 * Shows deposit records in three swipeable tabs, each an AssureMoneyRecordFragment created with
 * status "1", "2" or "3", and links them to three radio buttons and a sliding underline. The
 * number field holds the current tab index and is shared by the page listener and
 * initScrollBarView, so the underline can animate from the old tab to the new one. Tapping a radio
 * button only changes the page; the page listener then checks the matching button and moves the
 * bar. onResume re-registers the click listeners and snaps the bar to the current tab.
 */
package com.nordero.woniu.mainmy.mycampaign;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyReleasePagerAdapter;
import com.nordero.woniu.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AssureMoneyRecordActivity extends BaseActivity implements View.OnClickListener {
    public static ViewPager viewPager;
    private List<Fragment> fragmentList;// Tab页面列表
    private MyReleasePagerAdapter mPagerAdapter;
    private RadioButton rbThree, rbTwo, rbOne;
    /**
     * Index of the tab the underline currently sits under; it is read as the animation start and
     * updated after each move.
     */
    private int number = 0;
    /**
     * Underline width in pixels, one third of the screen width; it is set in initScrollBarView and
     * used as the step per tab.
     */
    private int tabLineLength;
    private TextView barText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assure_money_record);
        initView();
        setPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initClickListener();
        initScrollBarView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("保证金记录");
        rbTwo = (RadioButton) findViewById(R.id.radioBtn_two_moneyRecord);
        rbThree = (RadioButton) findViewById(R.id.radioBtn_three_moneyRecord);
        rbOne = (RadioButton) findViewById(R.id.radioBtn_one_moneyRecord);
        viewPager = (ViewPager) findViewById(R.id.viewpager_assureMoney_record);
        barText = (TextView) findViewById(R.id.cursor_assureMoney_record);
        initViewPager();
        number = 0;
        viewPager.setCurrentItem(0);

    }

    /**
     * 设置滑动条宽度为屏幕宽度的三分之一，并移动到当前页的位置
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScrollBarView() {
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        // For example, a 1080-pixel-wide screen gives 360, so tab 2 sits 720 pixels from the left.
        tabLineLength = displayMetrics.widthPixels / 3;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
        // A 10 ms animation from 0 to the current tab's offset places the bar without visible
        // sliding when the screen resumes.
        ObjectAnimator.ofFloat(barText, "translationX", 0, number * tabLineLength).setDuration(10).start();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        AssureMoneyRecordFragment weixiulejiFragment = AssureMoneyRecordFragment.getInstance("1");
        AssureMoneyRecordFragment weixiulebuweiFragment = AssureMoneyRecordFragment.getInstance("2");
        AssureMoneyRecordFragment weixiuleyiguanbiFragment = AssureMoneyRecordFragment.getInstance("3");

        fragmentList.add(weixiulejiFragment);
        fragmentList.add(weixiulebuweiFragment);
        fragmentList.add(weixiuleyiguanbiFragment);

        // 给ViewPager设置适配器
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        // 页面初始化后显示第一页
        viewPager.setCurrentItem(0);
        // Each fragment is tagged 1 to 3 after the adapter is attached, in the same order as the
        // tabs.
        weixiulejiFragment.pageTag = 1;
        weixiulebuweiFragment.pageTag = 2;
        weixiuleyiguanbiFragment.pageTag = 3;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private int index;
            // Milliseconds per tab crossed; duratiions scales this by the distance moved.
            private long duratiion = 150;
            private long duratiions = 0;

            /**
             * 获取当前页面
             */
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                index = position;
                if (number > index) {
                    // The duration grows with the distance between tabs; for example, jumping from
                    // tab 0 to 2 takes 2 * 150 = 300 ms.
                    duratiions = (number - index) * duratiion;
                } else {
                    duratiions = (index - number) * duratiion;
                }
                // The bar slides from the old tab's offset to the new one; number must still hold
                // the old index here, so it is updated only afterwards.
                ObjectAnimator.ofFloat(barText, "translationX", number * tabLineLength, index * tabLineLength).setDuration(duratiions).start();
                number =  index;
                // Keeps the radio buttons in step when the page changes by swiping.
                switch (position) {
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

    /**
     * 设置点击事件
     */
    private void initClickListener() {
        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AssureMoneyRecordActivity.this.finish();
            }
        });
        rbOne.setOnClickListener(this);
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);
    }

    /**
     * 单选按钮点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.radioBtn_one_moneyRecord:
                rbOne.setChecked(true);
                // Selecting the page fires onPageSelected, which slides the underline to match.
                viewPager.setCurrentItem(0);
                break;
            case R.id.radioBtn_two_moneyRecord:
                rbTwo.setChecked(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.radioBtn_three_moneyRecord:
                rbThree.setChecked(true);
                viewPager.setCurrentItem(2);
                break;
        }
    }


}
