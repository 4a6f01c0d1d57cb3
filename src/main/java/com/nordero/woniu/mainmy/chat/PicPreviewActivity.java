/*
 * Turns a list of plain URL strings into the MainBannerEntity list and the one-based position
 * string that the parent viewer takes. It rewrites the intent extras before super.onCreate.
 */
package com.nordero.woniu.mainmy.chat;

import android.os.Bundle;

import com.nordero.woniu.activity.PhotoViewActivity;
import com.nordero.woniu.entity.MainBannerEntity;

import java.util.ArrayList;

/**
 * 图片预览：extras image（图片地址 ArrayList<String>）、imageposi（从 0 起，可缺省），
 * 转成 PhotoViewActivity 的图片列表与从 1 起的位置
 */
public class PicPreviewActivity extends PhotoViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ArrayList<MainBannerEntity> images = new ArrayList<>();
		// Precondition: the image extra must be present, since it is iterated directly.
		for (String url : getIntent().getStringArrayListExtra("image")) {
			MainBannerEntity entity = new MainBannerEntity();
			entity.imgurl = url;
			images.add(entity);
		}
		// Replaces the image extra in place and makes the position one-based text: an absent
		// imageposi or 0 becomes "1", and 2 becomes "3".
		getIntent().putExtra("image", images).putExtra("imageposi", getIntent().getIntExtra("imageposi", 0) + 1 + "");
		super.onCreate(savedInstanceState);
	}
}
