/*
 * Hosts three auction-list pages in a ViewPager, each an AuctionListFragment built with status tag
 * 5, 4 or 6 in page order. Three radio buttons are kept in step with the current page. Tapping a
 * radio button moves the pager, and swiping checks the matching radio and hides the title-right
 * image on the last page. The starting page depends on the local hour. Fragments call refresh(tag)
 * when a countdown ends, which reloads the matching page and may move the pager; the static
 * EnableChangePage flag is cleared during that move and reset in onResume.
 */
package com.nordero.woniu.mainhome.auction;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.adapter.MyReleasePagerAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignActivity;
import com.nordero.woniu.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述 : 拍卖列表主界面
 */
public class AuctionListActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager viewPager;
    /**
     * The radio buttons mirror pager indexes 0, 1 and 2, and are checked both from onClick and
     * from onPageSelected.
     */
    public RadioButton rbOne,rbTwo,rbThree;
    private TextView mIvMyAuction, tvRule;
    private ImageView mIvTitleRight;

    /**
     * 标识是否允许在刷新时切换页面
     */
    public static boolean EnableChangePage = true;
    /**
     * ViewPager的每一个page
     */
    private List<Fragment> fragmentList;
    /**
     * 主界面 PagerAdapter
     */
    private MyReleasePagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_auction_list);

        initView();
        initClickListener();

        setPageName();
    }

    private void initView() {
        goBack = (ImageButton) findViewById(R.id.title_back);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        initImmersionBar(findViewById(R.id.title_root));

        rbTwo = (RadioButton) findViewById(R.id.radioBtn_two);
        rbThree = (RadioButton) findViewById(R.id.radioBtn_three);
        rbOne = (RadioButton) findViewById(R.id.radioBtn_one);
        mIvMyAuction = (TextView) findViewById(R.id.btn_myauction);
        mIvTitleRight = (ImageView) findViewById(R.id.titile_right_img);
        viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);
        initViewPager();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initViewPager() {
        /*
         * 初始化ViewPager的每一个page（Fragment集合） 并设置给PagerAdapter
         * （第一个为在拍中，第二个为未开拍，第三个为已结束）
         */
        fragmentList = new ArrayList<Fragment>();

        // The page order fixes the tag mapping that refresh depends on: index 0 has tag 5, index 1
        // has tag 4, index 2 has tag 6.
        AuctionListFragment fragment1 = AuctionListFragment.getInstance(5);
        AuctionListFragment fragment2 = AuctionListFragment.getInstance(4);
        AuctionListFragment fragment3 = AuctionListFragment.getInstance(6);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        // 创建PagerAdapter
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), fragmentList);

        // 设置PagerAdapter
        viewPager.setAdapter(mPagerAdapter);
        // A 1-based page number; each fragment copies it into its list adapter when its view is
        // built.
        fragment1.pageTag = 1;
        fragment2.pageTag = 2;
        fragment3.pageTag = 3;

        // 翻页监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int index = 0;
            // Per-page step in milliseconds; duratiions is this multiplied by the number of pages
            // crossed, so a jump from page 0 to page 2 gives 150 * 2 = 300.
            private long duratiion = 150;
            private long duratiions = 0;

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageSelected(int arg0){

                viewPager.setCurrentItem(arg0);

                index = arg0;

                // 设置动画时间
                if (number > index) {
                    // The distance is taken as an absolute value, so moving from 2 back to 0 also
                    // gives 300.
                    duratiions = duratiion * (number - index);
                } else {
                    duratiions = duratiion * (index - number);
                }

                // Storing the new index in the activity's number field lets the next selection
                // measure its distance from this page.
                number = index;

                switch (arg0) {
                    case 0:
                        rbOne.setChecked(true);
                        mIvTitleRight.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rbTwo.setChecked(true);
                        mIvTitleRight.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rbThree.setChecked(true);
                        // The title-right image, which opens the phone alert, is shown on pages 0
                        // and 1 and hidden on page 2.
                        mIvTitleRight.setVisibility(View.GONE);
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

        // Between 8:00 and 20:59 the pager opens on page 0, otherwise on page 1. For example, hour
        // 20 gives page 0 and hour 21 or hour 7 gives page 1.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 8 && hour <= 20) {
            viewPager.setCurrentItem(0);
            // The radio is checked here directly because ViewPager calls onPageSelected only when
            // the item actually changes, so staying on page 0 would otherwise leave no radio
            // checked.
            rbOne.setChecked(true);
        } else {
            viewPager.setCurrentItem(1);
            rbTwo.setChecked(true);
        }
    }

    private void initClickListener() {
        // The back arrow gets its own listener that finishes the activity; onClick below has no
        // case for it.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRule.setOnClickListener(this);
        rbOne.setOnClickListener(this);
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);
        mIvMyAuction.setOnClickListener(this);
        mIvTitleRight.setOnClickListener(this);
    }

    /**
     * Index of the last selected page, starting at 0 to match the pager's default; read and
     * updated by the page listener.
     */
    private int number = 0;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radioBtn_one:
                rbOne.setChecked(true);
                viewPager.setCurrentItem(0);
                break;

            case R.id.radioBtn_two:
                rbTwo.setChecked(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.radioBtn_three:
                rbThree.setChecked(true);
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_myauction:
                startActivity(new Intent(AuctionListActivity.this, MyCampaignActivity.class));
                break;

            case R.id.titile_right_img:
                SystemUtils.phoneNumberAlert(AuctionListActivity.this);
                break;

            case R.id.tv_rule:
                Intent bt = new Intent(AuctionListActivity.this, OtherWebViewActivity.class);
                // Passes the rule page address to OtherWebViewActivity under the key Url.
                bt.putExtra("Url",HttpUrls.AuctionRule);
                startActivity(bt);
                break;
        }
    }

    /*
     * 重写返回事件
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes the activity and skips super, so the default back handling
            // does not run; other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 编号（4：未开拍，5：在拍中）
     *
     * @param tag
     */
    public synchronized void refresh(int tag) {
        // Maps tag 4 to page 1 and tag 5 to page 0; any other tag falls through to page 2.
        AuctionListFragment fragment = null;

        if (tag == 4) {
            fragment = (AuctionListFragment) fragmentList.get(1);
        } else if (tag == 5) {
            fragment = (AuctionListFragment) fragmentList.get(0);
        } else {
            fragment = (AuctionListFragment) fragmentList.get(2);
        }

        // Reloads the ended page without a loading dialog.
        fragment.refreshData(false);

        // The flag is cleared while the pager may move and is set back to true at the end whether
        // or not a move happened.
        if (EnableChangePage) {
            EnableChangePage = false;

            // When a countdown ends on the page being viewed, the pager moves on. Not-started
            // ending goes to page 0 (in progress), and in-progress ending goes to page 2.
            if (tag == 4)
            {
                // The pager moves only if the ended page is the one on screen. For example, tag 5
                // while viewing page 0 moves to page 2 and checks the third radio, but while
                // viewing page 1 nothing moves.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    rbOne.setChecked(true);
                }
            } else if (tag == 5)
            {
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(2);
                    rbThree.setChecked(true);
                }
            }
        }
        EnableChangePage = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag whenever the screen returns, so a page change is allowed again.
        EnableChangePage = true;
    }

    /**
     * Implemented by AuctionListFragment; the tag passed is the status tag of the countdown that
     * ended.
     */
    public interface OnCountDownEndCallback {
        void onEnd(int tag);
    }
}
