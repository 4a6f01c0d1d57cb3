/*
 * Shows a swipeable full-screen gallery whose title reads current position over total, and saves a
 * picture to the photo album on long press. Images come from the intent in one of two forms. The
 * first is a JSON array string "imagelist" of objects with a "url" field. When that is absent or
 * empty, a serialized list under "image" is used with a 1-based start index "imageposi". A
 * PagerAdapter builds one zoomable PhotoView per page on demand and removes it when the pager
 * discards it.
 */
package com.nordero.woniu.activity;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.utils.BitmapUtil;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import photoview.PhotoView;
import photoview.scrollerproxy.HackyViewPager;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * The adapter and the title both read this list, so it must be filled before setAdapter,
	 * because getCount reads its size.
	 */
	public ArrayList<MainBannerEntity> mImages;
	private ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		initTitle();
		goBack.setOnClickListener(this);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		String imagelist = getIntent().getStringExtra("imagelist");
		if (TextUtils.isEmpty(imagelist)){
			mImages=(ArrayList) getIntent().getSerializableExtra("image");
		} else {
			mImages=new ArrayList<MainBannerEntity>();
			mImages.clear();
			try {
				// If the string is not a valid JSON array, the constructor throws and the list
				// stays empty. An entry without "url" gives an empty imgurl.
				JSONArray array = new JSONArray(imagelist);
				for (int i=0;i<array.length();i++){
					MainBannerEntity entity=new MainBannerEntity();
					entity.imgurl=array.optJSONObject(i).optString("url");
					mImages.add(entity);
				}
			} catch (JSONException e){
				e.printStackTrace();
			}


		}
		mViewPager.setAdapter(new SamplePagerAdapter());
		mViewPager.setOnPageChangeListener(this);
		if (TextUtils.isEmpty(imagelist)){
			titleTextV.setText(getIntent().getStringExtra("imageposi")+"/"+mImages.size());
			// "imageposi" is 1-based while pager items are 0-based, so "3" opens item 2 and the
			// title reads 3/N.
			mViewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("imageposi"))-1);
		}else {
			titleTextV.setText("1"+"/"+mImages.size());
			mViewPager.setCurrentItem(0);
		}
		setPageName("选择图片");
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Adds 1 to the 0-based page index, so the first page reads 1/N.
		titleTextV.setText(position + 1+ "/" + mImages.size());
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoaderUtils.display(mImages.get(position).imgurl, photoView);
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// The save sheet is offered only once the view has a visible bitmap, that is,
					// after the image has loaded. The bitmap saved is taken from the view's
					// drawable cast to BitmapDrawable, and returning true consumes the long press.
					if (photoView.getVisibleRectangleBitmap() != null) {
						new AlertView("保存图片", null, "取消", null, new String[]{"保存到相册"},
								PhotoViewActivity.this, AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
							@Override
							public void onAlertItemClick(Object o, int position) {
								if (position == 0) {
									boolean isSaved = BitmapUtil.saveBitmapToPhotoAlbum(((BitmapDrawable) photoView.getDrawable()).getBitmap(),
											PhotoViewActivity.this);
									if (isSaved) {
										ToastUtils.showShort("图片已保存");
									} else {
										ToastUtils.showShort("图片保存失败");
									}
								}
							}
						}).show();
					}

					return true;
				}
			});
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
