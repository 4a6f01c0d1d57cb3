/*
 * Hosts two transaction-list tabs in a ViewPager, one MyTransactionFragment built with TAG_BUY and
 * one with TAG_SELL, under two radio buttons and a sliding cursor. Swipes reach onPageSelected,
 * which checks the matching radio button and animates the cursor. Radio clicks reach onClick,
 * which sets the pager page and so also leads to onPageSelected.
 */
package com.nordero.woniu.mainmy.mytransaction;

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

/**
 * 我的交易
 */

public class MyTransactionActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton rbTwo;
    private RadioButton rbOne;
    public static final String TAG_BUY = "1";
    public static final String TAG_SELL = "2";
    private int mPosition;
    private ViewPager viewPager;
    private TextView tvCursor;
    private int number = 0;
    /**
     * Cursor width in pixels, a quarter of the screen width. With two tabs each half a screen
     * wide, the cursor is half a tab wide.
     */
    private int tabLineLength;
    private List<Fragment> fragmentList;
    private MyReleasePagerAdapter mPagerAdapter;
    private MyTransactionFragment fragment1;
    private MyTransactionFragment fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_mytransaction);
        initView();
    }


    private void initView() {
        initTitle();
        titleTextV.setText("交易车辆");
        rbTwo = (RadioButton) FDCR(R.id.radio_two_trans,this);
        rbOne = (RadioButton) FDCR(R.id.radio_one_trans,this);
        goBack.setOnClickListener(this);
        viewPager = (ViewPager) FD(R.id.viewpager_mytransaction);
        tvCursor = (TextView) FD(R.id.cursor_mytransaction);
        initViewPager();
        initScrollBarView();
    }

    /**
     * 设置滚动条
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScrollBarView() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // For example, a 1080 px wide screen gives 270. Integer division drops any remainder, so a
        // 1081 px screen also gives 270.
        tabLineLength=metrics.widthPixels/4;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvCursor.getLayoutParams();
        lp.width=tabLineLength;
        tvCursor.setLayoutParams(lp);
        // Animating from a value to the same value over 10 ms just places the cursor at half its
        // own width. For 270 px that is 135 px, which centres it in the first half-screen tab: 135
        // + 270/2 = 270 = 540/2.
        ObjectAnimator.ofFloat(tvCursor, "translationX", tabLineLength/2, tabLineLength/2)
                .setDuration(10).start();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        fragment1 = MyTransactionFragment.getInstance(MyTransactionActivity.TAG_BUY);
        fragment2 = MyTransactionFragment.getInstance(MyTransactionActivity.TAG_SELL);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        // pageTag is static, so this sets one class-wide value shared by both fragments, not a
        // field of fragment1 alone.
        fragment1.pageTag = 1;
        //ViewPager的监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int state, float v, int i1) {
            }

            @Override
            public void onPageSelected(int state) {
                viewPager.setCurrentItem(state);
                mPosition = state;
                switch (state) {
                    case 0:
                        rbOne.setChecked(true);
                        // On page 0 the cursor jumps back to the first tab's centred position
                        // instead of sliding.
                        ObjectAnimator.ofFloat(tvCursor, "translationX", tabLineLength / 2, tabLineLength / 2)
                                .setDuration(150).start();
                        break;
                    case 1:
                        rbTwo.setChecked(true);
                        // Slides from 1.5 to 2.5 cursor widths. For 270 px that is 405 to 675, and
                        // 675 + 135 = 810 is the centre of the right half of a 1080 px screen.
                        ObjectAnimator.ofFloat(tvCursor, "translationX", tabLineLength * 1.5f, tabLineLength * 2.5f)
                                .setDuration(150).start();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button and both radio buttons. Each radio click moves the
        // pager and re-checks its own button, and the pager then reports the change back through
        // onPageSelected.
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.radio_one_trans:
                viewPager.setCurrentItem(0);
                rbOne.setChecked(true);
                break;
            case R.id.radio_two_trans:
                viewPager.setCurrentItem(1);
                rbTwo.setChecked(true);
                break;

        }
    }
}
