/*
 * Adds a delete button to the image preview. Delete removes the current entry from the parent's
 * mImages, closes when none remain, and otherwise rebinds the pager. finish always returns the
 * remaining URLs as imglist with RESULT_OK, whether the page closes by back or by emptying.
 */
package com.nordero.woniu.mainmy.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.MainBannerEntity;

import java.util.ArrayList;

/**
 * 可删除的图片预览：删除当前图片，关闭时把剩下的图片以 imglist 返回
 */
public class EnableDelPhotoViewActivity extends PicPreviewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleRightBtn2.setVisibility(View.VISIBLE);
		titleRightBtn2.setText("删除");
		titleRightBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
				int position = pager.getCurrentItem();
				mImages.remove(position);
				if (mImages.isEmpty()) {
					finish();
					return;
				}
				// Setting the same adapter again makes the pager rebuild its pages from the
				// shortened list.
				pager.setAdapter(pager.getAdapter());
				// Clamps to the new last index: deleting index 2 of 3 leaves size 2, so the pager
				// shows index 1.
				pager.setCurrentItem(Math.min(position, mImages.size() - 1));
				// Called directly so the parent refreshes its per-page state for the item now
				// shown.
				onPageSelected(pager.getCurrentItem());
			}
		});
	}

	@Override
	public void finish() {
		ArrayList<String> list = new ArrayList<>();
		for (MainBannerEntity entity : mImages) {
			list.add(entity.imgurl);
		}
		setResult(RESULT_OK, new Intent().putExtra("imglist", list));
		super.finish();
	}
}
