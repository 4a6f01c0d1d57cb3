/*
 * Shows a swipeable, zoomable pager of the car images passed in the "entitys" extra, opening at
 * the "position" extra, and hands the chosen slot back to the caller. SamplePagerAdapter builds
 * one PhotoView per page and loads either the image URL or the default bitmap with Glide.
 * onPageSelected keeps the caption and the take/retake icon in step with the visible page. Tapping
 * the icon returns the whole list plus the current index as RESULT_OK and finishes, so the caller
 * decides which photo to take.
 */
package com.nordero.woniu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.mainsellingcars.entity.CarImage;

import java.util.ArrayList;

import photoview.PhotoView;
import photoview.scrollerproxy.HackyViewPager;

public class BuyCarPhotoViewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private int reset_photo = R.drawable.reset_photograph;
    private int go_photo = R.drawable.go_photograph;
    private boolean isReset = false;//是初始化还是重新拍摄
    private ViewPager mViewPager;
    public ArrayList<CarImage> mImages;
    private ImageView mPhotoImage;
    private TextView mPhotoText;
    private TextView mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo_layout);
        initTitle();
        goBack.setOnClickListener(this);
        findViewById(R.id.ib_title_back).setOnClickListener(this);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mPhotoImage = (ImageView) findViewById(R.id.iv_photo);
        mPhotoText = (TextView) findViewById(R.id.tv_photo);
        mText = (TextView) findViewById(R.id.tv_text);

        // The caller must put a serializable list under "entitys"; its size is read a few lines
        // below with no null check.
        mImages = (ArrayList<CarImage>) getIntent().getSerializableExtra("entitys");
        mViewPager.setAdapter(new SamplePagerAdapter());
        // The listener is attached before setCurrentItem, so jumping to a nonzero start page fires
        // onPageSelected and fills in the caption and icon.
        mViewPager.setOnPageChangeListener(this);

        mPhotoImage.setOnClickListener(this);
        titleTextV.setText("1/" + mImages.size());
        int currentItemPosition = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(currentItemPosition);
        // When the start position is 0 the pager is already on that page, so setCurrentItem fires
        // no selection callback and the caption and icon are set here by hand; with 3 images the
        // caption reads "(1/3)" followed by the first image name.
        if (currentItemPosition == 0) {
            mText.setText("(" + (currentItemPosition + 1) + "/" + mImages.size() + ")" + mImages.get(currentItemPosition).getImageName());
            if (!TextUtils.isEmpty(mImages.get(0).getImageUrl())) {
                mPhotoImage.setImageResource(reset_photo);
                isReset = true;
                mPhotoText.setVisibility(View.GONE);
            } else {
                mPhotoImage.setImageResource(go_photo);
                isReset = false;
                mPhotoText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
            case R.id.ib_title_back:
                onBackPressed();
                break;

            // Sends back the list as received along with the index of the page on screen; this is
            // the only path that sets RESULT_OK.
            case R.id.iv_photo:
                //判断当前图标定位，从而确定为那一个button进入拍照界面
                int currentPosition = mViewPager.getCurrentItem();
                Intent intent = new Intent();
                intent.putExtra("entitys", mImages);
                intent.putExtra("position", currentPosition);
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        mText.setText("(" + (i + 1) + "/" + mImages.size() + ")" + mImages.get(i).getImageName());
        // A non-empty URL means the slot already holds a photo, so the retake icon shows and the
        // hint text hides; otherwise the take-photo icon and the hint show.
        if (!TextUtils.isEmpty(mImages.get(i).getImageUrl())) {
            mPhotoImage.setImageResource(reset_photo);
            isReset = true;
            mPhotoText.setVisibility(View.GONE);
        } else {
            mPhotoImage.setImageResource(go_photo);
            isReset = false;
            mPhotoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built each time the pager asks for a page and is returned as that
            // page's key object, which is why destroyItem removes it directly and isViewFromObject
            // compares by identity.
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            CarImage carImage = mImages.get(position);
            // Slots without a URL fall back to the entity's default bitmap as a placeholder.
            if (!TextUtils.isEmpty(carImage.getImageUrl())) {
                Glide.with(BuyCarPhotoViewActivity.this).load(carImage.getImageUrl()).into(photoView);
            } else {
                Glide.with(BuyCarPhotoViewActivity.this).load(carImage.getDefaultBitmap()).into(photoView);
            }

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
