/*
 * Shows a full-screen ViewPager built in code, with one plain coloured page per entry of
 * mPageColors. The inline adapter creates and removes pages as the pager asks. Only the last page
 * gets a button that opens MainPageActivity and closes this screen. isSwipeBack is overridden to
 * false for this screen.
 */
package com.nordero.woniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;

/**
 * 首次启动引导页：三页左右滑动，最后一页“立即体验”进入主界面
 */
public class GuiDeUitwoActivity extends BaseActivity {

    /**
     * The page count follows this array's length; adding a colour adds a page, and the button
     * moves to the new last page.
     */
    private final int[] mPageColors = {R.color.main_yellow, R.color.main_blue, R.color.green};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        // A ViewPager needs an id of its own to save and restore its current page.
        viewPager.setId(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageColors.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is built new on every call, and nothing is reused from a destroyed
                // page.
                FrameLayout page = new FrameLayout(GuiDeUitwoActivity.this);
                page.setBackgroundResource(mPageColors[position]);
                // Only the last index gets the button, e.g. index 2 of three colours.
                if (position == mPageColors.length - 1) {
                    Button button = new Button(GuiDeUitwoActivity.this);
                    button.setText("立即体验");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(GuiDeUitwoActivity.this, MainPageActivity.class));
                            // finish takes the guide off the back stack, so back from the main
                            // screen does not come back here.
                            finish();
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    // The bottom margin is an eighth of the screen height in pixels, e.g. 1920
                    // gives 240.
                    params.bottomMargin = getResources().getDisplayMetrics().heightPixels / 8;
                    page.addView(button, params);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check
                // matches it.
                return view == object;
            }
        });
        setContentView(viewPager);
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }
}
