/*
 * Shows one fixed business licence image. It builds a one-item MainBannerEntity list and position
 * "1" for the parent viewer before its onCreate runs.
 */
package com.nordero.woniu.mainmy.setting;

import android.os.Bundle;

import com.nordero.woniu.activity.PhotoViewActivity;
import com.nordero.woniu.entity.MainBannerEntity;

import java.util.ArrayList;

/**
 * 营业执照图片
 */
public class ZhiZhaoActivity extends PhotoViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MainBannerEntity entity = new MainBannerEntity();
		entity.imgurl = "https://static.example/business-licence.jpg";
		ArrayList<MainBannerEntity> images = new ArrayList<>();
		images.add(entity);
		getIntent().putExtra("image", images).putExtra("imageposi", "1");
		super.onCreate(savedInstanceState);
		// Set after super.onCreate so it overrides any title the parent applies.
		titleTextV.setText("营业执照");
	}
}
