/*
 * Shows the image at a given file path in a clip view with a fixed width-to-height ratio, then on
 * confirmation saves the clipped bitmap as a JPEG at the crop photo path. The launcher passes the
 * path, the ratio and a cancel flag as intent extras, and init reads them back to set up the
 * layout. The OK handler returns the saved path as the activity result and also broadcasts it. The
 * clipped bitmap is kept in a field so onDestroy can recycle it.
 */
package com.nordero.woniu.views.clipPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.PathManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoClipActivity extends BaseActivity {

	/**
	 * Request code given to startActivityForResult, so the caller can tell this activity's result
	 * apart from others.
	 */
	public final static int RESPONSE = 17;
	private ClipImageLayout mClipImageLayout;
	private Button bt_cancel, bt_ok;
	private Bitmap bitmap;
	private int heightProportion;
	private boolean mCancelMark = false;

	public static void newStartActvity(Activity from, String path,
			int heightProportion, boolean mCancelMark) {

		Intent intent = new Intent(from, PhotoClipActivity.class);
		intent.putExtra("path", path);
		// -1 selects the default height proportion
		if (heightProportion == -1) {
			// 7 is also the value init falls back to when the extra is absent.
			intent.putExtra("heightProportion", 7);
		} else {
			intent.putExtra("heightProportion", heightProportion);

		}
		intent.putExtra("cancelmark", mCancelMark);
		from.startActivityForResult(intent, RESPONSE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_clip);
		init();
	}

	private void init() {
		bt_cancel = (Button) findViewById(R.id.bt_photo_cancle);
		bt_ok = (Button) findViewById(R.id.bt_photo_ok);

		View view = findViewById(R.id.title_root);
		initImmersionBar(view);

		String path = getIntent().getStringExtra("path");
		heightProportion = getIntent().getIntExtra("heightProportion", 7);
		mCancelMark = getIntent().getBooleanExtra("cancelmark", false);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout.setHorizontalPadding(1);
		// The width part is fixed at 10, so the default height proportion of 7 gives a 10:7 clip
		// frame.
		mClipImageLayout.setProportion(10, heightProportion);
		mClipImageLayout.setImageDrawable(path);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PhotoClipActivity.this.finish();
			}
		});

		bt_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FileOutputStream out = null;
				try {
					bitmap = mClipImageLayout.clip();
					File f = PathManager.getCropPhotoPath();
					out = new FileOutputStream(f);
					// Quality 50 on the 0 to 100 JPEG scale.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					Intent cropImageIntent = new Intent();
					cropImageIntent.putExtra("cropImagePath",
							f.getAbsolutePath());
					// One intent serves as both the activity result and the broadcast, so it
					// carries the path and the action in both cases.
					cropImageIntent.setAction(BroadcastUtils.BROADCAST_CLOSEPHOTO);
					setResult(RESULT_OK, cropImageIntent);
					sendBroadcast(cropImageIntent);
					finish();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}



			}
		});
	}

	@Override
	protected void onDestroy() {
		// Frees the clipped bitmap's pixels before teardown; recycle nulls the field, so a
		// repeated call does nothing.
		recycle();
		super.onDestroy();
	}
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
