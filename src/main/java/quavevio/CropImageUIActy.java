/*
 * Loads a local image at half resolution, turns it upright by the angle BitmapUtil reads from the
 * file, and shows it in a CropImageView whose frame is sized from the screen width. The save
 * button writes the view's crop as a JPEG to PathManager's crop path, returns that path as the
 * activity result, sends it in the close-photo broadcast, and finishes. The rotate button turns
 * the held bitmap 90 degrees and reloads the view. Both handlers share the bitmap field, and it is
 * recycled when the activity is destroyed.
 */
package quavevio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.BitmapUtil;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user crop a local image, rotate it in 90 degree steps, and save the crop as a JPEG
 * whose path is returned and sent in a broadcast.
 */
public class CropImageUIActy extends BaseActivity {

	private int degrees = 90;
	/**
	 * The starting value is replaced in onCreate by the display width in pixels, which the crop
	 * frame size is derived from.
	 */
	private int drawWidth = 350;
	private int drawHeight = 350;

	private Drawable drawable;
	private CropImageView mCropImage;
	/**
	 * Holds the decoded and rotated source until Save replaces it with the cropped result;
	 * onDestroy recycles whichever bitmap is held last.
	 */
	private Bitmap bitmap = null;
	private boolean mCancelMark = false;
	private int width;
	private FileCache fileCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("图片截取");
		setContentView(R.layout.fragment_cropimage);
		mCancelMark = getIntent().getBooleanExtra("cancelmark", false);
		String imagePath = getIntent().getStringExtra("path");
		fileCache = new FileCache(CropImageUIActy.this);
		drawWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes every second pixel in each dimension, so a 4000x3000 photo loads as 2000x1500
		// and takes a quarter of the memory.
		options.inSampleSize = 2;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 获取照片拍摄时的角度
		int degree = BitmapUtil.readPictureDegree(imagePath);
		if (degree != 0) {
			// 原始Bitmap按照照片拍摄角度进行旋转
			bitmap = BitmapUtil.rotateBitmapByDegree(bitmap, degree);
		}

		mCropImage = (CropImageView) findViewById(R.id.cropImg);
		// The frame width is the screen width converted to dip and its height is 70% of that; for
		// example, 360 dip gives (int)(360*0.7) = 252.
		mCropImage.setDrawable(
				new BitmapDrawable(CropImageUIActy.this.getResources(), bitmap),
				SystemUtils.px2dip(this, drawWidth),
				(int) (SystemUtils.px2dip(this, drawWidth) * 0.7));

		cropImage();
	}

	private void cropImage() {

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bitmap = mCropImage.getCropImage();
				FileOutputStream b = null;
				// A null or empty crop skips writing and shows the error toast instead; the
				// activity still finishes at the end of the handler.
				if (bitmap != null && bitmap.getWidth() > 0
						&& bitmap.getHeight() > 0) {
					// 图片文件路径
					File cropImgFile = PathManager.getCropPhotoPath();
					try {
						b = new FileOutputStream(cropImgFile);
						// 以质量40保存JPEG（100表示不压缩）
						bitmap.compress(Bitmap.CompressFormat.JPEG, 40, b);
						Intent intent = new Intent();
						intent.putExtra("cropImagePath",
								cropImgFile.getAbsolutePath());
						// The crop path goes back as the result and through this broadcast.
						setResult(RESULT_OK, intent);
						intent.setAction(BroadcastUtils.BROADCAST_CLOSEPHOTO);
						CropImageUIActy.this.sendBroadcast(intent);
						CropImageUIActy.this.finish();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (b != null) {
								b.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				} else {
					ToastUtils.showShort("加载本地图片出错");
				}
				CropImageUIActy.this.finish();
			}
		});
		findViewById(R.id.xuanzhuan).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Matrix matrix = new Matrix();
						matrix.setRotate(90);
						// Rotating by 90 swaps the dimensions, so 2000x1500 becomes 1500x2000;
						// filter=true smooths the resampled pixels.
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						mCropImage.setDrawable(new BitmapDrawable(CropImageUIActy.this.getResources(), bitmap),
								SystemUtils.px2dip(CropImageUIActy.this,
										drawWidth),
								(int) (SystemUtils
										.px2dip(CropImageUIActy.this,
												drawWidth) * 0.7));

						degrees += 90;
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check skips a null bitmap and one that has already been recycled, so recycle is not
		// called on either.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
