/*
 * Shows a button that opens CropImageUIActy for a result and, when data comes back, decodes the
 * file at the returned cropImagePath into the image view.
 */
package quavevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nordero.woniu.R;

/**
 * 图片截取
 * 
 */
public class ImageActy extends Activity {

	private Button cropBtn;
	private ImageView cropImg;

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to recognise
	 * the crop screen's reply.
	 */
	private static final int CROP_IMG = 1929;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_main);

		cropBtn = (Button) findViewById(R.id.am_btn_crop);
		cropImg = (ImageView) findViewById(R.id.am_img_crop);

		cropBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImageActy.this,CropImageUIActy.class);
				startActivityForResult(intent, CROP_IMG);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the crop screen without a result intent delivers null data, so nothing is
		// decoded.
		if (data == null) {
			return;
		}
		if (requestCode == CROP_IMG) {
			Bitmap cropImage = BitmapFactory.decodeFile(data.getStringExtra("cropImagePath"));
			cropImg.setImageBitmap(cropImage);
		}
	}
}
